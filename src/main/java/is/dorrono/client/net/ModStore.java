/*
 * Lets the player search for, install and remove client-side Fabric mods from Modrinth without
 * leaving the game. Search results exclude hidden slugs, library projects and anything whose text
 * matches the UNFAIR pattern, and install checks that pattern again before downloading. An install
 * fetches the first matching version and its required dependencies into mods/ and checks each new
 * jar's SHA-1. Which addon owns which jar is recorded in addons.json, so uninstalling deletes only
 * jars that no remaining addon needs, and jars that cannot be deleted are listed in
 * addons-remove.json. Search, install and uninstall run one at a time on a single daemon thread
 * and report back on the game thread; the changed set drives the restart prompt.
 */
package is.dorrono.client.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import is.dorrono.client.NokkClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.SharedConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Nokk viðbætur í Minecraft sjálfu. Leit og niðurhal á Modrinth.
 * Sett beint í mods/ og virkar næst þegar leikurinn er endurræstur.
 */
public final class ModStore {

    /**
     * Holds only static members and is never instantiated.
     */
    private ModStore() {}

    /**
     * The downloads field is the hit count from a search; hand-picked entries use -1 instead, and
     * recommended() tests only for a negative value.
     */
    public record Addon(String slug, String name, String description, long downloads) {
        Addon(String slug, String name, String description) {
            this(slug, name, description, -1L); // ekki leit: handvalið viðbætur
        }

        /** Handvalið úrval (ekki úr leit). */
        public boolean recommended() { return downloads < 0; }
    }

    // Handvalið úrval.
    public static final List<Addon> ADDONS = List.of(
        new Addon("sodium", "Sodium", "Miklu meira FPS"),
        new Addon("iris", "Iris Shaders", "Shaders (setur Sodium upp líka)"),
        new Addon("entityculling", "Entity Culling", "Teiknar ekki það sem sést ekki"),
        new Addon("ferrite-core", "FerriteCore", "Notar minna RAM"),
        new Addon("immediatelyfast", "ImmediatelyFast", "Hraðari HUD og texti"),
        new Addon("moreculling", "More Culling", "Meira FPS í kringum blokkir"),
        new Addon("dynamic-fps", "Dynamic FPS", "Sparar orku í bakgrunni"),
        new Addon("krypton", "Krypton", "Léttari nettenging"),
        new Addon("continuity", "Continuity", "Tengdar áferðir, t.d. gler"),
        new Addon("3dskinlayers", "3D Skin Layers", "Ytra lag skinsins í 3D"),
        new Addon("not-enough-animations", "Not Enough Animations", "Fleiri hreyfingar í 3. persónu"),
        new Addon("entitytexturefeatures", "Entity Texture Features", "Fleiri áferðir á mobs"),
        new Addon("entity-model-features", "Entity Model Features", "Sérsniðin mob módel"),
        new Addon("appleskin", "AppleSkin", "Sýnir saturation og hvað matur fyllir mikið"),
        new Addon("simple-voice-chat", "Simple Voice Chat", "Talaðu við aðra í leiknum (VC)"),
        new Addon("chat-heads", "Chat Heads", "Haus við nöfn í chat"),
        new Addon("modmenu", "Mod Menu", "Sjáðu öll mods í leiknum"),
        new Addon("no-chat-reports", "No Chat Reports", "Slekkur á chat tilkynningum"),
        new Addon("language-reload", "Language Reload", "Hraðari tungumálaskipti"));

    // Allt sem gæti gefið forskot. Hvorki sýnt í leit né sett upp.
    private static final Pattern UNFAIR = Pattern.compile(String.join("|",
        "mini[\\s-]?map", "world[\\s-]?map", "\\bmaps?\\b", "journey[\\s-]?map", "xaero", "voxel[\\s-]?map", "radar", "waypoint",
        "x[\\s-]?ray", "free[\\s-]?cam", "free[\\s-]?look", "perspective", "camera[\\s-]?utils", "shoulder[\\s-]?surf",
        "auto[\\s-]?(click|totem|refill|fish|eat|tool|walk|mine|armou?r|crystal|anchor|attack|sprint|jump|bridg|place|build|farm|aim|swap|clutch|pot|heal)",
        "kill[\\s-]?aura", "\\baura\\b", "aim[\\s-]?(bot|assist|lock)", "trigger[\\s-]?bot", "\\breach\\b", "\\besp\\b",
        "\\btracers?\\b", "hit[\\s-]?box", "\\bhacks?\\b", "\\bhacked\\b", "cheat", "exploit", "baritone", "wurst",
        "meteor[\\s-]?client", "aristois", "full[\\s-]?bright", "gamma", "night[\\s-]?vision", "tweakeroo", "minihud",
        "item[\\s-]?scroller", "invmove", "inventory[\\s-]?(move|walk|profiles)", "\\bmacros?\\b", "bridging", "scaffold",
        "elytra[\\s-]?fly", "\\bflight\\b", "\\bfly\\b", "seed[\\s-]?(crack|map)", "chunk[\\s-]?(find|scan)", "\\bores?\\b",
        "trajector", "projectile", "\\boutline", "glowing", "health[\\s-]?(indicator|display|bar)", "damage[\\s-]?indicator",
        "entity[\\s-]?(radar|finder|list)", "player[\\s-]?(finder|radar|tracker|locat)", "\\bprinter\\b", "axiom", "crystal",
        "\\banchor", "\\bcps\\b", "double[\\s-]?click", "no[\\s-]?fall", "anti[\\s-]?(knockback|kb)", "nametag",
        "name[\\s-]?tag", "auto.{0,12}(totem|use|attack|click|pot)", "hacker",
        "ghost[\\s-]?block", "enemy", "armorglance", "shield[\\s-]?crosshair", "pvp[\\s-]?utils", "squake",
        "bunny[\\s-]?hop", "faster[\\s-]?ladder", "^lag\\b", "fake[\\s-]?lag",
        "distant[\\s-]?horizons", "distanthorizons", "\\bvoxy", "\\bbobby\\b",
        "fog", "darkness", "water[\\s-]?vision", "brightness", "fire[\\s-]?overlay", "invisib", "orthocamera",
        "behind[\\s-]?you", "chest[\\s-]?tracker", "plaques", "heart[\\s-]?indicator", "visualhealth", "entitystatus",
        "attack[\\s-]?through", "cut[\\s-]?through", "click[\\s-]?through", "hit[\\s-]?reg", "hit[\\s-]?range", "reacharound",
        "anti[\\s-]?lag", "cooldown", "jump[\\s-]?delay", "totem[\\s-]?(count|pop)",
        "pearl", "swap", "switch", "auto[\\s_-]?(drop|harvest|lectern|run|elytra|attribute|replant|respawn)", "afk[\\s-]?fish",
        "anti[\\s-]?afk", "\\bvein", "easy[\\s-]?place", "bedrock[\\s-]?miner", "inventory[\\s-]?control",
        "movement[\\s-]?in", "one[\\s-]?click[\\s-]?craft", "oneclickcraft", "fast[\\s-]?(recipe|xp)", "quick[\\s-]?exp",
        "slot[\\s-]?cycl", "script", "\\btas\\b", "tweaker", "spoof", "client[\\s-]?brand", "client[\\s-]?id", "fake",
        "world[\\s-]?download",
        "skyblock", "\\bodin\\b", "noamm", "scatha", "skyocean", "\\bstella\\b", "catharsis", "\\bapec\\b", "saturnclient"
    ), Pattern.CASE_INSENSITIVE);

    /** Slugs sem eru aldrei sýnd í leit. */
    private static final Set<String> HIDDEN = Set.of("fabric-api", "nokk-client", "nokkclient");
    /** Modrinth verkefni sem eru aldrei sett upp. */
    private static final Set<String> PROTECTED_PROJECTS = Set.of("P7dR8mSH");

    /** Er þetta mod sanngjarnt? Athugar slug, nafn og lýsingu. */
    public static boolean fair(String slug, String name, String description) {
        // The three fields are joined with spaces and searched case-insensitively, so a match in
        // any field rejects the mod; for example a slug containing "xaero" fails even with a
        // harmless name. Because ^ is used without MULTILINE, "^lag\b" can only match at the start
        // of the slug.
        return !UNFAIR.matcher(slug + " " + name + " " + description).find();
    }

    /**
     * Sent as the User-Agent header on every API call and every file download.
     */
    private static final String UA = "NokkClient/1.0 (launcher.example)";
    /**
     * One shared client with a 10-second connect timeout that follows redirects; get() and
     * download() set their own per-request timeouts.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).followRedirects(HttpClient.Redirect.NORMAL).build();
    /**
     * Reads and writes addons.json, pretty-printed so the file stays readable by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * A single worker means searches, installs and uninstalls run strictly in submission order, so
     * two installs never interleave their load and save of State; it is a daemon so it never keeps
     * the game process alive.
     */
    private static final ExecutorService POOL = Executors.newSingleThreadExecutor(r -> { Thread t = new Thread(r, "nokk-mod-store"); t.setDaemon(true); return t; });
    /** Slugs sem hafa verið sett upp eða fjarlægð í þessari keyrslu, þangað til leikurinn er endurræstur. */
    private static final Set<String> changed = Collections.synchronizedSet(new LinkedHashSet<>());

    // Útgáfunafnið, eins og Modrinth þekkir það
    public static String mcVersion() { return SharedConstants.getCurrentVersion().name(); }
    /**
     * Root for mods/, addons.json, addons-remove.json and restart.flag.
     */
    private static Path gameDir() { return FabricLoader.getInstance().getGameDir(); }
    private static Path modsDir() { return gameDir().resolve("mods"); }

    // ---------- leit ----------

    public static void search(String query, int offset, Consumer<List<Addon>> done) {
        // All network work happens on POOL; done receives null if anything failed and a list,
        // possibly empty, if the request succeeded. An exception partway through the hits loop
        // still delivers the entries added so far.
        POOL.execute(() -> {
            List<Addon> out = null;
            try {
                // Each inner list is one condition: Fabric mods listed for the running game
                // version that can run on the client and do not require the server side.
                String facets = "[[\"project_type:mod\"],[\"categories:fabric\"],[\"versions:" + mcVersion() + "\"],"
                    + "[\"client_side:required\",\"client_side:optional\"],[\"server_side:optional\",\"server_side:unsupported\"]]";
                // A blank query sorts by downloads and sends no query parameter; otherwise results
                // sort by relevance on the trimmed text. With limit 40, offset 0 gives the first
                // page and offset 40 the second.
                String url = "https://api.modrinth.com/v2/search?limit=40&index=" + (query.isBlank() ? "downloads" : "relevance")
                    + "&offset=" + offset + "&facets=" + enc(facets) + (query.isBlank() ? "" : "&query=" + enc(query.trim()));
                // get() throws on any status other than 200, which lands in the catch below.
                JsonArray hits = JsonParser.parseString(get(url)).getAsJsonObject().getAsJsonArray("hits");
                out = new ArrayList<>();
                for (var el : hits) {
                    JsonObject h = el.getAsJsonObject();
                    String slug = str(h, "slug");
                    // Entries without a slug are dropped along with the HIDDEN slugs.
                    if (slug.isEmpty() || HIDDEN.contains(slug)) continue;
                    boolean library = false;
                    // Any category equal to "library" marks the hit; the loop does not stop early,
                    // but the result is the same.
                    for (var c : h.getAsJsonArray("categories")) if (c.getAsString().equals("library")) library = true;
                    if (library) continue; // library; sjást ekki þegar leitað er að „viðbætur"
                    String name = str(h, "title"), desc = str(h, "description");
                    if (!fair(slug, name, desc)) continue; // ósanngjarnt: aldrei sýnt í leit
                    // A search result carries its real download count rather than -1, so it is
                    // never treated as a hand-picked entry.
                    out.add(new Addon(slug, name, desc, h.get("downloads").getAsLong()));
                }
            } catch (Exception e) {
                // Only logged at debug level, so being offline adds no warnings; the caller still
                // gets null.
                NokkClient.LOGGER.debug("Mod leit: {}", e.toString()); // offline: ekki klikka
            }
            final List<Addon> r = out;
            // The callback runs on the client thread, so done may touch screens and game state
            // directly.
            Minecraft.getInstance().execute(() -> done.accept(r));
        });
    }

    // ---------- uppsetning ----------
    // Allt sem við setjum inn, vensl líka, hverfur þegar viðbótinni er eytt og engin önnur
    // viðbót á skrána lengur. Haldið í addons.json.

    private static final class State {
        /**
         * Maps each addon slug to the file name of its own jar; ownedByNokk and install read and
         * write it.
         */
        Map<String, String> main = new LinkedHashMap<>();      // slug ↦ aðalskrá
        /**
         * Maps each jar file name to the slugs that need it. If addon x pulls in dependency d.jar
         * and the user later installs d itself, the set becomes {d, x}, so removing x keeps the
         * jar.
         */
        Map<String, Set<String>> owners = new LinkedHashMap<>(); // skrá ↦ þær viðbætur sem eiga hana
    }

    /** Í leikjamöppunni, ekki í mods/. */
    private static Path stateFile() { return gameDir().resolve("addons.json"); }

    /**
     * Shares the class lock with save, pendingRemoval and writeRemoval, so a read never overlaps a
     * write. A missing, unreadable or malformed file yields an empty State, and a null field is
     * replaced so callers never see a null map. Each call returns a new object, so changes take
     * effect only through save.
     */
    private static synchronized State load() {
        try {
            if (Files.exists(stateFile())) {
                State s = GSON.fromJson(Files.readString(stateFile()), State.class);
                if (s != null) {
                    if (s.main == null) s.main = new LinkedHashMap<>();
                    if (s.owners == null) s.owners = new LinkedHashMap<>();
                    return s;
                }
            }
        } catch (Exception ignored) {}
        return new State();
    }

    /**
     * Rewrites the whole file each time, creating the game directory first if needed.
     */
    private static synchronized void save(State s) throws IOException {
        Files.createDirectories(stateFile().getParent());
        Files.writeString(stateFile(), GSON.toJson(s));
    }

    /** Settum við upp þessa viðbót? Bara á meðan skráin er til og er ekki merkt til eyðingar. */
    public static boolean ownedByNokk(String slug) {
        // Reads addons.json and addons-remove.json on every call; a recorded jar that was deleted
        // by hand or is waiting for deletion does not count.
        String f = load().main.get(slug);
        return f != null && Files.exists(modsDir().resolve(f)) && !pendingRemoval().contains(f);
    }

    /**
     * Falls back to the mods Fabric loaded at startup and tries the slug as written, without
     * hyphens and with underscores; for "dynamic-fps" that is "dynamic-fps", "dynamicfps" and
     * "dynamic_fps".
     */
    public static boolean isInstalled(String slug) {
        if (ownedByNokk(slug)) return true;
        // Eftir breytingu í þessari keyrslu segir FabricLoader ekki lengur rétt til.
        if (changed.contains(slug)) return false;
        FabricLoader fl = FabricLoader.getInstance();
        return fl.isModLoaded(slug) || fl.isModLoaded(slug.replace("-", "")) || fl.isModLoaded(slug.replace('-', '_'));
    }

    /** Hefur eitthvað breyst sem þarf endurræsingu? */
    public static boolean restartNeeded() {
        // Set once any install or uninstall succeeds in this session; nothing clears it.
        return !changed.isEmpty();
    }

    /**
     * The fairness check is repeated here because callers can pass any Addon, including
     * hand-picked entries. The message starts with a Minecraft colour code: §c for refused or
     * failed, §e for unavailable, §a for success.
     */
    public static void install(Addon addon, Consumer<String> done) {
        POOL.execute(() -> {
            String msg;
            if (!fair(addon.slug(), addon.name(), addon.description())) {
                // Leit síar þetta líka, en athugum aftur.
                msg = "§c" + addon.name() + " er ekki leyft (gæti gefið forskot).";
            } else try {
                Files.createDirectories(modsDir());
                State s = load();
                // A fresh visited set per install, and the slug passed as both project and owner,
                // so the top-level jar is owned by the addon itself.
                String main = installProject(addon.slug(), addon.slug(), s, new HashSet<>());
                // installProject returns null when no version exists for this game version or the
                // project is in PROTECTED_PROJECTS.
                if (main == null) msg = "§e" + addon.name() + " er ekki til fyrir " + mcVersion() + " ennþá.";
                else {
                    // Owners were already saved inside installProject; this adds the slug-to-jar
                    // link.
                    s.main.put(addon.slug(), main); save(s);
                    // Must run after the new owners are in s, so a jar that was queued for
                    // deletion and is now needed again comes off the list.
                    unmarkRemoval(s);
                    changed.add(addon.slug());
                    msg = "§a" + addon.name() + " sett upp! Endurræstu til að nota það.";
                }
            } catch (Exception e) {
                NokkClient.LOGGER.warn("Gat ekki sett upp {}", addon.slug(), e);
                // Uses the exception's class name when it has no message.
                msg = "§cGat ekki sett upp " + addon.name() + ": " + (e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName());
            }
            final String m = msg;
            Minecraft.getInstance().execute(() -> done.accept(m));
        });
    }

    /** Setur nýjustu útgáfuna í mods/ og sækir vensl. {@code owner} er viðbótin sem tekur við eign. */
    private static String installProject(String idOrSlug, String owner, State s, Set<String> visited) throws Exception {
        // Stops cycles and repeated dependencies within one install; a project seen before returns
        // null.
        if (!visited.add(idOrSlug)) return null;
        // Restricts versions to the Fabric loader and the running game version, each sent as a
        // URL-encoded JSON array.
        String q = "?loaders=" + enc("[\"fabric\"]") + "&game_versions=" + enc("[\"" + mcVersion() + "\"]");
        JsonArray versions = JsonParser.parseString(get("https://api.modrinth.com/v2/project/" + idOrSlug + "/version" + q)).getAsJsonArray();
        if (versions.isEmpty()) return null;
        // Takes the first version the API returns.
        JsonObject v = versions.get(0).getAsJsonObject();
        // Compared by project_id, so the block holds whether the caller passed a slug or an id,
        // and nothing of the project, including its dependencies, is installed.
        if (PROTECTED_PROJECTS.contains(v.get("project_id").getAsString())) return null; // aldrei sett upp
        // Only dependencies marked required and with a project id are followed, all under the same
        // owner and before the main jar. A dependency that returns null is skipped, while an
        // exception aborts the whole install.
        for (var d : v.getAsJsonArray("dependencies")) { // venslin eign þess sem kallar
            JsonObject dep = d.getAsJsonObject();
            if (!"required".equals(dep.get("dependency_type").getAsString()) || !dep.has("project_id") || dep.get("project_id").isJsonNull()) continue;
            installProject(dep.get("project_id").getAsString(), owner, s, visited);
        }
        JsonObject file = primaryFile(v);
        String name = file.get("filename").getAsString();
        // The name must be a plain .jar file name so resolving it cannot leave mods/.
        if (name.contains("/") || name.contains("\\") || !name.endsWith(".jar")) throw new IOException("Skrítið skráarnafn frá Modrinth");
        Path target = modsDir().resolve(name);
        // An existing jar is never downloaded again; a download goes to a .part file and gets its
        // final name only after its SHA-1 matches.
        if (!Files.exists(target)) { // skráin gæti þegar verið til vegna annarrar viðbótar
            String sha1 = file.getAsJsonObject("hashes").get("sha1").getAsString();
            Path tmp = modsDir().resolve(name + ".part");
            download(file.get("url").getAsString(), tmp);
            // equalsIgnoreCase because HexFormat produces lowercase hex and the API value may
            // differ in case.
            if (!sha1.equalsIgnoreCase(sha1(tmp))) { Files.deleteIfExists(tmp); throw new IOException(name + " skemmdist við niðurhal, reyndu aftur."); }
            Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING);
        } else if (!idOrSlug.equals(owner) && !s.owners.containsKey(name) && !pendingRemoval().contains(name)) return name; // vensl sem notandinn setti sjálfur: ekki okkar
        // Saved after every file, so dependency ownership is kept even if a later step of the
        // install fails.
        s.owners.computeIfAbsent(name, k -> new TreeSet<>()).add(owner); save(s); // vensl haldast skráð þó aðalskráin klikki
        return name;
    }

    // ---------- fjarlæging ----------

    public static void uninstall(Addon addon, Consumer<String> done) {
        POOL.execute(() -> {
            String msg;
            try {
                State s = load();
                // Removes the addon's own record; its jars go only if no other addon still owns
                // them.
                s.main.remove(addon.slug());
                List<String> later = new ArrayList<>();
                // Removes this slug from every owner set. Example: with a.jar owned by {x} and
                // b.jar by {x, y}, uninstalling x deletes a.jar and leaves b.jar owned by {y}.
                var it = s.owners.entrySet().iterator();
                while (it.hasNext()) {
                    var en = it.next();
                    en.getValue().remove(addon.slug());
                    if (en.getValue().isEmpty()) { // engin enn þörf: fjarlægjum
                        // A jar that cannot be deleted now is queued in later, and its entry is
                        // removed from owners either way.
                        try { Files.deleteIfExists(modsDir().resolve(en.getKey())); }
                        catch (IOException locked) { later.add(en.getKey()); } // skráin er læst meðan leikurinn keyrir
                        it.remove();
                    }
                }
                save(s);
                // Merges the queued jars into addons-remove.json, keeping earlier entries.
                if (!later.isEmpty()) { var set = pendingRemoval(); set.addAll(later); writeRemoval(set); }
                // Marked even if no file was deleted, so isInstalled stops trusting the loader for
                // this slug.
                changed.add(addon.slug());
                msg = "§e" + addon.name() + " fjarlægt. Endurræstu til að klára.";
            } catch (Exception e) { msg = "§cGat ekki fjarlægt " + addon.name() + "."; }
            final String m = msg;
            Minecraft.getInstance().execute(() -> done.accept(m));
        });
    }

    // ---------- skrár sem bíða eyðingar ----------

    private static Path removalFile() { return gameDir().resolve("addons-remove.json"); }

    /**
     * Read from disk on every call; a missing or unreadable file gives an empty set, and insertion
     * order is kept.
     */
    private static synchronized Set<String> pendingRemoval() {
        Set<String> out = new LinkedHashSet<>();
        try {
            if (Files.exists(removalFile()))
                for (var e : JsonParser.parseString(Files.readString(removalFile())).getAsJsonArray()) out.add(e.getAsString());
        } catch (Exception ignored) {}
        return out;
    }

    private static synchronized void writeRemoval(Set<String> set) throws IOException {
        // An empty set removes the file instead of writing an empty array.
        if (set.isEmpty()) { Files.deleteIfExists(removalFile()); return; }
        JsonArray arr = new JsonArray(); set.forEach(arr::add);
        Files.writeString(removalFile(), arr.toString());
    }

    /** Skrár sem eru aftur í notkun eru teknar af eyðingarlistanum. */
    private static void unmarkRemoval(State s) throws IOException {
        Set<String> set = pendingRemoval();
        // removeIf reports whether anything was removed, so the file is rewritten only when it
        // actually changed.
        if (!set.isEmpty() && set.removeIf(f -> s.owners.containsKey(f))) writeRemoval(set);
    }

    // ---------- endurræsing ----------

    /** Getur ræsirinn endurræst leikinn sjálfkrafa? */
    public static boolean canAutoRestart() {
        // Any value counts; only whether the property is set at all matters.
        return System.getProperty("nokk.launcher") != null;
    }

    /**
     * Skrifar restart.flag ef ræsirinn er til staðar og lokar svo leiknum.
     */
    public static void restart() {
        Minecraft mc = Minecraft.getInstance();
        if (canAutoRestart()) {
            // The flag holds the current time in milliseconds. If writing it fails, this is only
            // logged and the game still stops.
            try { Files.writeString(gameDir().resolve("restart.flag"), String.valueOf(System.currentTimeMillis())); }
            catch (IOException e) { NokkClient.LOGGER.warn("Gat ekki skrifað restart.flag", e); }
        }
        // Leaves the current world first, if there is one, before stopping.
        if (mc.level != null) mc.disconnectFromWorld(Component.literal("Endurræsi"));
        mc.stop();
    }

    // ---------- hjálparföll ----------

    /** Aðalskráin sem Modrinth merkir, annars sú fyrsta. */
    private static JsonObject primaryFile(JsonObject version) {
        // Returns the first file flagged primary, otherwise the first file in the list.
        JsonArray files = version.getAsJsonArray("files");
        for (var f : files) if (f.getAsJsonObject().get("primary").getAsBoolean()) return f.getAsJsonObject();
        return files.get(0).getAsJsonObject();
    }

    private static String str(JsonObject o, String k) {
        // A missing or JSON-null key gives "", and runs of whitespace collapse to one space, so
        // "A\n\n  B " becomes "A B" for both display and fair().
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString().replaceAll("\\s+", " ").trim() : "";
    }

    private static String get(String url) throws IOException, InterruptedException {
        // 20-second request timeout; a non-200 status becomes an IOException whose message reaches
        // the player through install.
        HttpResponse<String> res = HTTP.send(HttpRequest.newBuilder(URI.create(url)).header("User-Agent", UA).timeout(Duration.ofSeconds(20)).GET().build(), HttpResponse.BodyHandlers.ofString());
        if (res.statusCode() != 200) throw new IOException("Modrinth svaraði " + res.statusCode());
        return res.body();
    }

    private static void download(String url, Path to) throws IOException, InterruptedException {
        // A URL outside the Modrinth CDN prefix is refused before any request is sent.
        if (!url.startsWith("https://cdn.modrinth.com/")) throw new IOException("Skrá kemur ekki frá Modrinth");
        HttpResponse<InputStream> res = HTTP.send(HttpRequest.newBuilder(URI.create(url)).header("User-Agent", UA).timeout(Duration.ofMinutes(5)).GET().build(), HttpResponse.BodyHandlers.ofInputStream());
        // The try block closes the body stream even when the status check throws.
        try (InputStream in = res.body()) {
            if (res.statusCode() != 200) throw new IOException("Niðurhal svaraði " + res.statusCode());
            // REPLACE_EXISTING overwrites a .part file left over from an earlier attempt.
            Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static String sha1(Path p) throws Exception {
        // Reads the whole file into memory and returns lowercase hex.
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(p)));
    }

    /**
     * Form-style UTF-8 encoding, so spaces become '+'.
     */
    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }
}
