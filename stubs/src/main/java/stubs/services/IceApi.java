// Stand-in for Ice Client's own API (api.server-one.example): capes and the Public Worlds list.
package stubs.services;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.services.Services.need;

import stubs.services.Services.Bad;
import stubs.services.Services.Reply;
import stubs.services.Services.Req;

final class IceApi {
    private IceApi() {}

    private static final Set<String> ISSUED = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> CAPES = new ConcurrentHashMap<>(); // profile (no dashes) → cape
    private static final Map<String, JsonObject> WORLDS = new LinkedHashMap<>(); // token → listing, guarded by itself
    private static final int WORLD_MAX = 8; // an opened singleplayer world takes 8 players

    static Reply handle(Req r) {
        if (r.method().equals("GET") && r.path().startsWith("/cape/")) return cape(r.path().substring(6));
        if (r.is("GET", "/worlds")) return worlds();
        if (!r.method().equals("POST")) return Reply.error(404, "error", "not found");
        return switch (r.path()) {
            case "/challenge" -> challenge();
            case "/equip" -> equip(r.json());
            case "/worlds/open" -> open(r.json());
            case "/worlds/heartbeat" -> heartbeat(r.json());
            case "/worlds/close" -> close(r.json());
            default -> Reply.error(404, "error", "not found");
        };
    }

    private static Reply challenge() {
        String id = UUID.randomUUID().toString().replace("-", "");
        ISSUED.add(id);
        JsonObject o = new JsonObject();
        o.addProperty("serverId", id);
        return Reply.json(200, o);
    }

    /** The profile that joined with this serverId after it was issued (used up), or null. */
    private static String joined(String serverId) {
        String profile = ISSUED.contains(serverId) ? Mojang.JOINED.remove(serverId) : null;
        if (profile != null) ISSUED.remove(serverId);
        return profile;
    }

    private static Reply equip(JsonObject b) {
        need(b, "name");
        String serverId = need(b, "serverId");
        JsonElement c = b.get("cape");
        if (c != null && !c.isJsonNull() && !(c.isJsonPrimitive() && c.getAsJsonPrimitive().isString())) throw new Bad("cape must be a string or null");
        String profile = joined(serverId);
        if (profile == null) return Reply.error(403, "error", "not joined with this serverId");
        if (c == null || c.isJsonNull()) CAPES.remove(profile);
        else CAPES.put(profile, c.getAsString());
        System.out.println("IceApi: cape of " + b.get("name").getAsString() + " = " + CAPES.get(profile));
        return Reply.json(200, new JsonObject());
    }

    private static Reply cape(String uuid) {
        if (!uuid.matches("[0-9a-fA-F]{32}")) return Reply.error(400, "error", "uuid without dashes expected");
        JsonObject o = new JsonObject();
        o.addProperty("cape", CAPES.get(uuid.toLowerCase()));
        return Reply.json(200, o);
    }

    private static Reply worlds() {
        JsonArray list = new JsonArray();
        synchronized (WORLDS) {
            WORLDS.values().forEach(list::add);
        }
        JsonObject o = new JsonObject();
        o.add("worlds", list);
        return Reply.json(200, o);
    }

    private static Reply open(JsonObject b) {
        JsonObject w = new JsonObject();
        w.addProperty("host", need(b, "name"));
        String serverId = need(b, "serverId");
        w.addProperty("address", need(b, "address"));
        w.addProperty("world", need(b, "world"));
        w.addProperty("mode", need(b, "mode"));
        w.addProperty("online", 1); // the host, until the first heartbeat
        w.addProperty("max", WORLD_MAX);
        if (joined(serverId) == null) return Reply.error(403, "error", "not joined with this serverId");
        String token = UUID.randomUUID().toString().replace("-", "");
        synchronized (WORLDS) {
            WORLDS.put(token, w);
        }
        System.out.println("IceApi: world opened " + w);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        return Reply.json(200, o);
    }

    private static Reply heartbeat(JsonObject b) {
        String token = need(b, "token");
        int online;
        try {
            online = b.get("online").getAsInt();
        } catch (RuntimeException e) {
            throw new Bad("missing online");
        }
        synchronized (WORLDS) {
            JsonObject w = WORLDS.get(token);
            if (w == null) return Reply.error(404, "error", "unknown token");
            w.addProperty("online", online);
        }
        return Reply.json(200, new JsonObject());
    }

    private static Reply close(JsonObject b) {
        String token = need(b, "token");
        synchronized (WORLDS) {
            if (WORLDS.remove(token) == null) return Reply.error(404, "error", "unknown token");
        }
        System.out.println("IceApi: world closed");
        return Reply.json(200, new JsonObject());
    }
}
