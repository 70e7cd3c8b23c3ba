// Stand-in for Modrinth (api.modrinth.com search and versions, cdn.modrinth.com files) over the catalog stubs/modrinth.json.
package stubs.services;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.HexFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.services.Services.Bad;
import stubs.services.Services.Reply;
import stubs.services.Services.Req;

final class Modrinth {
    private Modrinth() {}

    private static final List<JsonObject> HITS = new ArrayList<>();                 // search form of each project
    private static final Map<String, String> IDS = new HashMap<>();                  // id or slug → project id
    private static final Map<String, List<JsonObject>> VERSIONS = new HashMap<>();   // project id → versions, newest first
    private static final Map<String, byte[]> FILES = new HashMap<>();                // cdn path → bytes
    private static final Set<String> CORRUPT = ConcurrentHashMap.newKeySet();

    static synchronized void load(Path catalog) throws IOException {
        if (!HITS.isEmpty()) return;
        JsonArray projects = JsonParser.parseString(Files.readString(catalog)).getAsJsonObject().getAsJsonArray("projects");
        Map<String, String> slugs = new HashMap<>();
        for (JsonElement e : projects) slugs.put(str(e.getAsJsonObject(), "project_id"), str(e.getAsJsonObject(), "slug"));
        for (JsonElement e : projects) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            String id = str(p, "project_id");
            Set<String> categories = strings(p.get("categories")), games = new LinkedHashSet<>();
            List<JsonObject> versions = new ArrayList<>();
            for (JsonElement ve : p.remove("versions").getAsJsonArray()) {
                JsonObject v = ve.getAsJsonObject();
                v.addProperty("project_id", id);
                categories.addAll(strings(v.get("loaders"))); // search lists the loaders among the categories
                games.addAll(strings(v.get("game_versions")));
                for (JsonElement fe : v.getAsJsonArray("files")) {
                    JsonObject f = fe.getAsJsonObject();
                    String path = "/data/" + id + "/versions/" + str(v, "id") + "/" + str(f, "filename");
                    byte[] bytes = jar(p, v, f.get("primary").getAsBoolean(), slugs);
                    FILES.put(path, bytes);
                    f.addProperty("url", "https://cdn.modrinth.com" + path);
                    f.addProperty("size", bytes.length);
                    JsonObject hashes = new JsonObject();
                    // Only a sha1 hash is listed, whereas files on real Modrinth also carry a
                    // sha512 hash.
                    hashes.addProperty("sha1", sha1(bytes));
                    f.add("hashes", hashes);
                }
                versions.add(v);
            }
            versions.sort(Comparator.comparing((JsonObject v) -> str(v, "date_published")).reversed());
            p.add("categories", array(categories));
            p.add("versions", array(games));
            HITS.add(p);
            IDS.put(id, id);
            IDS.put(str(p, "slug"), id);
            VERSIONS.put(id, versions);
        }
        System.out.println("Modrinth: " + HITS.size() + " projects, " + FILES.size() + " files");
    }

    static void corruptNext(String filename) {
        CORRUPT.add(filename);
    }

    static Reply api(Req r) {
        if (!r.method().equals("GET")) return Reply.error(405, "error", "method not allowed");
        if (r.path().equals("/v2/search")) return search(r.query());
        String[] seg = r.path().split("/");
        // Only search and a project's version list are served here. Every other route gives 404
        // and any method but GET gives 405, whereas the real API has many more routes.
        if (seg.length == 5 && seg[1].equals("v2") && seg[2].equals("project") && seg[4].equals("version")) return versions(seg[3], r.query());
        return Reply.error(404, "error", "not_found");
    }

    static Reply cdn(Req r) {
        byte[] bytes = FILES.get(r.path());
        if (!r.method().equals("GET") || bytes == null) return Reply.error(404, "error", "not_found");
        String name = r.path().substring(r.path().lastIndexOf('/') + 1);
        // The real CDN has nothing like this. Each name queued by corruptNext is served damaged
        // once: one middle byte is flipped, so the bytes no longer match the listed sha1.
        if (CORRUPT.remove(name)) {
            bytes = bytes.clone();
            bytes[bytes.length / 2] ^= 0x5a;
            System.out.println("Modrinth: served corrupted " + name);
        }
        return new Reply(200, "application/java-archive", bytes);
    }

    // ---------- search ----------

    private static Reply search(Map<String, String> q) {
        String query = q.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
        String index = q.getOrDefault("index", "relevance");
        // Only relevance and downloads are accepted. Other indices that the real API offers, such
        // as newest, updated and follows, are refused here.
        if (!index.equals("relevance") && !index.equals("downloads")) throw new Bad("unsupported index " + index);
        int offset = number(q, "offset", 0), limit = number(q, "limit", 10);
        if (limit > 100) throw new Bad("limit must be at most 100");
        List<List<String>> facets = facets(q.get("facets"));
        String[] terms = query.isEmpty() ? new String[0] : query.split("\\s+");

        List<JsonObject> found = new ArrayList<>();
        Map<JsonObject, Integer> score = new IdentityHashMap<>();
        for (JsonObject p : HITS) {
            // Ranking is a plain score here, not the real search engine's. Each query term adds 3
            // when it is in the slug or title and 1 when it is only in the description, and a
            // project missing any term is dropped. For example, a title holding both words of
            // "fast mod" scores 6.
            if (!facets.stream().allMatch(group -> group.stream().anyMatch(f -> matches(p, f)))) continue;
            String title = (str(p, "slug") + " " + str(p, "title")).toLowerCase(Locale.ROOT);
            String text = str(p, "description").toLowerCase(Locale.ROOT);
            int s = 0;
            boolean all = true;
            for (String t : terms) {
                if (title.contains(t)) s += 3;
                else if (text.contains(t)) s += 1;
                else all = false;
            }
            if (!all) continue;
            found.add(p);
            score.put(p, s);
        }
        Comparator<JsonObject> byDownloads = Comparator.comparingLong((JsonObject p) -> p.get("downloads").getAsLong()).reversed();
        found.sort(index.equals("relevance") ? Comparator.comparing((JsonObject p) -> -score.get(p)).thenComparing(byDownloads) : byDownloads);

        JsonArray hits = new JsonArray();
        found.stream().skip(offset).limit(limit).forEach(hits::add);
        JsonObject o = new JsonObject();
        o.add("hits", hits);
        o.addProperty("offset", offset);
        o.addProperty("limit", limit);
        o.addProperty("total_hits", found.size());
        return Reply.json(200, o);
    }

    /** The facets parameter: OR-groups of "key:value", all groups ANDed. */
    private static List<List<String>> facets(String raw) {
        List<List<String>> out = new ArrayList<>();
        if (raw == null || raw.isBlank()) return out;
        try {
            for (JsonElement group : JsonParser.parseString(raw).getAsJsonArray()) {
                List<String> g = new ArrayList<>();
                for (JsonElement f : group.getAsJsonArray()) {
                    String s = f.getAsString();
                    int c = s.indexOf(':');
                    if (c <= 0) throw new Bad("facet must be key:value: " + s);
                    g.add(s);
                }
                out.add(g);
            }
        } catch (Bad e) {
            throw e;
        } catch (RuntimeException e) {
            throw new Bad("facets must be a JSON array of arrays of strings");
        }
        return out;
    }

    private static boolean matches(JsonObject p, String facet) {
        int c = facet.indexOf(':');
        String key = facet.substring(0, c), value = facet.substring(c + 1);
        JsonElement field = p.get(key);
        // Facets only test equality with a project field here. Operator forms that the real API
        // accepts, such as != or >=, and a downloads facet, are refused.
        if (field == null || key.equals("downloads")) throw new Bad("unknown facet " + key);
        if (field.isJsonArray()) return strings(field).contains(value);
        return field.getAsString().equals(value);
    }

    // ---------- versions ----------

    private static Reply versions(String idOrSlug, Map<String, String> q) {
        String id = IDS.get(idOrSlug);
        if (id == null) return Reply.error(404, "error", "not_found");
        Set<String> loaders = jsonList(q.get("loaders")), games = jsonList(q.get("game_versions"));
        JsonArray out = new JsonArray();
        for (JsonObject v : VERSIONS.get(id)) {
            // Query parameters other than loaders and game_versions are ignored, including
            // featured, which the real endpoint honours.
            if (loaders != null && strings(v.get("loaders")).stream().noneMatch(loaders::contains)) continue;
            if (games != null && strings(v.get("game_versions")).stream().noneMatch(games::contains)) continue;
            out.add(v);
        }
        return Reply.json(200, out);
    }

    private static Set<String> jsonList(String raw) {
        if (raw == null) return null;
        try {
            return strings(JsonParser.parseString(raw).getAsJsonArray());
        } catch (RuntimeException e) {
            throw new Bad("expected a JSON array of strings: " + raw);
        }
    }

    // ---------- the files ----------

    /** A small jar: a primary file holds the loader's mod metadata, any other file a note. */
    private static byte[] jar(JsonObject p, JsonObject v, boolean primary, Map<String, String> slugs) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            String name, text;
            if (!primary) {
                name = "README.txt";
                text = str(p, "title") + " " + str(v, "version_number") + " (extra file)\n";
            } else if (strings(v.get("loaders")).contains("fabric")) {
                JsonObject depends = new JsonObject();
                depends.addProperty("fabricloader", "*");
                depends.add("minecraft", v.get("game_versions"));
                for (JsonElement d : v.getAsJsonArray("dependencies")) {
                    JsonObject dep = d.getAsJsonObject();
                    if (str(dep, "dependency_type").equals("required")) depends.addProperty(slugs.get(str(dep, "project_id")), "*");
                }
                JsonObject mod = new JsonObject();
                mod.addProperty("schemaVersion", 1);
                mod.addProperty("id", str(p, "slug"));
                mod.addProperty("version", str(v, "version_number"));
                mod.addProperty("name", str(p, "title"));
                mod.addProperty("description", str(p, "description"));
                mod.add("depends", depends);
                name = "fabric.mod.json";
                text = mod.toString();
            } else {
                name = "META-INF/neoforge.mods.toml";
                text = "[[mods]]\nmodId=\"" + str(p, "slug").replace('-', '_') + "\"\nversion=\"" + str(v, "version_number") + "\"\n";
            }
            ZipEntry entry = new ZipEntry(name);
            entry.setTime(0); // the same bytes on every start
            zip.putNextEntry(entry);
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static String sha1(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(bytes));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------- helpers ----------

    private static int number(Map<String, String> q, String key, int def) {
        try {
            int n = q.containsKey(key) ? Integer.parseInt(q.get(key)) : def;
            if (n < 0) throw new NumberFormatException();
            return n;
        } catch (NumberFormatException e) {
            throw new Bad(key + " must be a number >= 0");
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Set<String> strings(JsonElement array) {
        Set<String> out = new LinkedHashSet<>();
        if (array != null) for (JsonElement e : array.getAsJsonArray()) out.add(e.getAsString());
        return out;
    }

    private static JsonArray array(Set<String> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }
}
