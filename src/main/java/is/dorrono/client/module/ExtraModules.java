/*
 * Registers many toggleable client modules with the shared module registry and keeps the session
 * state that a few of them display. Option modules pair a game setting accessor with an on value
 * and an off value. Text HUD modules pair a label with a supplier that is evaluated later to
 * produce the shown text, and item counters are text HUDs that count one item in the player's
 * inventory. init registers everything in a fixed section order, and tick is called repeatedly so
 * the FPS statistics and the world-entry timestamp that several suppliers read stay current.
 */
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
 * Enn fleiri gagnlegir mods, allt íslenskt: hljóð, útlit, chat, server og HUD upplýsingar.
 */
final class ExtraModules {
    /**
     * The private constructor blocks instances; everything is static and is reached through init
     * and tick.
     */
    private ExtraModules() {}

    /**
     * Both helpers read the client singleton on every call instead of caching it, so suppliers see
     * whichever player and level exist when they run. p() is null while no player is present, and
     * tick uses that to tell whether a world is open.
     */
    private static Minecraft mc() { return Minecraft.getInstance(); }
    private static Player p() { return mc().player; }

    /**
     * Shared helper for every setting toggle. The accessor picks an OptionInstance from Options,
     * and the module carries the value for enabled (on) and for disabled (off). The type parameter
     * ties both values to the option's type, so passing Integer values for a Double option fails
     * at compile time. Several ids reuse one option; for example, mute_music and quiet_music both
     * drive the music volume.
     */
    private static <T> void opt(String id, String name, String desc, Category cat,
                                Function<Options, OptionInstance<T>> o, T on, T off) {
        Modules.addModule(new OptionModule<>(id, name, desc, cat, o, on, off));
    }

    /**
     * Running slot counters for info and counter HUDs. They are never reset, so each call moves
     * the next module's default position down by 0.001.
     */
    private static int infoRow = 0;
    private static int counterRow = 0;

    private static void info(String id, String name, String desc, String label, Supplier<String> value) {
        // The post-increment gives the first info module y 0.500, the second 0.501, and so on.
        // With the 48 info calls below, the last one lands at 0.547.
        float y = 0.500f + (infoRow++) * 0.001f;
        Modules.addModule(new TextHud(id, name, desc, Category.INFO, false, 0.01f, y, label, value));
    }

    private static void counter(String id, String name, String label, Item item) {
        // Uses the same slotting as info, but from 0.600 in a right-hand column at x 0.860, with
        // its own counter. For example, the third counter registered (baked potato) gets y 0.602.
        float y = 0.600f + (counterRow++) * 0.001f;
        // The module name and description are built from the given name. The supplier recounts the
        // item through Stats.countItem each time it is evaluated, using the player present at that
        // moment.
        Modules.addModule(new TextHud(id, name + " teljari", "Hve mörg " + name + " þú átt",
            Category.UTILITY, false, 0.860f, y, label, () -> String.valueOf(Stats.countItem(p(), item))));
    }

    /**
     * Formats with one decimal under Locale.ROOT, so the separator is a dot whatever the system
     * locale is; for example, 12.345 becomes "12.3".
     */
    private static String f1(double d) { return String.format(Locale.ROOT, "%.1f", d); }

    /** FPS min/max/meðaltal minðar. */
    private static int fpsMin = Integer.MAX_VALUE, fpsMax = 0;
    /**
     * fpsMin starts at Integer.MAX_VALUE so that the first accepted sample always replaces it.
     * Readers check fpsSamples first, so that starting value is never displayed. The average is
     * the integer quotient of the sum and the sample count.
     */
    private static long fpsSum = 0, fpsSamples = 0;
    /**
     * Wall-clock time of the last sampling attempt, used to space samples at least one second
     * apart.
     */
    private static long lastFpsSample = 0;

    /** Tími í leik (opinn heimur). */
    private static long worldEnteredMs = 0;
    /**
     * worldEnteredMs stays 0 until tick first sees a player. inWorld holds the previous call's
     * presence, so only the change from absent to present restarts the timer.
     */
    private static boolean inWorld = false;

    /**
     * If calls come less often than once a second, each call takes one sample, so the statistics
     * depend on how often this runs.
     */
    static void tick() {
        long now = System.currentTimeMillis();
        // Samples at most once per second and only while a player exists, so menu frame rates are
        // left out. Because lastFpsSample starts at 0, the first call with a player samples at
        // once.
        if (now - lastFpsSample >= 1000 && p() != null) {
            int f = mc().getFps();
            // A reported FPS of 0 is skipped so it cannot pull the minimum to 0. The timestamp
            // still advances, so the next attempt waits another second.
            if (f > 0) {
                fpsMin = Math.min(fpsMin, f);
                fpsMax = Math.max(fpsMax, f);
                fpsSum += f; fpsSamples++;
            }
            lastFpsSample = now;
        }
        // Having a player counts as being in a world. On the call where this becomes true,
        // worldEnteredMs takes the current time. Leaving a world keeps the old value until the
        // next entry overwrites it.
        boolean inWorldNow = p() != null;
        if (inWorldNow && !inWorld) worldEnteredMs = now; // nýgengi heimur
        inWorld = inWorldNow;
    }

    /**
     * The order matters: info and counter modules take their slots from shared counters, so
     * reordering these calls, or adding a module early, shifts the default position of every later
     * module.
     */
    static void init() {
        sound(); visual(); chat(); utility(); performance(); infoHud(); counters();
    }

    // ------------------------------------------------------------- Hljóð ----

    private static void sound() {
        // Slekkur á hverjum hljóðflokki
        Object[][] mutes = {
            {SoundSource.MUSIC, "mute_music", "Engin tónlist", "Slekkur á tónlist"},
            {SoundSource.RECORDS, "mute_records", "Engir plötuspilarar", "Slekkur á jukebox og note blocks"},
            {SoundSource.WEATHER, "mute_weather", "Ekkert veðurhljóð", "Slekkur á rigningu og þrumum"},
            {SoundSource.BLOCKS, "mute_blocks", "Engin blokkahljóð", "Slekkur á hljóðum frá blokkum"},
            {SoundSource.HOSTILE, "mute_hostile", "Hljóðlaus skrímsli", "Slekkur á hljóðum frá óvinveittum mobs"},
            {SoundSource.NEUTRAL, "mute_neutral", "Hljóðlaus dýr", "Slekkur á hljóðum frá dýrum"},
            {SoundSource.PLAYERS, "mute_players", "Hljóðlausir spilarar", "Slekkur á hljóðum frá spilurum"},
            {SoundSource.AMBIENT, "mute_ambient", "Ekkert umhverfishljóð", "Slekkur á hellahljóðum o.fl."},
            {SoundSource.VOICE, "mute_voice", "Engin raddir", "Slekkur á rödd/narration"},
            {SoundSource.UI, "mute_ui", "Engin smellihljóð", "Slekkur á hljóðum í valmyndum"},
        };
        // Each row holds source, id, name and description, cast back from Object. A row with a
        // different shape fails with a ClassCastException or an index error when init runs. Every
        // mute sets its category's volume to 0.0 when on and 1.0 when off.
        for (Object[] m : mutes) {
            // The cast gives the lambda a typed, effectively final value to capture for this row.
            SoundSource src = (SoundSource) m[0];
            opt((String) m[1], (String) m[2], (String) m[3], Category.SOUND,
                o -> o.getSoundSourceOptionInstance(src), 0.0, 1.0);
        }
        // Uses the same music volume option as mute_music, but with 0.2 when on; both pass 1.0 as
        // the off value.
        opt("quiet_music", "Lág tónlist", "Tónlist á 20%", Category.SOUND,
            o -> o.getSoundSourceOptionInstance(SoundSource.MUSIC), 0.2, 1.0);
        opt("subtitles", "Subtitles", "Sýnir texta fyrir hljóð (heyrir fótatak óvina)",
            Category.SOUND, Options::showSubtitles, true, false);
        opt("directional_audio", "Directional Audio", "Betra 3D hljóð í heyrnartólum",
            Category.SOUND, Options::directionalAudio, true, false);
        // The off value is a fixed constant, PAUSE_AND_TOAST, and is not read from the player's
        // settings. The same holds for every opt call in this file.
        opt("no_music_toast", "No Music Toast", "Engin tilkynning þegar nýtt lag byrjar",
            Category.SOUND, Options::musicToast, MusicToastDisplayState.NEVER,
            MusicToastDisplayState.PAUSE_AND_TOAST);
    }

    // ----------------------------------------------------------- Útlit/Visual ----

    private static void visual() {
        Category c = Category.VISUAL;
        opt("high_contrast", "High Contrast", "Skýrari valmyndir", c, Options::highContrast, true, false);
        opt("contrast_outline", "Skýr block outline", "Þykkari útlína á blokkinni sem þú horfir á",
            c, Options::highContrastBlockOutline, true, false);
        // The off value here is 0.75, even though the on value is 0.0.
        opt("no_glint", "No Enchant Glint", "Enginn glampi á enchanted hlutum",
            c, Options::glintStrength, 0.0, 0.75);
        opt("slow_glint", "Slow Glint", "Hægari enchant glampi", c, Options::glintSpeed, 0.1, 0.5);
        opt("no_screen_effects", "No Nausea", "Ekkert nausea/portal wobble", c,
            Options::screenEffectScale, 0.0, 1.0);
        opt("still_panorama", "Still Panorama", "Bakgrunnurinn í valmynd snýst ekki", c,
            Options::panoramaSpeed, 0.0, 1.0);
        opt("dark_loading", "Dark Loading Screen", "Dökkur hleðsluskjár", c,
            Options::darkMojangStudiosBackground, true, false);
        // attack_off and attack_hotbar write the same attackIndicator option with different on
        // values and share CROSSHAIR as the off value.
        opt("attack_off", "No Attack Indicator", "Felur sverð-táknið við crosshair", c,
            Options::attackIndicator, AttackIndicatorStatus.OFF, AttackIndicatorStatus.CROSSHAIR);
        opt("attack_hotbar", "Hotbar Attack Indicator", "Attack cooldown við hotbar", c,
            Options::attackIndicator, AttackIndicatorStatus.HOTBAR, AttackIndicatorStatus.CROSSHAIR);
        // quake_fov and wide_fov likewise both write fov, with 110 or 95, and both pass 70 as the
        // off value.
        opt("quake_fov", "Quake Pro FOV", "FOV 110", c, Options::fov, 110, 70);
        opt("wide_fov", "Wide FOV", "FOV 95", c, Options::fov, 95, 70);
    }

    // --------------------------------------------------------------- Chat/Server --

    private static void chat() {
        Category c = Category.UTILITY;
        opt("hide_chat", "Fela chat", "Sýnir bara kerfisskilaboð", c,
            Options::chatVisibility, ChatVisiblity.SYSTEM, ChatVisiblity.FULL);
        opt("small_chat", "Lítið chat", "Minni texti í chat", c, Options::chatScale, 0.75, 1.0);
        opt("narrow_chat", "Mjótt chat", "Chat tekur minna pláss", c, Options::chatWidth, 0.6, 1.0);
        opt("tall_chat", "Hátt chat", "Fleiri línur sjást í chat", c,
            Options::chatHeightUnfocused, 1.0, 0.4436619718309859); // hámarks heið
        // chat_spacing raises line spacing to 0.3 when on and passes 0.0 as off; most other chat
        // toggles lower a value instead.
        opt("chat_spacing", "Chat bil", "Meira bil milli lína", c, Options::chatLineSpacing, 0.3, 0.0);
        opt("faded_chat", "Gegnsær chat texti", "Chat texti er hálfgegnsær", c,
            Options::chatOpacity, 0.6, 1.0);
        // Every boolean option whose id starts with no_ uses false as on and true as off, so
        // enabling the module switches the game feature off.
        opt("no_chat_colors", "No Chat Colors", "Enginn litaður texti í chat", c,
            Options::chatColors, false, true);
        opt("no_chat_links", "No Chat Links", "Ekki hægt að smella á linka", c,
            Options::chatLinks, false, true);
        opt("no_link_prompt", "No Link Prompt", "Opnar linka án þess að spyrja", c,
            Options::chatLinksPrompt, false, true);
        opt("secure_chat_only", "Secure Chat Only", "Sýnir bara undirrituð skilaboð", c,
            Options::onlyShowSecureChat, true, false);
        opt("quick_notifications", "Stuttar tilkynningar", "Tilkynningar hverfa fyrr", c,
            Options::notificationDisplayTime, 0.5, 1.0);
        opt("no_autosuggest", "No Auto Suggest", "Engar sjálfvirkar tillögur að skipunum",
            c, Options::autoSuggestions, false, true);
    }

    // ----------------------------------------------------------------- Utility --

    private static void utility() {
        // Toggles for input, display and account settings, each with a fixed off value.
        Category c = Category.UTILITY;
        opt("auto_jump", "Auto Jump", "Hoppar sjálfkrafa upp á blokkir", c, Options::autoJump, true, false);
        opt("toggle_attack", "Toggle Attack", "Ýttu einu sinni til að halda inni árás",
            c, Options::toggleAttack, true, false);
        opt("toggle_use", "Toggle Use", "Ýttu einu sinni til að halda inni hægri smelli",
            c, Options::toggleUse, true, false);
        opt("invert_y", "Invert Mouse Y", "Snýr mús upp/niður við", c,
            Options::invertMouseY, true, false);
        opt("invert_x", "Invert Mouse X", "Snýr mús vinstri/hægri við", c,
            Options::invertMouseX, true, false);
        opt("discrete_scroll", "Discrete Scroll", "Eitt skrun = einn slot", c,
            Options::discreteMouseScroll, true, false);
        opt("reduced_debug", "Reduced F3", "Minni upplýsingar á F3 skjánum", c,
            Options::reducedDebugInfo, true, false);
        opt("hide_matched", "Hide Matched Names", "Felur nöfn í chat sem passa",
            c, Options::hideMatchedNames, true, false);
        opt("no_realms", "No Realms Notifications", "Engar Realms tilkynningar", c,
            Options::realmsNotifications, false, true);
        // Writing false to allowServerListing is what hides the name from server list samples,
        // which is why on is false here.
        opt("hide_listing", "Fela mig í server lista", "Nafnið þitt sést ekki í player sample", c,
            Options::allowServerListing, false, true);
        opt("left_handed", "Left Handed", "Heldur á hlutum í vinstri hendi", c,
            Options::mainHand, HumanoidArm.LEFT, HumanoidArm.RIGHT);
        opt("no_ingame_notif", "No In-Game Notifications", "Engar tilkynningar í leiknum", c,
            Options::inGameNotification, false, true);
        opt("no_narrator_key", "No Narrator Hotkey", "Ctrl+B kveikir ekki á narrator", c,
            Options::narratorHotkey, false, true);
        opt("no_minecart_rotate", "No Minecart Rotate", "Myndavélin snýst ekki með minecart", c,
            Options::rotateWithMinecart, false, true);
        opt("ctrl_click", "Ctrl-Click = Right Click", "Ctrl + vinstri smellur virkar sem hægri", c,
            Options::ctrlClickEmulatesRightClick, true, false);
        opt("operator_tab", "Operator Items Tab", "Sýnir operator flipa í creative", c,
            Options::operatorItemsTab, true, false);
        opt("no_quit_shortcuts", "No Quit Shortcuts", "Alt+F4 o.fl. loka ekki leiknum óvart",
            c, Options::quitShortcuts, false, true);
        opt("no_cursor_change", "No Cursor Changes", "Músarbendillinn breytist ekki", c,
            Options::allowCursorChanges, false, true);
        opt("fullscreen", "Fullscreen", "Leikurinn í fullum skjá", c, Options::fullscreen, true, false);
        // Mouse sensitivity goes from 0.5 (off) to 0.35 (on); fast_scroll below raises wheel
        // sensitivity from 1.0 to 2.0.
        opt("low_sens", "Low Sensitivity", "Hægari mús fyrir nákvæmni", c,
            Options::sensitivity, 0.35, 0.5);
        opt("fast_scroll", "Fast Scroll", "Hraðara skrun", c, Options::mouseWheelSensitivity, 2.0, 1.0);
    }

    // ------------------------------------------------------------- Performance --

    private static void performance() {
        // These toggles write smaller values when on. For example, render distance goes from 12
        // chunks to 6 and simulation distance from 12 to 5.
        Category c = Category.PERFORMANCE;
        opt("low_render", "Low Render Distance", "Render distance 6 = miklu meira FPS", c,
            Options::renderDistance, 6, 12);
        opt("low_sim", "Low Simulation Distance", "Minna álag á CPU", c,
            Options::simulationDistance, 5, 12);
        // afk_fps selects InactivityFpsLimit.AFK when on and MINIMIZED when off.
        opt("afk_fps", "AFK FPS Limit", "Lækkar FPS þegar þú ert AFK", c,
            Options::inactivityFpsLimit, InactivityFpsLimit.AFK, InactivityFpsLimit.MINIMIZED);
        opt("nearby_chunks", "Nearby Chunk Priority", "Chunks nálægt þér uppfærast fyrst", c,
            Options::prioritizeChunkUpdates, PrioritizeChunkUpdates.NEARBY, PrioritizeChunkUpdates.NONE);
        opt("no_transparency", "No Improved Transparency", "Slekkur á betra gegnsæi", c,
            Options::improvedTransparency, false, true);
        opt("no_aniso", "Low Anisotropic Filtering", "Minna GPU álag (2x í stað 4x)", c,
            Options::maxAnisotropyBit, 1, 2);
        opt("tiny_entity", "Ultra Low Entity Distance", "Mobs hverfa enn fyrr", c,
            Options::entityDistanceScaling, 0.5, 1.0);
        opt("decreased_particles", "Decreased Particles", "Færri particles (mitt á milli)", c,
            Options::particles, ParticleStatus.DECREASED, ParticleStatus.ALL);
        // battery_saver sets the frame-rate limit to 60 and passes 120 as the off value.
        opt("battery_saver", "Battery Saver", "FPS þak 60 til að spara rafhlöðu", c,
            Options::framerateLimit, 60, 120);
    }

    // ----------------------------------------------------------------- Info HUD --

    private static void infoHud() {
        // Mth.wrapDegrees brings yaw into -180 to 180 because the raw rotation keeps growing past
        // a full turn; for example, a raw yaw of 450 shows as 90.0. Pitch is shown unwrapped.
        info("yaw_pitch", "Yaw & Pitch", "Hvert þú horfir í gráðum", "Yaw/Pitch",
            () -> f1(Mth.wrapDegrees(p().getYRot())) + " / " + f1(p().getXRot()));
        // Shows the x and z of the chunk position the player entity reports.
        info("chunk", "Chunk", "Hvaða chunk þú ert í", "Chunk",
            () -> p().chunkPosition().x() + ", " + p().chunkPosition().z());
        // Masking with 15 gives the offset inside a 16-block span, 0 to 15, and works for
        // negatives through two's complement: block x -1 gives 15, and x 17 gives 1. Y is masked
        // the same way.
        info("chunk_local", "Chunk staða", "Staða innan chunksins", "Í chunk",
            () -> (p().getBlockX() & 15) + " " + (p().getBlockY() & 15) + " " + (p().getBlockZ() & 15));
        // In the Nether the factor is 8 and the result is labelled as Overworld coordinates. In
        // any other dimension the factor is 0.125 with no prefix. Math.floor rounds toward
        // negative infinity, so x -5 outside the Nether gives -1 instead of the 0 a plain cast
        // would give. The § sequences are colour codes.
        info("nether_coords", "Nether hnit", "Breytir hnitum milli Overworld og Nether", "Nether", () -> {
            Level l = mc().level;
            boolean isNether = l.dimension() == Level.NETHER;
            double f = isNether ? 8.0 : 0.125;
            return (isNether ? "§aOverworld: §f" : "") + (int) Math.floor(p().getX() * f) + " "
                + (int) Math.floor(p().getZ() * f);
        });
        // Maps the dimension identifier's path to a coloured display name; any other path is shown
        // as it is.
        info("dimension", "Dimension", "Í hvaða heimi þú ert", "Heimur", () -> {
            String d = mc().level.dimension().identifier().getPath();
            return switch (d) {
                case "overworld" -> "Overworld";
                case "the_nether" -> "§cNether";
                case "the_end" -> "§dThe End";
                default -> d;
            };
        });
        // A missed ray also arrives as a BlockHitResult, with type MISS, which is why the type
        // check is needed alongside instanceof. Returns null when no block is targeted.
        info("look_block", "Look Block", "Blokkin sem þú horfir á", "Blokk", () -> {
            HitResult hr = mc().hitResult;
            if (hr instanceof BlockHitResult b && hr.getType() == HitResult.Type.BLOCK)
                return mc().level.getBlockState(b.getBlockPos()).getBlock().getName().getString();
            return null;
        });
        // Uses the same test as look_block but returns the targeted block's coordinates instead of
        // its name.
        info("look_block_pos", "Look Block Pos", "Hnit blokkarinnar sem þú horfir á", "Á", () -> {
            HitResult hr = mc().hitResult;
            if (hr instanceof BlockHitResult b && hr.getType() == HitResult.Type.BLOCK) {
                BlockPos bp = b.getBlockPos();
                return bp.getX() + " " + bp.getY() + " " + bp.getZ();
            }
            return null;
        });
        // Any EntityHitResult counts; returns null when the crosshair is on a block or on nothing.
        info("look_entity", "Look Entity", "Hvað þú horfir á (mob/spilari)", "Entity", () -> {
            HitResult hr = mc().hitResult;
            if (hr instanceof EntityHitResult e) return e.getEntity().getName().getString();
            return null;
        });
        // Works on the clock time modulo 24000, one day. Ticks 13000 up to 22999 count as night.
        // Otherwise the ticks left until 13000 are reduced modulo 24000, with an added 24000 so a
        // negative difference becomes positive. The result is then divided by 1200 ticks per
        // minute and truncated. For example, t 6000 leaves 7000 ticks, shown as 5 min; t 23500
        // gives -10500, then 13500, shown as 11 min.
        info("time_to_night", "Tími til nætur", "Hve langt er þangað til mobs fara að spawna", "Nótt", () -> {
            long t = mc().level.getDefaultClockTime() % 24000L;
            if (t >= 13000 && t < 23000) return "§9Nótt";
            long left = ((13000 - t) % 24000 + 24000) % 24000;
            return (left / 1200) + " mín";
        });
        // Shows the client level's entity count; no radius around the player is applied.
        info("entities", "Entities", "Fjöldi entities í kringum þig", "Entities",
            () -> String.valueOf(mc().level.getEntityCount()));
        // Reads the live setting value, so it reflects changes made by toggles such as low_render.
        info("render_dist", "Render Distance", "Núverandi render distance", "Render",
            () -> mc().options.renderDistance().get() + " chunks");
        info("sim_dist", "Simulation Distance", "Núverandi simulation distance", "Sim",
            () -> mc().options.simulationDistance().get() + " chunks");
        info("mc_time", "Minecraft klukka", "Tíminn í leiknum", "MC tími", () -> {
            // Hours are ticks / 1000, and minutes scale the remaining thousandths of an hour to
            // 60. For example, clock 500 becomes 6500 and shows as 06:30, while clock 18000
            // becomes 0 and shows as 00:00.
            long t = (mc().level.getDefaultClockTime() + 6000) % 24000; // 0 = 06:00
            return String.format("%02d:%02d", t / 1000, (t % 1000) * 60 / 1000);
        });
        // Thunder is tested before rain, so a level that reports both shows as thunder.
        info("weather", "Veður", "Rigning, þrumur eða heiðskírt", "Veður", () -> {
            ClientLevel l = mc().level;
            return l.isThundering() ? "§eÞrumur" : l.isRaining() ? "§9Rigning" : "Heiðskírt";
        });
        info("difficulty", "Difficulty", "Erfiðleikastig heimsins", "Difficulty",
            () -> mc().level.getLevelData().getDifficulty().getDisplayName().getString());
        // Returns null when the client has no game mode controller.
        info("gamemode", "Gamemode", "Survival, Creative o.s.frv.", "Mode",
            () -> mc().gameMode == null ? null : mc().gameMode.getPlayerMode().getShortDisplayName().getString());
        // getDeltaMovement is per tick, so its length times 20 ticks a second gives blocks per
        // second, vertical motion included. For example, 0.2155 per tick shows as 4.31 b/s.
        info("velocity", "Velocity", "Heildarhraði í b/s", "Vel",
            () -> String.format(Locale.ROOT, "%.2f b/s", p().getDeltaMovement().length() * 20));
        // Hidden (null) below half a block, so short drops and standing still show nothing.
        info("fall_distance", "Fall Distance", "Hve langt þú hefur fallið", "Fall", () -> {
            double d = p().fallDistance;
            return d < 0.5 ? null : f1(d) + "m";
        });
        // Null while air is full; otherwise an integer percent, so 150 of 300 shows as 50%.
        info("air", "Loft", "Loft neðansjávar", "Loft", () -> {
            int a = p().getAirSupply(), m = p().getMaxAirSupply();
            return a >= m ? null : (a * 100 / m) + "%";
        });
        // The frozen fraction is truncated to a whole percent; null when there is no frost.
        info("frozen", "Frost", "Hve frosinn þú ert (powder snow)", "Frost", () -> {
            float f = p().getPercentFrozen();
            return f <= 0 ? null : (int) (f * 100) + "%";
        });
        // Divides fire ticks by 20 per second to get seconds with one decimal; for example, 30
        // ticks shows as 1.5s.
        info("fire_ticks", "Eldur", "Hve lengi þú brennur", "Brennur", () -> {
            int t = p().getRemainingFireTicks();
            return t <= 0 ? null : f1(t / 20.0) + "s";
        });
        info("held_name", "Held Item", "Nafn hlutarins í hendinni", "Í hendi", () -> {
            ItemStack s = p().getMainHandItem();
            return s.isEmpty() ? null : s.getHoverName().getString();
        });
        // Remaining durability is max minus damage, and the percent uses integer division. For
        // example, max 250 with damage 50 shows as 200/250 (80%). Items that are not damageable
        // return null first.
        info("held_durability", "Held Durability", "Ending hlutarins í hendinni", "Ending", () -> {
            ItemStack s = p().getMainHandItem();
            if (!s.isDamageableItem()) return null;
            int left = s.getMaxDamage() - s.getDamageValue();
            return left + "/" + s.getMaxDamage() + " (" + (left * 100 / s.getMaxDamage()) + "%)";
        });
        // Shows only how many enchantments there are, and null when there are none.
        info("held_enchants", "Held Enchants", "Fjöldi enchantments á hlutnum", "Enchants", () -> {
            int n = p().getMainHandItem().getEnchantments().size();
            return n == 0 ? null : String.valueOf(n);
        });
        // The cast truncates, so a progress of 0.999 shows as 99%.
        info("xp_progress", "XP Progress", "Hve langt í næsta level", "Næsta lvl",
            () -> (int) (p().experienceProgress * 100) + "%");
        info("total_xp", "Total XP", "Heildar XP punktar", "XP alls",
            () -> String.valueOf(p().totalExperience));
        // Null when there is no connection; otherwise shows the brand string the server sent.
        info("server_brand", "Server Brand", "Hvaða server hugbúnaður (Paper, Fabric...)", "Server",
            () -> { ClientPacketListener c = mc().getConnection(); return c == null ? null : c.serverBrand(); });
        // This entry, OS and CPU cores read JVM properties and the runtime, not game state.
        info("java_version", "Java Version", "Hvaða Java útgáfa keyrir", "Java",
            () -> System.getProperty("java.version"));
        info("os", "Stýrikerfi", "Hvaða stýrikerfi", "OS", () -> System.getProperty("os.name"));
        info("cpu_cores", "CPU Cores", "Fjöldi örgjörvakjarna", "Kjarnar",
            () -> String.valueOf(Runtime.getRuntime().availableProcessors()));
        // Converts frame time from nanoseconds to milliseconds with one decimal.
        info("frame_time", "Frame Time", "Hve lengi hver rammi tekur", "Frame",
            () -> f1(mc().getFrameTimeNs() / 1_000_000.0) + " ms");
        // Both FPS entries show "-" until tick has recorded a sample. The average uses integer
        // division, so samples 59, 60 and 61 sum to 180 and average 60.
        info("fps_minmax", "FPS Min/Max", "Lægsta og hæsta FPS í session", "FPS min/max",
            () -> fpsSamples == 0 ? "-" : fpsMin + " / " + fpsMax);
        info("avg_fps", "Meðal FPS", "Meðaltal FPS í session", "Meðal FPS",
            () -> fpsSamples == 0 ? "-" : String.valueOf(fpsSum / fpsSamples));
        // A GUI scale of 0 is the automatic setting.
        info("gui_scale", "GUI Scale", "Stærð viðmótsins", "GUI", () -> {
            int s = mc().options.guiScale().get();
            return s == 0 ? "Auto" : String.valueOf(s);
        });
        info("window_size", "Gluggastærð", "Upplausn leiksins", "Upplausn",
            () -> mc().getWindow().getWidth() + "x" + mc().getWindow().getHeight());
        info("language", "Tungumál", "Valið tungumál", "Mál",
            () -> mc().getLanguageManager().getSelected());
        info("pack_count", "Resource Packs", "Fjöldi virkra resource packs", "Packs",
            () -> String.valueOf(mc().getResourcePackRepository().getSelectedIds().size()));
        info("player_name", "Nafnið þitt", "Sýnir notandanafnið þitt", "",
            () -> p().getName().getString());
        // Reads the timestamp that tick sets on world entry and returns null before the first
        // entry. Seconds are split into h:mm:ss with unbounded hours, so 3725 s shows as 1:02:05.
        info("server_session", "Tími á server", "Hve lengi síðan þú tengdist", "Tengdur", () -> {
            if (worldEnteredMs == 0) return null;
            long s = (System.currentTimeMillis() - worldEnteredMs) / 1000;
            return String.format("%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
        });
        // This entry and seconds_clock read the system clock and time zone, not game time.
        info("date", "Dagsetning", "Dagurinn í dag", "",
            () -> LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
        info("seconds_clock", "Klukka með sekúndum", "Tími með sekúndum", "",
            () -> LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        // Reads sky light here and block light in the next entry, each at the player's block
        // position.
        info("sky_light", "Himinljós", "Ljós frá himni", "Himinljós",
            () -> String.valueOf(mc().level.getBrightness(LightLayer.SKY, p().blockPosition())));
        info("block_light", "Blokkaljós", "Ljós frá kyndlum o.fl. (mobs spawna við 0)",
            "Blokkaljós", () -> String.valueOf(mc().level.getBrightness(LightLayer.BLOCK, p().blockPosition())));
        info("mods_loaded", "Mods hlaðin", "Fjöldi mods í leiknum", "Mods",
            () -> String.valueOf(FabricLoader.getInstance().getAllMods().size()));
        // JVM uptime in milliseconds, formatted like server_session but counted from process start
        // instead of world entry.
        info("uptime", "Leikur opinn", "Hve lengi leikurinn hefur verið opinn", "Opinn", () -> {
            long s = ManagementFactory.getRuntimeMXBean().getUptime() / 1000;
            return String.format("%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
        });
        // The selected slot index starts at 0, so adding 1 shows hotbar slots as 1 to 9.
        info("held_slot", "Hotbar Slot", "Hvaða slot er valið", "Slot",
            () -> String.valueOf(p().getInventory().getSelectedSlot() + 1));
        // Multiplies Stats.speed by 3.6, the factor from metres per second to kilometres per hour;
        // for example, 5.0 shows as 18.0.
        info("speed_kmh", "Hraði km/h", "Hraðinn þinn í km/klst", "km/h",
            () -> String.format(Locale.ROOT, "%.1f", Stats.speed * 3.6));
        // Sums stack sizes over every slot index the inventory exposes, so two stacks of 64 plus
        // one item gives 129. Empty stacks add their count of 0.
        info("item_total", "Hlutir alls", "Heildarfjöldi hluta í inventory", "Hlutir", () -> {
            int n = 0;
            Inventory inv = p().getInventory();
            for (int i = 0; i < inv.getContainerSize(); i++) n += inv.getItem(i).getCount();
            return String.valueOf(n);
        });
    }

    // ------------------------------------------------------ Hluta talningar (fleiri) --

    private static void counters() {
        // Each call takes the next counter row in the order listed, from 0.600 down to 0.635 for
        // the 36th. The second argument builds the module name and description, and the third is
        // the HUD label.
        counter("bread_counter", "Brauð", "Brauð", Items.BREAD);
        counter("porkchop_counter", "Porkchop", "Porkchop", Items.COOKED_PORKCHOP);
        counter("potato_counter", "Bökuð kartafla", "Kartöflur", Items.BAKED_POTATO);
        counter("chicken_counter", "Kjúklingur", "Kjúklingur", Items.COOKED_CHICKEN);
        counter("iron_counter", "Járn", "Járn", Items.IRON_INGOT);
        counter("gold_counter", "Gull", "Gull", Items.GOLD_INGOT);
        counter("diamond_counter", "Demantar", "Demantar", Items.DIAMOND);
        counter("emerald_counter", "Emerald", "Emeralds", Items.EMERALD);
        counter("netherite_counter", "Netherite", "Netherite", Items.NETHERITE_INGOT);
        counter("coal_counter", "Kol", "Kol", Items.COAL);
        counter("redstone_counter", "Redstone", "Redstone", Items.REDSTONE);
        counter("lapis_counter", "Lapis", "Lapis", Items.LAPIS_LAZULI);
        counter("string_counter", "Strengur", "String", Items.STRING);
        counter("gunpowder_counter", "Byssupúður", "Gunpowder", Items.GUNPOWDER);
        counter("bone_counter", "Bein", "Bein", Items.BONE);
        counter("blaze_counter", "Blaze Rod", "Blaze rods", Items.BLAZE_ROD);
        counter("eye_counter", "Eye of Ender", "Ender eyes", Items.ENDER_EYE);
        counter("shulker_shell_counter", "Shulker Shell", "Shells", Items.SHULKER_SHELL);
        counter("torch_counter", "Kyndlar", "Kyndlar", Items.TORCH);
        counter("ladder_counter", "Stigar", "Stigar", Items.LADDER);
        counter("scaffolding_counter", "Scaffolding", "Scaffolding", Items.SCAFFOLDING);
        counter("lava_counter", "Lava Bucket", "Lava", Items.LAVA_BUCKET);
        counter("milk_counter", "Mjólk", "Mjólk", Items.MILK_BUCKET);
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
        counter("shield_counter", "Skjöldur", "Skildir", Items.SHIELD);
    }
}
