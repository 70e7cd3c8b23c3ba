package is.dorrono.client.module;

import is.dorrono.client.Stats;

import java.lang.management.ManagementFactory;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.function.Function;
import java.util.function.Supplier;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.AttackIndicatorStatus;
import net.minecraft.client.InactivityFpsLimit;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MusicToastDisplayState;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.Options;
import net.minecraft.client.PrioritizeChunkUpdates;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ParticleStatus;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.ChatVisiblity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Enn fleiri gagnlegir mods, allt \u00edslenskt: hlj\u00f3\u00f0, utlit, chat, server og HUD uppl\u00fdsingar.
 */
final class ExtraModules {
    private ExtraModules() {}

    private static Minecraft mc() { return Minecraft.getInstance(); }
    private static Player p() { return mc().player; }

    private static <T> void opt(String id, String name, String desc, Category cat,
                                Function<Options, OptionInstance<T>> o, T on, T off) {
        Modules.addModule(new OptionModule<>(id, name, desc, cat, o, on, off));
    }

    private static int infoRow = 0;
    private static int counterRow = 0;

    private static void info(String id, String name, String desc, String label, Supplier<String> value) {
        float y = 0.500f + (infoRow++) * 0.001f;
        Modules.addModule(new TextHud(id, name, desc, Category.INFO, false, 0.01f, y, label, value));
    }

    private static void counter(String id, String name, String label, Item item) {
        float y = 0.600f + (counterRow++) * 0.001f;
        Modules.addModule(new TextHud(id, name + " teljari", "Hve m\u00f6rg " + name + " \u00fe\u00fa \u00e1tt",
            Category.UTILITY, false, 0.860f, y, label, () -> String.valueOf(Stats.countItem(p(), item))));
    }

    private static String f1(double d) { return String.format(Locale.ROOT, "%.1f", d); }

    /** FPS min/max/me\u00f0altal min\u00f0ar. */
    private static int fpsMin = Integer.MAX_VALUE, fpsMax = 0;
    private static long fpsSum = 0, fpsSamples = 0;
    private static long lastFpsSample = 0;

    /** T\u00edmi \u00ed leik (opinn heimur). */
    private static long worldEnteredMs = 0;
    private static boolean inWorld = false;

    static void tick() {
        long now = System.currentTimeMillis();
        if (now - lastFpsSample >= 1000 && p() != null) {
            int f = mc().getFps();
            if (f > 0) {
                fpsMin = Math.min(fpsMin, f);
                fpsMax = Math.max(fpsMax, f);
                fpsSum += f; fpsSamples++;
            }
            lastFpsSample = now;
        }
        boolean now2 = p() != null;
        if (now2 && !inWorld) worldEnteredMs = now; // n\u00fdgengi heimur
        inWorld = now2;
    }

    static void init() {
        sound(); visual(); chat(); utility(); performance(); infoHud(); counters();
    }

    // ------------------------------------------------------------- Hlj\u00f3\u00f0 ----

    private static void sound() {
        // Slekkur \u00e1 hverjum hlj\u00f3\u00f0flokki
        Object[][] mutes = {
            {SoundSource.MUSIC, "mute_music", "Engin t\u00f3nlist", "Slekkur \u00e1 t\u00f3nlist"},
            {SoundSource.RECORDS, "mute_records", "Engir pl\u00f6tuspilarar", "Slekkur \u00e1 jukebox og note blocks"},
            {SoundSource.WEATHER, "mute_weather", "Ekkert ve\u00f0urhlj\u00f3\u00f0", "Slekkur \u00e1 rigningu og \u00ferumum"},
            {SoundSource.BLOCKS, "mute_blocks", "Engin blokkahlj\u00f3\u00f0", "Slekkur \u00e1 hlj\u00f3\u00f0um fr\u00e1 blokkum"},
            {SoundSource.HOSTILE, "mute_hostile", "Hlj\u00f3\u00f0laus skr\u00edmsli", "Slekkur \u00e1 hlj\u00f3\u00f0um fr\u00e1 \u00f3vinveittum mobs"},
            {SoundSource.NEUTRAL, "mute_neutral", "Hlj\u00f3\u00f0laus d\u00fdr", "Slekkur \u00e1 hlj\u00f3\u00f0um fr\u00e1 d\u00fdrum"},
            {SoundSource.PLAYERS, "mute_players", "Hlj\u00f3\u00f0lausir spilarar", "Slekkur \u00e1 hlj\u00f3\u00f0um fr\u00e1 spilurum"},
            {SoundSource.AMBIENT, "mute_ambient", "Ekkert umhverfishlj\u00f3\u00f0", "Slekkur \u00e1 hellahlj\u00f3\u00f0um o.fl."},
            {SoundSource.VOICE, "mute_voice", "Engin raddir", "Slekkur \u00e1 r\u00f6dd/narration"},
            {SoundSource.UI, "mute_ui", "Engin smellihlj\u00f3\u00f0", "Slekkur \u00e1 hlj\u00f3\u00f0um \u00ed valmyndum"},
        };
        for (Object[] m : mutes) {
            SoundSource src = (SoundSource) m[0];
            opt((String) m[1], (String) m[2], (String) m[3], Category.SOUND,
                o -> o.getSoundSourceOptionInstance(src), 0.0, 1.0);
        }
        opt("quiet_music", "L\u00e1g t\u00f3nlist", "T\u00f3nlist \u00e1 20%", Category.SOUND,
            o -> o.getSoundSourceOptionInstance(SoundSource.MUSIC), 0.2, 1.0);
        opt("subtitles", "Subtitles", "S\u00fdnir texta fyrir hlj\u00f3\u00f0 (heyrir f\u00f3tatak \u00f3vina)",
            Category.SOUND, Options::showSubtitles, true, false);
        opt("directional_audio", "Directional Audio", "Betra 3D hlj\u00f3\u00f0 \u00ed heyrnart\u00f3lum",
            Category.SOUND, Options::directionalAudio, true, false);
        opt("no_music_toast", "No Music Toast", "Engin tilkynning \u00feegar n\u00fdtt lag byrjar",
            Category.SOUND, Options::musicToast, MusicToastDisplayState.NEVER,
            MusicToastDisplayState.PAUSE_AND_TOAST);
    }

    // ----------------------------------------------------------- Utlit/Visual ----

    private static void visual() {
        Category c = Category.VISUAL;
        opt("high_contrast", "High Contrast", "Sk\u00fdrari valmyndir", c, Options::highContrast, true, false);
        opt("contrast_outline", "Sk\u00fdr block outline", "\u00deykkari \u00fatl\u00edna \u00e1 blokkinni sem \u00fe\u00fa horfir \u00e1",
            c, Options::highContrastBlockOutline, true, false);
        opt("no_glint", "No Enchant Glint", "Enginn glampi \u00e1 enchanted hlutum",
            c, Options::glintStrength, 0.0, 0.75);
        opt("slow_glint", "Slow Glint", "H\u00e6gari enchant glampi", c, Options::glintSpeed, 0.1, 0.5);
        opt("no_screen_effects", "No Nausea", "Ekkert nausea/portal wobble", c,
            Options::screenEffectScale, 0.0, 1.0);
        opt("still_panorama", "Still Panorama", "Bakgrunnurinn \u00ed valmynd sn\u00fdst ekki", c,
            Options::panoramaSpeed, 0.0, 1.0);
        opt("dark_loading", "Dark Loading Screen", "D\u00f6kkur hle\u00f0sluskj\u00e1r", c,
            Options::darkMojangStudiosBackground, true, false);
        opt("attack_off", "No Attack Indicator", "Felur sver\u00f0-t\u00e1kni\u00f0 vi\u00f0 crosshair", c,
            Options::attackIndicator, AttackIndicatorStatus.OFF, AttackIndicatorStatus.CROSSHAIR);
        opt("attack_hotbar", "Hotbar Attack Indicator", "Attack cooldown vi\u00f0 hotbar", c,
            Options::attackIndicator, AttackIndicatorStatus.HOTBAR, AttackIndicatorStatus.CROSSHAIR);
        opt("quake_fov", "Quake Pro FOV", "FOV 110", c, Options::fov, 110, 70);
        opt("wide_fov", "Wide FOV", "FOV 95", c, Options::fov, 95, 70);
    }

    // --------------------------------------------------------------- Chat/Server --

    private static void chat() {
        Category c = Category.UTILITY;
        opt("hide_chat", "Fela chat", "S\u00fdnir bara kerfisskilabo\u00f0", c,
            Options::chatVisibility, ChatVisiblity.SYSTEM, ChatVisiblity.FULL);
        opt("small_chat", "L\u00edti\u00f0 chat", "Minni texti \u00ed chat", c, Options::chatScale, 0.75, 1.0);
        opt("narrow_chat", "Mj\u00f3tt chat", "Chat tekur minna pl\u00e1ss", c, Options::chatWidth, 0.6, 1.0);
        opt("tall_chat", "H\u00e1tt chat", "Fleiri l\u00ednur sj\u00e1st \u00ed chat", c,
            Options::chatHeightUnfocused, 1.0, 0.4436619718309859); // h\u00e1marks hei\u00f0
        opt("chat_spacing", "Chat bil", "Meira bil milli l\u00edna", c, Options::chatLineSpacing, 0.3, 0.0);
        opt("faded_chat", "Gegns\u00e6r chat texti", "Chat texti er h\u00e1lfgegns\u00e6r", c,
            Options::chatOpacity, 0.6, 1.0);
        opt("no_chat_colors", "No Chat Colors", "Enginn lita\u00f0ur texti \u00ed chat", c,
            Options::chatColors, false, true);
        opt("no_chat_links", "No Chat Links", "Ekki h\u00e6gt a\u00f0 smella \u00e1 linka", c,
            Options::chatLinks, false, true);
        opt("no_link_prompt", "No Link Prompt", "Opnar linka \u00e1n \u00feess a\u00f0 spyrja", c,
            Options::chatLinksPrompt, false, true);
        opt("secure_chat_only", "Secure Chat Only", "S\u00fdnir bara undirritu\u00f0 skilabo\u00f0", c,
            Options::onlyShowSecureChat, true, false);
        opt("quick_notifications", "Stuttar tilkynningar", "Tilkynningar hverfa fyrr", c,
            Options::notificationDisplayTime, 0.5, 1.0);
        opt("no_autosuggest", "No Auto Suggest", "Engar sj\u00e1lfvirkar till\u00f6gur a\u00f0 skipunum",
            c, Options::autoSuggestions, false, true);
    }

    // ----------------------------------------------------------------- Utility --

    private static void utility() {
        Category c = Category.UTILITY;
        opt("auto_jump", "Auto Jump", "Hoppar sj\u00e1lfkrafa upp \u00e1 blokkir", c, Options::autoJump, true, false);
        opt("toggle_attack", "Toggle Attack", "\u00ddttu einu sinni til a\u00f0 halda inni \u00e1r\u00e1s",
            c, Options::toggleAttack, true, false);
        opt("toggle_use", "Toggle Use", "\u00ddttu einu sinni til a\u00f0 halda inni h\u00e6gri smelli",
            c, Options::toggleUse, true, false);
        opt("invert_y", "Invert Mouse Y", "Sn\u00fdr m\u00fas upp/ni\u00f0ur vi\u00f0", c,
            Options::invertMouseY, true, false);
        opt("invert_x", "Invert Mouse X", "Sn\u00fdr m\u00fas vinstri/h\u00e6gri vi\u00f0", c,
            Options::invertMouseX, true, false);
        opt("discrete_scroll", "Discrete Scroll", "Eitt skrun = einn slot", c,
            Options::discreteMouseScroll, true, false);
        opt("reduced_debug", "Reduced F3", "Minni uppl\u00fdsingar \u00e1 F3 skj\u00e1num", c,
            Options::reducedDebugInfo, true, false);
        opt("hide_matched", "Hide Matched Names", "Felur n\u00f6fn \u00ed chat sem passa",
            c, Options::hideMatchedNames, true, false);
        opt("no_realms", "No Realms Notifications", "Engar Realms tilkynningar", c,
            Options::realmsNotifications, false, true);
        opt("hide_listing", "Fela mig \u00ed server lista", "Nafni\u00f0 \u00feitt s\u00e9st ekki \u00ed player sample", c,
            Options::allowServerListing, false, true);
        opt("left_handed", "Left Handed", "Heldur \u00e1 hlutum \u00ed vinstri hendi", c,
            Options::mainHand, HumanoidArm.LEFT, HumanoidArm.RIGHT);
        opt("no_ingame_notif", "No In-Game Notifications", "Engar tilkynningar \u00ed leiknum", c,
            Options::inGameNotification, false, true);
        opt("no_narrator_key", "No Narrator Hotkey", "Ctrl+B kveikir ekki \u00e1 narrator", c,
            Options::narratorHotkey, false, true);
        opt("no_minecart_rotate", "No Minecart Rotate", "Myndav\u00e9lin sn\u00fdst ekki me\u00f0 minecart", c,
            Options::rotateWithMinecart, false, true);
        opt("ctrl_click", "Ctrl-Click = Right Click", "Ctrl + vinstri smellur virkar sem h\u00e6gri", c,
            Options::ctrlClickEmulatesRightClick, true, false);
        opt("operator_tab", "Operator Items Tab", "S\u00fdnir operator flipa \u00ed creative", c,
            Options::operatorItemsTab, true, false);
        opt("no_quit_shortcuts", "No Quit Shortcuts", "Alt+F4 o.fl. loka ekki leiknum \u00f3vart",
            c, Options::quitShortcuts, false, true);
        opt("no_cursor_change", "No Cursor Changes", "M\u00fasarbendillinn breytist ekki", c,
            Options::allowCursorChanges, false, true);
        opt("fullscreen", "Fullscreen", "Leikurinn \u00ed fullum skj\u00e1", c, Options::fullscreen, true, false);
        opt("low_sens", "Low Sensitivity", "H\u00e6gari m\u00fas fyrir n\u00e1kv\u00e6mni", c,
            Options::sensitivity, 0.35, 0.5);
        opt("fast_scroll", "Fast Scroll", "Hra\u00f0ara skrun", c, Options::mouseWheelSensitivity, 2.0, 1.0);
    }

    // ------------------------------------------------------------- Performance --

    private static void performance() {
        Category c = Category.PERFORMANCE;
        opt("low_render", "Low Render Distance", "Render distance 6 = miklu meira FPS", c,
            Options::renderDistance, 6, 12);
        opt("low_sim", "Low Simulation Distance", "Minna \u00e1lag \u00e1 CPU", c,
            Options::simulationDistance, 5, 12);
        opt("afk_fps", "AFK FPS Limit", "L\u00e6kkar FPS \u00feegar \u00fe\u00fa ert AFK", c,
            Options::inactivityFpsLimit, InactivityFpsLimit.AFK, InactivityFpsLimit.MINIMIZED);
        opt("nearby_chunks", "Nearby Chunk Priority", "Chunks n\u00e1l\u00e6gt \u00fe\u00e9r uppf\u00e6rast fyrst", c,
            Options::prioritizeChunkUpdates, PrioritizeChunkUpdates.NEARBY, PrioritizeChunkUpdates.NONE);
        opt("no_transparency", "No Improved Transparency", "Slekkur \u00e1 betra gegns\u00e6i", c,
            Options::improvedTransparency, false, true);
        opt("no_aniso", "Low Anisotropic Filtering", "Minna GPU \u00e1lag (2x \u00ed sta\u00f0 4x)", c,
            Options::maxAnisotropyBit, 1, 2);
        opt("tiny_entity", "Ultra Low Entity Distance", "Mobs hverfa enn fyrr", c,
            Options::entityDistanceScaling, 0.5, 1.0);
        opt("decreased_particles", "Decreased Particles", "F\u00e6rri particles (mitt \u00e1 milli)", c,
            Options::particles, ParticleStatus.DECREASED, ParticleStatus.ALL);
        opt("battery_saver", "Battery Saver", "FPS \u00feak 60 til a\u00f0 spara rafhl\u00f6\u00f0u", c,
            Options::framerateLimit, 60, 120);
    }

    // ----------------------------------------------------------------- Info HUD --

    private static void infoHud() {
        info("yaw_pitch", "Yaw & Pitch", "Hvert \u00fe\u00fa horfir \u00ed gr\u00e1\u00f0um", "Yaw/Pitch",
            () -> f1(Mth.wrapDegrees(p().getYRot())) + " / " + f1(p().getXRot()));
        info("chunk", "Chunk", "Hva\u00f0a chunk \u00fe\u00fa ert \u00ed", "Chunk",
            () -> p().chunkPosition().x() + ", " + p().chunkPosition().z());
        info("chunk_local", "Chunk sta\u00f0a", "Sta\u00f0a innan chunksins", "\u00cd chunk",
            () -> (p().getBlockX() & 15) + " " + (p().getBlockY() & 15) + " " + (p().getBlockZ() & 15));
        info("nether_coords", "Nether hnit", "Breytir hnitum milli Overworld og Nether", "Nether", () -> {
            Level l = mc().level;
            boolean isNether = l.dimension() == Level.NETHER;
            double f = isNether ? 8.0 : 0.125;
            return (isNether ? "\u00a7aOverworld: \u00a7f" : "") + (int) Math.floor(p().getX() * f) + " "
                + (int) Math.floor(p().getZ() * f);
        });
        info("dimension", "Dimension", "\u00cd hva\u00f0a heimi \u00fe\u00fa ert", "Heimur", () -> {
            String d = mc().level.dimension().identifier().getPath();
            return switch (d) {
                case "overworld" -> "Overworld";
                case "the_nether" -> "\u00a7cNether";
                case "the_end" -> "\u00a7dThe End";
                default -> d;
            };
        });
        info("look_block", "Look Block", "Blokkin sem \u00fe\u00fa horfir \u00e1", "Blokk", () -> {
            HitResult hr = mc().hitResult;
            if (hr instanceof BlockHitResult b && hr.getType() == HitResult.Type.BLOCK)
                return mc().level.getBlockState(b.getBlockPos()).getBlock().getName().getString();
            return null;
        });
        info("look_block_pos", "Look Block Pos", "Hnit blokkarinnar sem \u00fe\u00fa horfir \u00e1", "\u00c1", () -> {
            HitResult hr = mc().hitResult;
            if (hr instanceof BlockHitResult b && hr.getType() == HitResult.Type.BLOCK) {
                BlockPos bp = b.getBlockPos();
                return bp.getX() + " " + bp.getY() + " " + bp.getZ();
            }
            return null;
        });
        info("look_entity", "Look Entity", "Hva\u00f0 \u00fe\u00fa horfir \u00e1 (mob/spilari)", "Entity", () -> {
            HitResult hr = mc().hitResult;
            if (hr instanceof EntityHitResult e) return e.getEntity().getName().getString();
            return null;
        });
        info("time_to_night", "T\u00edmi til n\u00e6tur", "Hve langt er \u00feanga\u00f0 til mobs fara a\u00f0 spawna", "N\u00f3tt", () -> {
            long t = mc().level.getDefaultClockTime() % 24000L;
            if (t >= 13000 && t < 23000) return "\u00a79N\u00f3tt";
            long left = ((13000 - t) % 24000 + 24000) % 24000;
            return (left / 1200) + " m\u00edn";
        });
        info("entities", "Entities", "Fj\u00f6ldi entities \u00ed kringum \u00feig", "Entities",
            () -> String.valueOf(mc().level.getEntityCount()));
        info("render_dist", "Render Distance", "N\u00faverandi render distance", "Render",
            () -> mc().options.renderDistance().get() + " chunks");
        info("sim_dist", "Simulation Distance", "N\u00faverandi simulation distance", "Sim",
            () -> mc().options.simulationDistance().get() + " chunks");
        info("mc_time", "Minecraft klukka", "T\u00edminn \u00ed leiknum", "MC t\u00edmi", () -> {
            long t = (mc().level.getDefaultClockTime() + 6000) % 24000; // 0 = 06:00
            return String.format("%02d:%02d", t / 1000, (t % 1000) * 60 / 1000);
        });
        info("weather", "Ve\u00f0ur", "Rigning, \u00ferumur e\u00f0a hei\u00f0sk\u00edrt", "Ve\u00f0ur", () -> {
            ClientLevel l = mc().level;
            return l.isThundering() ? "\u00a7e\u00derumur" : l.isRaining() ? "\u00a79Rigning" : "Hei\u00f0sk\u00edrt";
        });
        info("difficulty", "Difficulty", "Erfi\u00f0leikastig heimsins", "Difficulty",
            () -> mc().level.getLevelData().getDifficulty().getDisplayName().getString());
        info("gamemode", "Gamemode", "Survival, Creative o.s.frv.", "Mode",
            () -> mc().gameMode == null ? null : mc().gameMode.getPlayerMode().getShortDisplayName().getString());
        info("velocity", "Velocity", "Heildarhra\u00f0i \u00ed b/s", "Vel",
            () -> String.format(Locale.ROOT, "%.2f b/s", p().getDeltaMovement().length() * 20));
        info("fall_distance", "Fall Distance", "Hve langt \u00fe\u00fa hefur falli\u00f0", "Fall", () -> {
            double d = p().fallDistance;
            return d < 0.5 ? null : f1(d) + "m";
        });
        info("air", "Loft", "Loft ne\u00f0ansj\u00e1var", "Loft", () -> {
            int a = p().getAirSupply(), m = p().getMaxAirSupply();
            return a >= m ? null : (a * 100 / m) + "%";
        });
        info("frozen", "Frost", "Hve frosinn \u00fe\u00fa ert (powder snow)", "Frost", () -> {
            float f = p().getPercentFrozen();
            return f <= 0 ? null : (int) (f * 100) + "%";
        });
        info("fire_ticks", "Eldur", "Hve lengi \u00fe\u00fa brennur", "Brennur", () -> {
            int t = p().getRemainingFireTicks();
            return t <= 0 ? null : f1(t / 20.0) + "s";
        });
        info("held_name", "Held Item", "Nafn hlutarins \u00ed hendinni", "\u00cd hendi", () -> {
            ItemStack s = p().getMainHandItem();
            return s.isEmpty() ? null : s.getHoverName().getString();
        });
        info("held_durability", "Held Durability", "Ending hlutarins \u00ed hendinni", "Ending", () -> {
            ItemStack s = p().getMainHandItem();
            if (!s.isDamageableItem()) return null;
            int left = s.getMaxDamage() - s.getDamageValue();
            return left + "/" + s.getMaxDamage() + " (" + (left * 100 / s.getMaxDamage()) + "%)";
        });
        info("held_enchants", "Held Enchants", "Fj\u00f6ldi enchantments \u00e1 hlutnum", "Enchants", () -> {
            int n = p().getMainHandItem().getEnchantments().size();
            return n == 0 ? null : String.valueOf(n);
        });
        info("xp_progress", "XP Progress", "Hve langt \u00ed n\u00e6sta level", "N\u00e6sta lvl",
            () -> (int) (p().experienceProgress * 100) + "%");
        info("total_xp", "Total XP", "Heildar XP punktar", "XP alls",
            () -> String.valueOf(p().totalExperience));
        info("server_brand", "Server Brand", "Hva\u00f0a server hugb\u00fana\u00f0ur (Paper, Fabric...)", "Server",
            () -> { ClientPacketListener c = mc().getConnection(); return c == null ? null : c.serverBrand(); });
        info("java_version", "Java Version", "Hva\u00f0a Java \u00fatg\u00e1fa keyrir", "Java",
            () -> System.getProperty("java.version"));
        info("os", "St\u00fdrikerfi", "Hva\u00f0a st\u00fdrikerfi", "OS", () -> System.getProperty("os.name"));
        info("cpu_cores", "CPU Cores", "Fj\u00f6ldi \u00f6rgj\u00f6rvakjarna", "Kjarnar",
            () -> String.valueOf(Runtime.getRuntime().availableProcessors()));
        info("frame_time", "Frame Time", "Hve lengi hver rammi tekur", "Frame",
            () -> f1(mc().getFrameTimeNs() / 1_000_000.0) + " ms");
        info("fps_minmax", "FPS Min/Max", "L\u00e6gsta og h\u00e6sta FPS \u00ed session", "FPS min/max",
            () -> fpsSamples == 0 ? "-" : fpsMin + " / " + fpsMax);
        info("avg_fps", "Me\u00f0al FPS", "Me\u00f0altal FPS \u00ed session", "Me\u00f0al FPS",
            () -> fpsSamples == 0 ? "-" : String.valueOf(fpsSum / fpsSamples));
        info("gui_scale", "GUI Scale", "St\u00e6r\u00f0 vi\u00f0m\u00f3tsins", "GUI", () -> {
            int s = mc().options.guiScale().get();
            return s == 0 ? "Auto" : String.valueOf(s);
        });
        info("window_size", "Gluggast\u00e6r\u00f0", "Upplausn leiksins", "Upplausn",
            () -> mc().getWindow().getWidth() + "x" + mc().getWindow().getHeight());
        info("language", "Tungum\u00e1l", "Vali\u00f0 tungum\u00e1l", "M\u00e1l",
            () -> mc().getLanguageManager().getSelected());
        info("pack_count", "Resource Packs", "Fj\u00f6ldi virkra resource packs", "Packs",
            () -> String.valueOf(mc().getResourcePackRepository().getSelectedIds().size()));
        info("player_name", "Nafni\u00f0 \u00feitt", "S\u00fdnir notandanafni\u00f0 \u00feitt", "",
            () -> p().getName().getString());
        info("server_session", "T\u00edmi \u00e1 server", "Hve lengi s\u00ed\u00f0an \u00fe\u00fa tengdist", "Tengdur", () -> {
            if (worldEnteredMs == 0) return null;
            long s = (System.currentTimeMillis() - worldEnteredMs) / 1000;
            return String.format("%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
        });
        info("date", "Dagsetning", "Dagurinn \u00ed dag", "",
            () -> LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
        info("seconds_clock", "Klukka me\u00f0 sek\u00fandum", "T\u00edmi me\u00f0 sek\u00fandum", "",
            () -> LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        info("sky_light", "Himinlj\u00f3s", "Lj\u00f3s fr\u00e1 himni", "Himinlj\u00f3s",
            () -> String.valueOf(mc().level.getBrightness(LightLayer.SKY, p().blockPosition())));
        info("block_light", "Blokkalj\u00f3s", "Lj\u00f3s fr\u00e1 kyndlum o.fl. (mobs spawna vi\u00f0 0)",
            "Blokkalj\u00f3s", () -> String.valueOf(mc().level.getBrightness(LightLayer.BLOCK, p().blockPosition())));
        info("mods_loaded", "Mods hla\u00f0in", "Fj\u00f6ldi mods \u00ed leiknum", "Mods",
            () -> String.valueOf(FabricLoader.getInstance().getAllMods().size()));
        info("uptime", "Leikur opinn", "Hve lengi leikurinn hefur veri\u00f0 opinn", "Opinn", () -> {
            long s = ManagementFactory.getRuntimeMXBean().getUptime() / 1000;
            return String.format("%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
        });
        info("held_slot", "Hotbar Slot", "Hva\u00f0a slot er vali\u00f0", "Slot",
            () -> String.valueOf(p().getInventory().getSelectedSlot() + 1));
        info("speed_kmh", "Hra\u00f0i km/h", "Hra\u00f0inn \u00feinn \u00ed km/klst", "km/h",
            () -> String.format(Locale.ROOT, "%.1f", Stats.speed * 3.6));
        info("item_total", "Hlutir alls", "Heildarfj\u00f6ldi hluta \u00ed inventory", "Hlutir", () -> {
            int n = 0;
            Inventory inv = p().getInventory();
            for (int i = 0; i < inv.getContainerSize(); i++) n += inv.getItem(i).getCount();
            return String.valueOf(n);
        });
    }

    // ------------------------------------------------------ Hluta talningar (fleiri) --

    private static void counters() {
        counter("bread_counter", "Brau\u00f0", "Brau\u00f0", Items.BREAD);
        counter("porkchop_counter", "Porkchop", "Porkchop", Items.COOKED_PORKCHOP);
        counter("potato_counter", "B\u00f6ku\u00f0 kartafla", "Kart\u00f6flur", Items.BAKED_POTATO);
        counter("chicken_counter", "Kj\u00faklingur", "Kj\u00faklingur", Items.COOKED_CHICKEN);
        counter("iron_counter", "J\u00e1rn", "J\u00e1rn", Items.IRON_INGOT);
        counter("gold_counter", "Gull", "Gull", Items.GOLD_INGOT);
        counter("diamond_counter", "Demantar", "Demantar", Items.DIAMOND);
        counter("emerald_counter", "Emerald", "Emeralds", Items.EMERALD);
        counter("netherite_counter", "Netherite", "Netherite", Items.NETHERITE_INGOT);
        counter("coal_counter", "Kol", "Kol", Items.COAL);
        counter("redstone_counter", "Redstone", "Redstone", Items.REDSTONE);
        counter("lapis_counter", "Lapis", "Lapis", Items.LAPIS_LAZULI);
        counter("string_counter", "Strengur", "String", Items.STRING);
        counter("gunpowder_counter", "Byssup\u00fa\u00f0ur", "Gunpowder", Items.GUNPOWDER);
        counter("bone_counter", "Bein", "Bein", Items.BONE);
        counter("blaze_counter", "Blaze Rod", "Blaze rods", Items.BLAZE_ROD);
        counter("eye_counter", "Eye of Ender", "Ender eyes", Items.ENDER_EYE);
        counter("shulker_shell_counter", "Shulker Shell", "Shells", Items.SHULKER_SHELL);
        counter("torch_counter", "Kyndlar", "Kyndlar", Items.TORCH);
        counter("ladder_counter", "Stigar", "Stigar", Items.LADDER);
        counter("scaffolding_counter", "Scaffolding", "Scaffolding", Items.SCAFFOLDING);
        counter("lava_counter", "Lava Bucket", "Lava", Items.LAVA_BUCKET);
        counter("milk_counter", "Mj\u00f3lk", "Mj\u00f3lk", Items.MILK_BUCKET);
        counter("slime_counter", "Slime Ball", "Slime", Items.SLIME_BALL);
        counter("honey_counter", "Hunang", "Hunang", Items.HONEY_BOTTLE);
        counter("potion_counter", "Potion", "Potions", Items.POTION);
        counter("lingering_counter", "Lingering Potion", "Lingering", Items.LINGERING_POTION);
        counter("tipped_counter", "Tipped Arrow", "Tipped", Items.TIPPED_ARROW);
        counter("spectral_counter", "Spectral Arrow", "Spectral", Items.SPECTRAL_ARROW);
        counter("cobble_counter", "Cobblestone", "Cobble", Items.COBBLESTONE);
        counter("planks_counter", "Planks", "Planks", Items.OAK_PLANKS);
        counter("sand_counter", "Sandur", "Sandur", Items.SAND);
        counter("dirt_counter", "Mold", "Mold", Items.DIRT);
        counter("flint_steel_counter", "Flint & Steel", "F&S", Items.FLINT_AND_STEEL);
        counter("trident_counter", "Trident", "Tridents", Items.TRIDENT);
        counter("shield_counter", "Skj\u00f6ldur", "Skildir", Items.SHIELD);
    }
}
