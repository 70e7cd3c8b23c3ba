package is.dorrono.client.cosmetic;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.exceptions.AuthenticationException;

import is.dorrono.client.NokkClient;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;

/**
 * Manages the IceCraft cosmetic capes.
 *
 * <p>Cape textures are shipped with the client. Which cape another player wears is looked up
 * from the cape api and cached per uuid.
 */
public final class CapeManager {

    private CapeManager() {}

    // Order is the in-game picker order.
    public static final Map<String, String> CAPES = new LinkedHashMap<>();

    static {
        CAPES.put("ice_red",  "IceCraft Rautt");
        CAPES.put("ice_dark", "IceCraft Dökkt");
        CAPES.put("ice_gold", "IceCraft Gull");
    }

    /** Re-check other players' capes this often after a successful lookup. */
    private static final long REFRESH_MS = 5 * 60_000;
    /** How long to back off after a failed lookup before trying again. */
    private static final long RETRY_MS = 60_000;

    /**
     * cape is null for none, fetchedAt is in wall-clock ms, and ok picks which refresh interval
     * applies.
     */
    private record Entry(String cape, long fetchedAt, boolean ok) {}

    private static final Map<UUID, Entry> CACHE = new ConcurrentHashMap<>();
    private static final Map<UUID, Boolean> PENDING = new ConcurrentHashMap<>();
    private static final Map<String, ClientAsset.Texture> TEXTURES = new ConcurrentHashMap<>();

    /**
     * Two daemon workers, so they never hold the JVM open on exit. Lookups and equips beyond two
     * wait in the queue.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "Nokk-Capes");
        t.setDaemon(true);
        return t;
    });

    private static final HttpClient HTTP = HttpClient.newBuilder()
        .connectTimeout(Duration.ofSeconds(5))
        .build();

    /** Every cape id, in picker order. */
    public static List<String> ids() {
        return List.copyOf(CAPES.keySet());
    }

    /** The bundled texture file, for blitting in the cosmetics screen. */
    public static Identifier textureId(String cape) {
        return Identifier.fromNamespaceAndPath(NokkClient.MOD_ID, "textures/cape/" + cape + ".png");
    }

    /** A full {@link ClientAsset.Texture} for rendering the cape on a model. */
    public static ClientAsset.Texture texture(String cape) {
        // One texture object per cape id, created on first use and reused after.
        return TEXTURES.computeIfAbsent(cape, c ->
            new ClientAsset.ResourceTexture(Identifier.fromNamespaceAndPath(NokkClient.MOD_ID, "cape/" + c)));
    }

    private static String api() {
        String url = NokkClient.CONFIG.api;
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * The cape wanted for this uuid, or {@code null} for none.
     * <p>Safe to call on the render thread every frame - no part of this blocks.
     */
    public static String capeFor(UUID uuid) {
        if (uuid == null) return null;

        Minecraft mc = Minecraft.getInstance();

        // Our own setting is never stale, so don't hit the network for it.
        if (uuid.equals(mc.getUser().getProfileId())) {
            String c = NokkClient.CONFIG.cape;
            // A config value that is no longer in CAPES renders as no cape.
            return c != null && CAPES.containsKey(c) ? c : null;
        }

        // Only version 4 (online account) uuids are looked up; offline-mode uuids are name based.
        if (uuid.version() != 4) return null;

        Entry e = CACHE.get(uuid);
        long now = System.currentTimeMillis();
        // A good answer is re-fetched after REFRESH_MS and a failed one after RETRY_MS. Until the
        // background lookup lands, the old cape is returned, or null on a first sight. For
        // example, an ok entry fetched at 0 starts a new fetch on the first call after 300000 ms.
        if (e == null || now - e.fetchedAt > (e.ok ? REFRESH_MS : RETRY_MS)) fetch(uuid);
        return e == null ? null : e.cape;
    }

    private static void fetch(UUID uuid) {
        // Only one lookup per uuid is in flight at a time. Without this, the render thread calling
        // every frame would queue a request per frame.
        if (PENDING.putIfAbsent(uuid, Boolean.TRUE) != null) return;

        POOL.execute(() -> {
            String cape = null;
            boolean ok = false;
            try {
                // The uuid is sent as 32 hex digits without dashes.
                HttpRequest req = HttpRequest.newBuilder(URI.create(api() + "/cape/" + uuid.toString().replace("-", "")))
                    .timeout(Duration.ofSeconds(8))
                    .GET()
                    .build();

                HttpResponse<String> res = HTTP.send(req, HttpResponse.BodyHandlers.ofString());
                if (res.statusCode() == 200) {
                    JsonObject o = JsonParser.parseString(res.body()).getAsJsonObject();
                    if (o.has("cape") && !o.get("cape").isJsonNull()) {
                        String c = o.get("cape").getAsString();
                        // Ids not in CAPES become no cape, since only these textures are bundled.
                        if (CAPES.containsKey(c)) cape = c;
                    }
                    // Any 200 counts as success, even with no or an unknown cape. A 200 whose body
                    // isn't a JSON object throws, so it counts as a failure.
                    ok = true;
                }
            } catch (Exception ignored) {
                // Offline, or the cape api is down - just keep the last answer we had.
            }

            // On failure keep the last known cape and retry after RETRY_MS.
            Entry old = CACHE.get(uuid);
            // A failure keeps the previous cape but stamps the current time with ok=false, so the
            // next try waits RETRY_MS. A success may store null, meaning no cape.
            CACHE.put(uuid, new Entry(ok ? cape : (old != null ? old.cape : null), System.currentTimeMillis(), ok));
            // This runs after the put above. If it ran first, a frame in between could still see
            // the stale entry and start a second fetch.
            PENDING.remove(uuid);
        });
    }

    /**
     * Equip a cape (or {@code null} to take it off) and tell the cape api to serve it.
     *
     * @param status receives a status line for the GUI
     */
    public static void equip(String cape, Consumer<String> status) {
        // The local choice is saved before any network call, so you see it even if the upload
        // fails.
        NokkClient.CONFIG.cape = cape;
        NokkClient.CONFIG.save();

        Minecraft mc = Minecraft.getInstance();
        User user = mc.getUser();

        status.accept("§7Vista cape á IceCraft serverinn...");

        POOL.execute(() -> {
            try {
                // 1. Ask the cape api for a server id to join with.
                HttpResponse<String> ch = HTTP.send(
                    HttpRequest.newBuilder(URI.create(api() + "/challenge"))
                        .timeout(Duration.ofSeconds(8))
                        .POST(HttpRequest.BodyPublishers.noBody())
                        .build(),
                    HttpResponse.BodyHandlers.ofString()
                );

                // A non-200 here falls through to the generic catch: it is logged and the user is
                // told to try later.
                if (ch.statusCode() != 200)
                    throw new IllegalStateException("cape server svaraði " + ch.statusCode());

                String serverId = JsonParser.parseString(ch.body()).getAsJsonObject()
                    .get("serverId").getAsString();

                // 2. Join Mojang sessionservice with it. Throws AuthenticationException if we are
                //    not logged in with a real Microsoft account.
                mc.services().sessionService().joinServer(user.getProfileId(), user.getAccessToken(), serverId);

                // 3. Send the cape id along with the server id.
                JsonObject body = new JsonObject();
                body.addProperty("name", user.getName());
                body.addProperty("serverId", serverId);
                if (cape == null) {
                    // A JSON null takes the cape off.
                    body.add("cape", JsonNull.INSTANCE);
                } else {
                    body.addProperty("cape", cape);
                }

                HttpResponse<String> res = HTTP.send(
                    HttpRequest.newBuilder(URI.create(api() + "/equip"))
                        .timeout(Duration.ofSeconds(10))
                        .header("Content-Type", "application/json")
                        .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
                        .build(),
                    HttpResponse.BodyHandlers.ofString()
                );

                if (res.statusCode() == 200) {
                    status.accept(cape == null
                        ? "§aCape tekið af. Aðrir sjá það ekki lengur."
                        : "§aCape vistað! Aðrir með Ice Client sjá það núna.");
                } else {
                    String err = res.body();
                    // Prefers the "error" field of a JSON body, and falls back to the raw body
                    // otherwise.
                    try { err = JsonParser.parseString(res.body()).getAsJsonObject().get("error").getAsString(); }
                    catch (Exception ignored) {}
                    status.accept("§cCape server: " + err);
                }
            } catch (AuthenticationException e) {
                status.accept("§eCape sést hjá þér, en þú þarft að vera skráð/ur inn með Microsoft til að aðrir sjái það.");
            } catch (Exception e) {
                NokkClient.LOGGER.warn("Gat ekki vistað cape: {}", e.toString());
                status.accept("§eCape sést hjá þér. Næ ekki í cape serverinn núna, reyndu aftur seinna.");
            }
        });
    }
}
