package is.dorrono.client.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.exceptions.AuthenticationException;

import is.dorrono.client.ClientMode;
import is.dorrono.client.NokkClient;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.HttpUtil;

/**
 * Opnar einkaheiminn sem „public" í gegnum e4mc og skráir hann á Public Worlds
 * listann (nokk-api) svo aðrir spilarar sjái hann.
 *
 * Hvernig:
 *  1) Við hlustum á spjall e4mc; það sendir vistfangið sem skilaboð í leiknum.
 *  2) Sækjum serverId frá nokk-api og skráum það hjá Mojang (joinServer) til að
 *     sanna hver spilarinn er.
 *  3) serverId + nafn + vistfang + heimur → nokk-api/worlds/open, sem skilar token.
 *  4) Á 60 s fresti: heartbeat með spilarafjölda.
 *     Heimi lokað (e4mc closeServer) → færslan tekin af listanum.
 */
public final class PublicWorlds {

	private PublicWorlds() {}

	/** Vistfang sem e4mc úthlutar: *.e4mc.link. */
	private static final Pattern E4MC = Pattern.compile("[a-z0-9-]+(?:\\.[a-z0-9-]+)*\\.e4mc\\.link");

	private static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(6)).build();
	/**
	 * One daemon thread runs every request, heartbeat and close in submission order, and it does
	 * not keep the JVM alive on exit.
	 */
	private static final ScheduledExecutorService POOL = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "nokk-public-worlds");
		t.setDaemon(true);
		return t;
	});

	/** Vistfangið sem heimurinn okkar hefur — kemur í spjall e4mc. */
	private static volatile String address;
	/** Skráningartoken á nokk-api. */
	private static volatile String token;
	/** Við viljum að heimurinn sé public (svo skráum við hann þegar vantar). */
	private static volatile boolean wantPublic;

	private static ScheduledFuture<?> heartbeat;

	public static boolean isE4mcInstalled() { return FabricLoader.getInstance().isModLoaded("e4mc"); }

	/** Vistfang heimsins eftir að e4mc hefur úthlutað því. */
	public static String address() { return address; }

	/** Er heimurinn opinn (e4mc) — þ.e. hefur e4mc úthlutað vistfangi? */
	public static boolean isPublic() { return address != null; }

	private static String api() {
		String u = NokkClient.CONFIG.api;
		// One trailing slash is stripped so paths like "/worlds" join without a double slash.
		return u.endsWith("/") ? u.substring(0, u.length() - 1) : u;
	}

	private static void chat(String msg) {
		Minecraft mc = Minecraft.getInstance();
		mc.execute(() -> {
			if (mc.player != null) mc.player.sendSystemMessage(
					Component.literal(ClientMode.TAG + " " + msg));
		});
	}

	/* ----------------------------- opna --------------------------------- */

	/**
	 * Opnar einkaheiminn á LAN; e4mc gerir hann síðan aðgengilegan og sendir
	 * vistfangið í spjallið — við grípum það ({@link #onChat}).
	 */
	public static void makePublic() {
		Minecraft mc = Minecraft.getInstance();
		IntegratedServer server = mc.getSingleplayerServer();
		if (server == null) return;
		if (!isE4mcInstalled()) {
			chat("§ce4mc vantar. Opnaðu launcherinn og ýttu á SPILA til að fá það.");
			return;
		}
		// This is set before publishing so the domainAssigned message that follows is accepted. It
		// is also set when already published, because the address may still arrive.
		wantPublic = true;
		if (server.isPublished()) {
			chat("§eHeimurinn er nú þegar opinn. Bíð eftir vistfangi frá e4mc...");
			return;
		}
		chat("§7Opna heiminn fyrir öllum...");
		if (!server.publishServer(MinecraftServer.MultiplayerScope.LAN, false, HttpUtil.getAvailablePort())) {
			// Cleared so that a failed publish does not leave a later e4mc address being picked
			// up.
			wantPublic = false;
			chat("§cGat ekki opnað heiminn.");
		}
	}

	/**
	 * Byggt á spjalli e4mc:
	 *  - domainAssigned → public; vistfangið fæst úr texta skilaboðanna.
	 *  - closeServer → heiminum er lokað; taka úr listanum.
	 */
	public static void onChat(Component msg) {
		String key = findKey(msg);
		if (key == null) return;
		if (key.equals("text.e4mc_minecraft.domainAssigned")) {
			// Domain messages are ignored unless makePublic asked for them.
			if (!wantPublic) return; // við báðum ekki um að opna
			String domain = findDomain(msg);
			if (domain == null) return;
			// This is stored before register() runs, because the registration compares its domain
			// with this field when the reply comes back.
			address = domain;
			// Afritum líka.
			Minecraft mc = Minecraft.getInstance();
			// The clipboard is touched on the client thread.
			mc.execute(() -> mc.keyboardHandler.setClipboard(domain));
			chat("§aHeimurinn þinn er public! §fVistfangið §b" + domain
					+ " §fer afritað. Hann sést líka í Public Worlds.");
			register(domain);
		} else if (key.equals("text.e4mc_minecraft.closeServer")) {
			close();
		}
	}

	/** Finnur þýðingarlykilinn sem stendur á bak við vefjuð skilaboð. */
	private static String findKey(Component c) {
		// The search is depth-first: own contents, then siblings in order. The first e4mc key
		// wins, translation arguments are not searched, and null means the message is not from
		// e4mc.
		if (c.getContents() instanceof TranslatableContents tc && tc.getKey().startsWith("text.e4mc_minecraft.")) {
			return tc.getKey();
		}
		for (Component s : c.getSiblings()) {
			String k = findKey(s);
			if (k != null) return k;
		}
		return null;
	}

	/**
	 * Safnar vistfanginu úr skilaboðunum — í texta íhlutanna, argum þýðingarinnar og
	 * klemmuspjaldinu sem e4mc viðhengir. Leitar í HVERJUM streng að *.e4mc.link.
	 */
	private static String findDomain(Component c) {
		List<String> texts = new ArrayList<>();
		collect(c, texts);
		for (String t : texts) {
			// The text is lower-cased and searched with find(), so the address may sit inside a
			// longer sentence. The first string in collect() order that contains one wins.
			Matcher m = E4MC.matcher(t.toLowerCase());
			if (m.find()) return m.group();
		}
		return null;
	}

	private static void collect(Component c, List<String> out) {
		// Order matters for findDomain: the full rendered text comes first, then the
		// copy-to-clipboard value, then translation arguments, then each sibling.
		out.add(c.getString());
		if (c.getStyle().getClickEvent() instanceof ClickEvent.CopyToClipboard cc) out.add(cc.value());
		if (c.getContents() instanceof TranslatableContents tc) {
			for (Object a : tc.getArgs()) {
				if (a instanceof Component ac) collect(ac, out);
				else if (a != null) out.add(a.toString());
			}
		}
		for (Component s : c.getSiblings()) collect(s, out);
	}

	/* ----------------------------- skráning ----------------------------- */

	private static void register(String domain) {
		Minecraft mc = Minecraft.getInstance();
		User user = mc.getUser();
		IntegratedServer server = mc.getSingleplayerServer();
		// The world name is captured on the calling thread before handing off to the pool;
		// "Heimur" is used when no integrated server is running.
		String world = server != null ? server.getWorldData().getLevelName() : "Heimur";

		POOL.execute(() -> {
			try {
				// 1) nýtt auðkenni frá nokk-api
				HttpResponse<String> ch = HTTP.send(HttpRequest.newBuilder(URI.create(api() + "/challenge"))
						.timeout(Duration.ofSeconds(8)).POST(HttpRequest.BodyPublishers.noBody()).build(),
						HttpResponse.BodyHandlers.ofString());
				// A non-200 challenge lands in the generic catch below.
				if (ch.statusCode() != 200) throw new IllegalStateException("svar " + ch.statusCode());
				String serverId = JsonParser.parseString(ch.body()).getAsJsonObject().get("serverId").getAsString();

				// 2) skráðu þetta auðkenni hjá Mojang.
				//    AuthenticationException (t.d. ekki skráður inn) er flokkað sérstaklega
				//    svo spilarinn viti hvað er að.
				mc.services().sessionService().joinServer(user.getProfileId(), user.getAccessToken(), serverId);

				// 3) settu heiminn á listann
				JsonObject body = new JsonObject();
				body.addProperty("name", user.getName());
				body.addProperty("serverId", serverId);
				body.addProperty("address", domain);
				body.addProperty("world", world);
				body.addProperty("mode", "ice");

				HttpResponse<String> res = HTTP.send(HttpRequest.newBuilder(URI.create(api() + "/worlds/open"))
						.timeout(Duration.ofSeconds(15)).header("Content-Type", "application/json")
						.POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(),
						HttpResponse.BodyHandlers.ofString());
				if (res.statusCode() != 200) {
					String err = res.body();
					// This falls back to the raw body when the reply is not JSON with an "error"
					// string.
					try { err = JsonParser.parseString(res.body()).getAsJsonObject().get("error").getAsString(); } catch (Exception ignored) {}
					chat("§eHeimurinn er opinn en komst ekki á listann (" + err + "). Deildu vistfanginu í staðinn.");
					return;
				}
				String t = JsonParser.parseString(res.body()).getAsJsonObject().get("token").getAsString();
				// The list entry was created under the token just received. If close() changed or
				// cleared address while the request ran, that entry is closed at once and the
				// token is never stored, so no heartbeat starts for a world that is no longer
				// open.
				if (!domain.equals(address)) { post("/worlds/close", t, -1); return; } // heiminum var lokað á meðan
				token = t;
				// This lock is shared with close() so cancelling and replacing the heartbeat
				// future never interleave. A second registration cancels the earlier schedule
				// instead of running two.
				synchronized (PublicWorlds.class) {
					if (heartbeat != null) heartbeat.cancel(false);
					// The first beat comes after 60 s, then one every 60 s, on the same single
					// thread as the requests.
					heartbeat = POOL.scheduleAtFixedRate(PublicWorlds::beat, 60, 60, TimeUnit.SECONDS);
				}
			} catch (AuthenticationException e) {
				chat("§eHeimurinn er opinn, en þú þarft Microsoft innskráningu til að hann fari á listann. Deildu vistfanginu.");
			} catch (Exception e) { // API svarar ekki eða önnur villa
				NokkClient.LOGGER.warn("Gat ekki skráð public world: {}", e.toString());
				chat("§eHeimurinn er opinn, en Public Worlds listinn svarar ekki núna. Deildu vistfanginu í staðinn.");
			}
		});
	}

	private static void beat() {
		String t = token;
		// The token is read once; after close() clears it, a beat already queued sends nothing.
		if (t == null) return;
		Minecraft mc = Minecraft.getInstance();
		IntegratedServer server = mc.getSingleplayerServer();
		int online = server != null ? server.getPlayerCount() : 0;
		post("/worlds/heartbeat", t, online);
	}

	/** Skrifar á nokk-api; kyngir allri villu (best-effort). */
	private static void post(String path, String t, int online) {
		try {
			JsonObject body = new JsonObject();
			body.addProperty("token", t);
			// A negative count leaves the field out, as close requests do with -1.
			if (online >= 0) body.addProperty("online", online);
			HTTP.send(HttpRequest.newBuilder(URI.create(api() + path)).timeout(Duration.ofSeconds(8))
					.header("Content-Type", "application/json")
					.POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(),
					HttpResponse.BodyHandlers.discarding());
		} catch (Exception ignored) {}
	}

	/** Lokun heimsins: heartbeat stoppar og færslan er tekin af listanum. */
	public static void close() {
		// The token is taken and cleared before the heartbeat is cancelled, so a beat racing with
		// this sees null and sends nothing.
		String t = token;
		token = null;
		address = null;
		wantPublic = false;
		synchronized (PublicWorlds.class) {
			if (heartbeat != null) heartbeat.cancel(false);
			heartbeat = null;
		}
		// Only a registered world is removed. The close request queues behind any running request
		// on the same thread.
		if (t != null) POOL.execute(() -> post("/worlds/close", t, -1));
	}

	/* ----------------------------- sækja listann ------------------------ */

	public record World(String host, String address, String world, String mode, int online, int max) {}

	/** Sækir public-worlds listann í bakgrunni og hendir honum á RÉTTA þráðinn. */
	public static void fetch(Consumer<List<World>> done) {
		POOL.execute(() -> {
			// This stays null on a non-200 reply or an early failure, so the callback then
			// receives null rather than an empty list.
			List<World> out = null;
			try {
				HttpResponse<String> res = HTTP.send(HttpRequest.newBuilder(URI.create(api() + "/worlds"))
						.timeout(Duration.ofSeconds(8)).GET().build(), HttpResponse.BodyHandlers.ofString());
				if (res.statusCode() == 200) {
					out = new ArrayList<>();
					JsonArray arr = JsonParser.parseString(res.body()).getAsJsonObject().getAsJsonArray("worlds");
					for (JsonElement e : arr) {
						// An entry missing host, world or address stops parsing, and the entries
						// read before it are still passed on.
						JsonObject o = e.getAsJsonObject();
						String addr = o.get("address").getAsString();
						// Hafna öllu sem er ekki nákvæmt e4mc-vistfang.
						if (!E4MC.matcher(addr).matches()) continue;
						out.add(new World(o.get("host").getAsString(), addr, o.get("world").getAsString(),
								o.has("mode") ? o.get("mode").getAsString() : "nokk",
								o.has("online") ? o.get("online").getAsInt() : 0,
								o.has("max") ? o.get("max").getAsInt() : 0));
					}
				}
			} catch (Exception e) {
				NokkClient.LOGGER.debug("Public worlds listi: {}", e.toString());
			}
			List<World> result = out;
			// The callback always runs on the client thread, even after a failure.
			Minecraft.getInstance().execute(() -> done.accept(result));
		});
	}
}
