/*
 * Lists the PNG files in the skins folder under the game directory, opens that folder, and sends a
 * chosen file to the Minecraft services skin endpoint as a multipart POST. upload reads the
 * session token on the caller's thread and reports a first status line at once. It then hands the
 * request to one shared daemon thread, so uploads run one at a time in the order they were asked
 * for. That thread reports the outcome through the same callback, so the callback is called from
 * two threads.
 */
package is.dorrono.client.cosmetic;

import com.google.gson.JsonParser;

import is.dorrono.client.NokkClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Util;

/**
 * Skins from the skins folder in the game directory, uploaded to the Mojang profile.
 */
public final class SkinUploader {

    private SkinUploader() {}

    private static final String SKINS_URL = "https://api.minecraftservices.com/minecraft/profile/skins";

    /**
     * One named worker thread. As a daemon it does not keep the JVM alive, so an upload still
     * queued at exit never runs.
     */
    private static final ExecutorService POOL = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Nokk-Skins");
        t.setDaemon(true);
        return t;
    });

    /**
     * The 5-second limit covers only connecting; the 15-second per-request timeout covers waiting
     * for the response.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
        .connectTimeout(Duration.ofSeconds(5))
        .build();

    private static Path folder() {
        return FabricLoader.getInstance().getGameDir().resolve("skins");
    }

    /** Every .png in the skins folder, sorted by name. Makes the folder when it is missing. */
    public static List<Path> skins() {
        try {
            Files.createDirectories(folder());
            // Files.list is not recursive, so PNGs in subfolders are skipped; try-with-resources
            // closes the directory stream.
            try (Stream<Path> files = Files.list(folder())) {
                // The extension test lowercases first, so skin.PNG counts. Sorting compares raw
                // names, so uppercase sorts before lowercase (Zed.png before alex.png).
                return new ArrayList<>(files
                    .filter(p -> p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".png"))
                    .sorted(Comparator.comparing(p -> p.getFileName().toString()))
                    .toList());
            }
        } catch (IOException e) {
            NokkClient.LOGGER.warn("Gat ekki lesið skins möppuna: {}", e.toString());
            // A read failure gives an empty list, the same result callers see for an empty folder.
            return new ArrayList<>();
        }
    }

    public static void openFolder() {
        try {
            Files.createDirectories(folder());
        } catch (IOException e) {
            NokkClient.LOGGER.warn("Gat ekki búið til skins möppuna: {}", e.toString());
        }
        // The folder is opened even when creating it failed.
        Util.getPlatform().openPath(folder());
    }

    /**
     * Upload a skin with the classic or slim model.
     *
     * @param status receives a status line for the GUI
     */
    public static void upload(Path file, boolean slim, Consumer<String> status) {
        // Read before the task is queued, so the worker never touches the Minecraft instance.
        String token = Minecraft.getInstance().getUser().getAccessToken();

        status.accept("§7Hleð upp skin...");

        POOL.execute(() -> {
            try {
                // The same boundary string must appear both in the body and in the Content-Type
                // header; nanoTime varies it between uploads.
                String boundary = "NokkSkin" + System.nanoTime();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // Two parts: the variant (slim or classic) first, then the file with a PNG content
                // type. Each part header ends with a blank line before its data.
                body.writeBytes(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"variant\"\r\n\r\n"
                    + (slim ? "slim" : "classic") + "\r\n--" + boundary
                    + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getFileName()
                    + "\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                body.writeBytes(Files.readAllBytes(file));
                // The closing delimiter is the boundary with two trailing dashes, marking the end
                // of the body.
                body.writeBytes(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));

                HttpRequest.Builder req = HttpRequest.newBuilder(URI.create(SKINS_URL))
                    .timeout(Duration.ofSeconds(15))
                    .header("Content-Type", "multipart/form-data; boundary=" + boundary)
                    .POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray()));
                // An offline account has no token: Mojang then answers 401.
                if (token != null && !token.isBlank()) req.header("Authorization", "Bearer " + token);

                HttpResponse<String> res = HTTP.send(req.build(), HttpResponse.BodyHandlers.ofString());

                if (res.statusCode() == 200) {
                    status.accept("§aSkin vistað! Aðrir sjá það næst þegar þú tengist.");
                } else if (res.statusCode() == 401) {
                    status.accept("§eÞú þarft að vera skráð/ur inn með Microsoft til að skipta um skin.");
                } else {
                    String err = res.body();
                    // If the body is not JSON, or has no errorMessage field (get gives null and
                    // getAsString throws), err keeps the raw body text.
                    try { err = JsonParser.parseString(res.body()).getAsJsonObject().get("errorMessage").getAsString(); }
                    catch (Exception ignored) {}
                    status.accept("§cSkin: " + err);
                }
            } catch (Exception e) {
                NokkClient.LOGGER.warn("Gat ekki hlaðið upp skin: {}", e.toString());
                status.accept("§eNæ ekki í Mojang núna, reyndu aftur seinna.");
            }
        });
    }
}
