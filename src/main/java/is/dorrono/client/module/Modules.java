/*
 * Builds and owns the client's module registry. init constructs every module in a fixed order and
 * passes each through add, so it lands in ALL and, if it is a HudModule, also in HUD. init also
 * registers two Fabric callbacks, one for chat filtering and one for shulker tooltips. Text HUD
 * entries only store value suppliers, which later read the live Minecraft instance and Stats. tick
 * is the per-tick driver, and syncOptions pushes OptionModule values back onto the game options.
 * init must run once before the static module fields, tick or syncOptions are used; a second call
 * would register every module and callback again.
 */
package is.dorrono.client.module;

import is.dorrono.client.ClientMode;
import is.dorrono.client.FpsBoost;
import is.dorrono.client.NokkClient;
import is.dorrono.client.Ping;
import is.dorrono.client.Stats;
import is.dorrono.client.gui.ShulkerTooltip;
import is.dorrono.client.module.hud.ArmorHud;
import is.dorrono.client.module.hud.KeystrokesHud;
import is.dorrono.client.module.hud.PotionHud;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.ClientTooltipComponentCallback;
import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.PreferredGraphicsApi;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ParticleStatus;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Allar einingar. */
public final class Modules {
    private Modules() {}
    /**
     * Fetched on every call rather than cached, so suppliers and tick bodies see the current
     * instance with its current player, level and connection.
     */
    private static Minecraft mc() { return Minecraft.getInstance(); }

    /**
     * Every registered module in registration order; tick and syncOptions walk it in this order,
     * and add only ever appends to it.
     */
    public static final List<Module> ALL = new ArrayList<>();
    /**
     * The subset of ALL that are HudModule instances, kept in the same relative order.
     */
    public static final List<HudModule> HUD = new ArrayList<>();

    /**
     * Handles to modules that need direct access; each stays null until init assigns it.
     */
    public static Module ZOOM, LOW_FIRE, CLEAR_WEATHER, HIT_SOUND, FRIEND_HUD;
    public static Module AUTO_SPRINT, DEATH_COORDS, LOW_HP_WARNING,
                         SMOOTH_ZOOM, SCROLL_ZOOM, NOKK_MENU, CROSSHAIR,
                         FULLBRIGHT, HIDE_DEATH_MESSAGES,
                         SHULKER_PREVIEW;

    /**
     * Package-private route into the same registration as add, returning the module with the type
     * it was passed so callers can keep a subclass-typed reference.
     */
    static <T extends Module> T addModule(T m) { return add(m); }

    private static <T extends Module> T add(T m) {
        // The order of add calls is the order in ALL; a HUD module goes into both lists, once
        // each.
        ALL.add(m);
        if (m instanceof HudModule h) HUD.add(h);
        return m;
    }

    /** Stuttur HUD reitur með fast form. */
    private static void text(String id, String name, String desc, boolean on, float x, float y,
                             String label, Supplier<String> value) {
        // Wraps a single-value TextHud and registers it; the instance is not kept, so these
        // entries are reachable only through ALL and HUD.
        add(new TextHud(id, name, desc, on, x, y, label, value));
    }

    /** Death message eru translatable undir "death.*" — fela þau úr chatinu. */
    private static boolean isDeathMessage(Component c) {
        // Matches when this component's own contents are translatable with a key starting with
        // death.; otherwise it recurses depth-first into the siblings. A literal prefix followed
        // by a death.attack sibling therefore still returns true.
        if (c.getContents() instanceof TranslatableContents t && t.getKey().startsWith("death.")) return true;
        for (Component sibling : c.getSiblings()) if (isDeathMessage(sibling)) return true;
        return false;
    }

    /**
     * Registers modules section by section, and the order of the add calls fixes their order in
     * ALL. Settings-style HUDs come first, then text fields, then PvP, visual, utility and
     * performance modules. PvpModules.init and ExtraModules.init run at their places in that
     * sequence.
     */
    public static void init() {
        // ── settings-style HUD módúlar ──
        add(new KeystrokesHud());
        add(new ArmorHud());
        add(new PotionHud());

        // ── stuttir HUD reitir ──
        float r = 0.86f; // hægrisíða
        // Left-column fields sit at x 0.01 and step down in y by 0.05 (0.01, 0.06, 0.11 and so
        // on); each supplier is only stored here and runs later.
        text("fps", "FPS", "Sýnir FPS", true, 0.01f, 0.01f, "FPS", () -> String.valueOf(mc().getFps()));
        // The two click rates are joined with a bar, so 7 left and 3 right give "7 | 3".
        text("cps", "CPS", "Smell á sekúndu", true, 0.01f, 0.06f, "CPS",
                () -> Stats.leftCps() + " | " + Stats.rightCps());
        // Uses integer block coordinates, separated by single spaces.
        text("coords", "Hnit", "Sýnir XYZ", true, 0.01f, 0.11f, "XYZ", () -> {
            var p = mc().player;
            return p.getBlockX() + " " + p.getBlockY() + " " + p.getBlockZ();
        });
        // Each horizontal direction is shown with the axis sign it runs along; any other value
        // falls back to the direction's own name.
        text("direction", "Átt", "Í hvaða átt þú horfir", true, 0.01f, 0.16f, "Átt", () -> switch (mc().player.getDirection()) {
            case NORTH -> "Norður (-Z)";
            case SOUTH -> "Suður (+Z)";
            case EAST -> "Austur (+X)";
            case WEST -> "Vestur (-X)";
            default -> mc().player.getDirection().getName();
        });
        // Prefers the value from Ping.get(); when that is negative it falls back to the latency in
        // the player's tab-list entry. It returns null when there is no connection or no entry for
        // the player.
        text("ping", "Ping", "Ping á server", true, r, 0.01f, "Ping", () -> {
            ClientPacketListener c = mc().getConnection();
            if (c == null) return null;
            long measured = Ping.get();
            if (measured >= 0) return measured + " ms";
            PlayerInfo i = c.getPlayerInfo(mc().player.getUUID());
            return i == null ? null : i.getLatency() + " ms";
        });
        // Locale.ROOT keeps a dot as the decimal separator, so 4.3171 becomes "4.32 b/s".
        text("speed", "Hraði", "Hraði í blokkum á sekúndu", false, r, 0.06f, "Hraði", () -> String.format(Locale.ROOT, "%.2f b/s", Stats.speed));
        // Local machine wall-clock time in 24-hour form, for example 21:05.
        text("clock", "Klukka", "Raunverulegur tími", false, r, 0.11f, "", () -> LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")));
        // Address string of the current server entry, or null when there is no server entry.
        text("server_ip", "Server IP", "Sýnir server sem þú ert á", true, r, 0.16f, "", () -> {
            ServerData s = mc().getCurrentServer();
            return s == null ? null : s.ip;
        });
        // Size of the connection's online player list; null without a connection.
        text("players", "Spilarar", "Fjöldi á servernum", false, r, 0.21f, "Online", () -> {
            ClientPacketListener c = mc().getConnection();
            return c == null ? null : String.valueOf(c.getOnlinePlayers().size());
        });
        // A combo of 1 or less yields null; 3 yields "3x".
        text("combo", "Combo", "Combo teljari í PvP", true, 0.45f, 0.70f, "Combo", () -> Stats.combo > 1 ? Stats.combo + "x" : null);
        // A negative lastReach yields null; otherwise two decimals, so 2.876 gives "2.88".
        text("reach", "Reach", "Fjarlægð síðasta höggs", false, 0.45f, 0.76f, "Reach",
                () -> Stats.lastReach < 0 ? null : String.format(Locale.ROOT, "%.2f", Stats.lastReach));

        // ── stats-reitir ──
        text("memory", "Minni", "RAM notkun", false, r, 0.26f, "RAM", () -> {
            Runtime rt = Runtime.getRuntime();
            // Used heap is total minus free. Shifting right by 20 divides by 1,048,576 to give
            // whole MB, so 805306368 bytes become 768, shown as "768/4096 MB" with a 4 GiB
            // maximum.
            long used = (rt.totalMemory() - rt.freeMemory()) >> 20;
            return used + "/" + (rt.maxMemory() >> 20) + " MB";
        });
        // The method reference itself serves as the value supplier.
        text("session", "Spilatími", "Hve lengi þú hefur spilað", false, r, 0.31f, "Tími", Stats::sessionTime);
        text("biome", "Biome", "Í hvaða biome þú ert", false, 0.01f, 0.21f, "Biome", () -> {
            var p = mc().player;
            // Reads the biome at the player's block and shows its key path with underscores turned
            // to spaces, so dark_forest becomes "dark forest". A biome without a key shows "?".
            return mc().level.getBiome(p.blockPosition()).unwrapKey()
                    .map(k -> k.identifier().getPath().replace('_', ' ')).orElse("?");
        });
        // Whole days from the level clock at 24000 ticks per day, counted from 1: a time of 50000
        // gives 50000 / 24000 = 2, plus 1, so day 3.
        text("day", "Dagur", "Hvaða dagur er í heiminum", false, 0.01f, 0.26f, "Dagur",
                () -> String.valueOf(mc().level.getDefaultClockTime() / 24000L + 1));
        // Health shown with one decimal, so 13.5 reads "13.5".
        text("health", "Líf", "Líf sem tala", false, 0.45f, 0.82f, "❤", () -> String.format(Locale.ROOT, "%.1f", mc().player.getHealth()));
        text("armor_value", "Armor gildi", "Heildar armor", false, 0.01f, 0.31f, "Armor", () -> String.valueOf(mc().player.getArmorValue()));
        text("food", "Matur", "Hungur", false, 0.01f, 0.36f, "Matur", () -> String.valueOf(mc().player.getFoodData().getFoodLevel()));
        text("xp", "XP level", "XP level", false, 0.01f, 0.41f, "XP", () -> String.valueOf(mc().player.experienceLevel));
        // Right-column item counters run from y 0.36 to 0.51 in 0.05 steps, each counting one item
        // type through Stats.countItem.
        text("arrows", "Örvar", "Fjöldi örva", false, r, 0.36f, "Örvar",
                () -> String.valueOf(Stats.countItem(mc().player, Items.ARROW)));
        text("pearls", "Pearls", "Fjöldi ender pearls", false, r, 0.41f, "Pearls",
                () -> String.valueOf(Stats.countItem(mc().player, Items.ENDER_PEARL)));
        text("totems", "Totems", "Fjöldi totems", false, r, 0.46f, "Totems",
                () -> String.valueOf(Stats.countItem(mc().player, Items.TOTEM_OF_UNDYING)));
        text("gapples", "Gapples", "Fjöldi golden apples", false, r, 0.51f, "Gapples",
                () -> String.valueOf(Stats.countItem(mc().player, Items.GOLDEN_APPLE)));
        text("held_count", "Hönd teljari", "Hve mikið af hlutnum í hendinni", false, 0.45f, 0.88f, "Í hendi", () -> {
            var p = mc().player;
            ItemStack item = p.getMainHandItem();
            // Returns null for an empty hand. Otherwise it counts by item type through
            // Stats.countItem rather than reading the held stack's own count.
            return item.isEmpty() ? null : String.valueOf(Stats.countItem(p, item.getItem()));
        });
        // Kept in FRIEND_HUD for direct access. It returns null without a connection or with an
        // empty friend list. Otherwise it scans each online profile name against CONFIG.isFriend
        // and joins the matches with commas, returning null when none match.
        FRIEND_HUD = add(new TextHud("friends_hud", "Vinir online", "Sýnir vini á servernum",
                true, r, 0.56f, "Vinir", () -> {
            ClientPacketListener c = mc().getConnection();
            if (c == null || NokkClient.CONFIG.friends.isEmpty()) return null;
            List<String> on = new ArrayList<>();
            for (PlayerInfo i : c.getOnlinePlayers()) {
                if (NokkClient.CONFIG.isFriend(i.getProfile().name())) on.add(i.getProfile().name());
            }
            return on.isEmpty() ? null : String.join(", ", on);
        }));
        text("light", "Ljós", "Ljósstig þar sem þú stendur", false, 0.01f, 0.46f, "Ljós",
                () -> { var pos = mc().player.blockPosition();
                        // Maximum raw brightness at the player's block position, shown as a plain
                        // number.
                        return String.valueOf(mc().level.getMaxLocalRawBrightness(pos)); });

        // ── PvP ──
        ZOOM = add(new Module("zoom", "Zoom", "Haltu inni C til að zooma", Category.PVP, true));
        SMOOTH_ZOOM = add(new Module("smooth_zoom", "Smooth Zoom", "Mjúk zoom hreyfing", Category.PVP, true));
        SCROLL_ZOOM = add(new Module("scroll_zoom", "Scroll Zoom", "Skrollaðu til að zooma meira", Category.PVP, true));
        AUTO_SPRINT = add(new Module("auto_sprint", "Toggle Sprint", "Hleypur alltaf þegar þú gengur áfram", Category.PVP, false) {
            @Override public void tick() {
                var o = mc().options;
                // Runs each tick while enabled and sets sprinting whenever forward is held without
                // sneak; it never clears sprinting itself.
                if (mc().player != null && o.keyUp.isDown() && !o.keyShift.isDown()) {
                    mc().player.setSprinting(true);
                }
            }
        });
        // OptionModule takes the enabled value first and the fallback second. toggleCrouch is true
        // while enabled, and false after disabling if no other value was captured.
        add(new OptionModule<>("toggle_sneak", "Toggle Sneak", "Ýttu einu sinni á shift til að sneaka",
                Category.PVP, o -> o.toggleCrouch(), true, false));
        add(new OptionModule<>("no_hurt_cam", "No Hurt Cam", "Skjárinn hristist ekki þegar þú færð högg",
                Category.PVP, o -> o.damageTiltStrength(), 0.0, 1.0));
        HIT_SOUND = add(new Module("hit_sound", "Hit Sound", "Hljóð þegar þú hittir einhvern", Category.PVP, false));
        LOW_HP_WARNING = add(new Module("low_hp", "Low HP viðvörun", "Varar þig við þegar þú ert með lítið líf", Category.PVP, true) {
            private boolean warned;
            @Override public void tick() {
                var p = mc().player;
                if (p == null) return;
                // Fires when health is above 0 and at most 6. Anything else clears warned, so 8 to
                // 5 warns once, staying at 5 does nothing, and 7 then 4 warns again.
                if (p.getHealth() <= 6f && p.getHealth() > 0) {
                    if (!warned) {
                        mc().gui.hud.setOverlayMessage(
                                Component.literal("§c§l⚠ LÍTIÐ LÍF! ⚠"), false);
                        p.playSound(SoundEvents.NOTE_BLOCK_BELL.value(), 1.0f, 0.5f);
                        warned = true;
                    }
                } else warned = false;
            }
        });
        // Called here so that any modules it adds follow the PvP modules above in ALL.
        PvpModules.init();
        // ── Visual ──
        FULLBRIGHT = add(new Module("bright", "Birta 100%",
                "Fullbright: allt bjart, líka í hellum og á nóttunni", Category.VISUAL, false));
        HIDE_DEATH_MESSAGES = add(new Module("hide_death_messages", "Fela Death Messages",
                "Death messages birtast ekki í chatinu", Category.VISUAL, false));
        // A true result lets the message through. Overlay messages always pass; other messages are
        // dropped only while HIDE_DEATH_MESSAGES is enabled and the component tree holds a death.*
        // key.
        ClientReceiveMessageEvents.ALLOW_GAME.register((message, overlay) ->
                overlay || !HIDE_DEATH_MESSAGES.isEnabled() || !isDeathMessage(message));
        LOW_FIRE = add(new Module("low_fire", "Low Fire", "Eldurinn á skjánum er lægri", Category.VISUAL, true));
        CLEAR_WEATHER = add(new Module("clear_weather", "Engin rigning", "Felur rigningu og snjó", Category.VISUAL, false));
        CROSSHAIR = add(new Module("blue_crosshair", "IceCraft Crosshair", "Lítill punktur í miðju (litur í Stillingum)", Category.VISUAL, false));
        SHULKER_PREVIEW = add(new Module("shulker_preview", "Shulker Preview",
                "Sýnir hvað er í shulker boxum þegar þú heldur músinni yfir", Category.VISUAL, true));
        // Supplies the custom component only for ShulkerTooltip.Data; any other data gets null.
        ClientTooltipComponentCallback.EVENT.register(d ->
                d instanceof ShulkerTooltip.Data s ? new ShulkerTooltip.Client(s) : null);
        // Enabling selects Vulkan and disabling resets to DEFAULT, saving options each time. The
        // restart reminder goes out only when a player exists and the options report that video
        // settings need a restart.
        add(new Module("vulkan", "Vulkan", "Leikurinn ræsist alltaf með Vulkan (hraðara)", Category.PERFORMANCE, true) {
            private void api(PreferredGraphicsApi v) {
                Minecraft mc = Minecraft.getInstance();
                mc.options.preferredGraphicsBackend().set(v);
                mc.options.save();
                if (mc.player != null && mc.options.isRestartRequiredToApplyVideoSettings())
                    mc.player.sendSystemMessage(Component.literal(ClientMode.TAG + " §eEndurræstu leikinn svo þetta taki gildi."));
            }
            @Override protected void onEnable() { api(PreferredGraphicsApi.VULKAN); }
            @Override protected void onDisable() { api(PreferredGraphicsApi.DEFAULT); }
        });
        NOKK_MENU = add(new Module("nokk_menu", "IceCraft Main Menu", "Custom aðalvalmynd", Category.VISUAL, true));
        // The enabled value is false here because the option names the effect itself; vignette,
        // autosave indicator, shadows, smooth lighting, leaves and VSync below use the same
        // inversion.
        add(new OptionModule<>("no_bobbing", "No View Bobbing", "Myndavélin hristist ekki þegar þú gengur",
                Category.VISUAL, o -> o.bobView(), false, true));
        add(new OptionModule<>("static_fov", "Static FOV", "FOV breytist ekki við sprint/speed",
                Category.VISUAL, o -> o.fovEffectScale(), 0.0, 1.0));
        add(new OptionModule<>("no_vignette", "No Vignette", "Engir dökkir kantar á skjánum",
                Category.VISUAL, o -> o.vignette(), false, true));
        add(new OptionModule<>("no_darkness", "No Darkness", "Minna darkness effect",
                Category.VISUAL, o -> o.darknessEffectScale(), 0.0, 1.0));
        add(new OptionModule<>("no_lightning", "No Lightning Flash", "Engin eldingablikk",
                Category.VISUAL, o -> o.hideLightningFlash(), true, false));
        add(new OptionModule<>("no_splash", "No Splash Text", "Felur gula textann í valmynd",
                Category.VISUAL, o -> o.hideSplashTexts(), true, false));
        // Text background opacity is 0.0 while enabled, with 0.5 as the fallback.
        add(new OptionModule<>("clean_chat", "Clean Chat", "Gegnsær chat bakgrunnur",
                Category.VISUAL, o -> o.textBackgroundOpacity(), 0.0, 0.5));
        add(new OptionModule<>("no_blur", "No Menu Blur", "Enginn blur í valmyndum",
                Category.VISUAL, o -> o.menuBackgroundBlurriness(), 0, 5));

        // ── Hagnýtt ──
        add(new Module("friends", "Vinakerfi", "/friend add, remove og list", Category.UTILITY, true));
        // The dead flag sends the position once per death and resets on the first tick the player
        // is alive again.
        DEATH_COORDS = add(new Module("death_coords", "Death Coords", "Segir þér hvar þú dóst", Category.UTILITY, true) {
            private boolean dead;
            @Override public void tick() {
                var p = mc().player;
                if (p == null) return;
                if (p.isDeadOrDying()) {
                    if (!dead) {
                        p.sendSystemMessage(Component.literal(ClientMode.TAG + " §fÞú dóst á §b" + p.getBlockX() + " " + p.getBlockY() + " " + p.getBlockZ()));
                        dead = true;
                    }
                } else dead = false;
            }
        });
        add(new Module("nokkcraft", "IceCraft", "Bætir mc.server.example við server listann", Category.UTILITY, true));
        add(new OptionModule<>("hide_autosave", "Hide Autosave", "Felur autosave táknið",
                Category.UTILITY, o -> o.showAutosaveIndicator(), false, true));

        // ── Performance ──
        add(new Module("fps_boost", "FPS Boost", "VSync af, Vulkan á, ský af, see-through leaves af",
                Category.PERFORMANCE, false) {
            // Only onEnable is overridden: it runs FpsBoost.apply(), and when that returns true
            // and a player exists it asks for a restart.
            @Override protected void onEnable() {
                if (FpsBoost.apply() && mc().player != null)
                    mc().player.sendSystemMessage(Component.literal(ClientMode.TAG + " §eEndurræstu leikinn svo Vulkan virki."));
            }
        });
        // Enum options follow the same pattern: clouds are OFF while enabled, with FANCY as the
        // fallback.
        add(new OptionModule<>("no_clouds", "Engin ský", "Slekkur á skýjum",
                Category.PERFORMANCE, o -> o.cloudStatus(), CloudStatus.OFF, CloudStatus.FANCY));
        add(new OptionModule<>("min_particles", "Minimal Particles", "Færri particles = meira FPS",
                Category.PERFORMANCE, o -> o.particles(), ParticleStatus.MINIMAL, ParticleStatus.ALL));
        add(new OptionModule<>("no_shadows", "No Entity Shadows", "Engir skuggar undir mobs",
                Category.PERFORMANCE, o -> o.entityShadows(), false, true));
        // The limit is 260 while enabled and falls back to 120. Disabling prefers the value
        // captured at enable, so a user limit of 90 comes back as 90.
        add(new OptionModule<>("unlimited_fps", "Unlimited FPS", "Ekkert FPS þak",
                Category.PERFORMANCE, o -> o.framerateLimit(), 260, 120));
        add(new OptionModule<>("no_biome_blend", "No Biome Blend", "Hraðara chunk loading",
                Category.PERFORMANCE, o -> o.biomeBlendRadius(), 0, 2));
        add(new OptionModule<>("no_smooth_light", "No Smooth Lighting", "Slekkur á ambient occlusion",
                Category.PERFORMANCE, o -> o.ambientOcclusion(), false, true));
        add(new OptionModule<>("fast_leaves", "Fast Leaves", "Lauf eru ekki gegnsæ",
                Category.PERFORMANCE, o -> o.cutoutLeaves(), false, true));
        add(new OptionModule<>("no_vsync", "No VSync", "Slekkur á VSync",
                Category.PERFORMANCE, o -> o.enableVsync(), false, true));
        add(new OptionModule<>("low_entity_distance", "Low Entity Distance", "Mobs hverfa fyrr, meira FPS",
                Category.PERFORMANCE, o -> o.entityDistanceScaling(), 0.75, 1.0));
        add(new OptionModule<>("no_mipmap", "No Mipmaps", "Minna GPU álag",
                Category.PERFORMANCE, o -> o.mipmapLevels(), 0, 4));
        add(new OptionModule<>("fast_chunks", "Fast Chunk Fade", "Chunks birtast strax",
                Category.PERFORMANCE, o -> o.chunkSectionFadeInTime(), 0.0, 0.75));
        // Runs last, so anything it registers ends up at the tail of ALL.
        ExtraModules.init();
    }

    /** Samstillir OptionModule eininga við options. */
    public static void syncOptions() {
        // Acts on OptionModule entries only; each one re-applies its enabled value if the game
        // option has changed since.
        for (Module m : ALL) if (m instanceof OptionModule<?> om) om.sync();
    }

    public static void tick() {
        // Stats and ExtraModules update on every tick regardless of module state; after them only
        // enabled modules tick, in ALL order.
        Stats.tick(mc());
        ExtraModules.tick();
        for (Module m : ALL) if (m.isEnabled()) m.tick();
    }
}
