package is.dorrono.client;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import stubs.services.Services;

/** The client, booted once for all tests through the launcher stand-in (GUI 640×360), with files laid out first. */
final class Game {
    private Game() {}

    static final Path DIR = Path.of("target/test-run").toAbsolutePath();
    static final String UUID = "5b1a3c4e-2f6d-4a8b-9c0d-1e2f3a4b5c6d";
    /**
     * The first use of Game boots the client once, and every test class shares it.
     */
    static final Minecraft MC = boot();

    private static Minecraft boot() {
        try {
            // Reverse order visits children before their folders, so each folder is empty by the
            // time it is deleted.
            if (Files.exists(DIR)) try (Stream<Path> s = Files.walk(DIR)) {
                s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
            Files.createDirectories(DIR.resolve("config"));
            // Last start clean with the default backend; a removed server and a friend's server in the list.
            Files.writeString(DIR.resolve("options.txt"), "startedCleanly:true\npreferredGraphicsBackend:DEFAULT\nbobView:true\n");
            // The first entry is the one the client is expected to drop. LoadTest checks the
            // rewritten file.
            Files.writeString(DIR.resolve("servers.dat"), "Gamli\tserver-one.example\nVinur\tvinur.example\n");
            Files.writeString(DIR.resolve("config/nokkclient.json"), "{\"cape\": \"ice_gold\", \"zoomFactor\": 6,"
                    + " \"modules\": {\"no_bobbing\": {\"enabled\": true}}}");
            Services.start("127.0.0.2", 3);
            // A 1280×720 window with GUI 640×360 means GUI scale 2, which all click coordinates in
            // the tests assume.
            return Main.boot(new String[]{"--gameDir", DIR.toString(), "--username", "Prófari", "--uuid", UUID,
                    "--accessToken", "prufa", "--width", "1280", "--height", "720"});
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Plays command lines; returns what they print. */
    static String run(String... lines) {
        StringBuilder out = new StringBuilder();
        try {
            // Commands run in order. The first that throws stops the rest.
            for (String l : lines) out.append(Main.command(MC, l));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }

    static String file(String name) {
        try {
            return Files.readString(DIR.resolve(name));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits (running the client's queued work) until the condition holds, at most 10 s. */
    static void until(BooleanSupplier condition) {
        // 200 rounds of 50 ms give the 10 s limit. The condition is checked once more before
        // failing.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) run("wait 50", "tick");
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** A request of the test's own to a service; returns the answer's body. */
    static String http(String method, String url, String json) {
        try {
            // A null body sends the request with no body.
            return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url))
                    .method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json))
                    .build(), HttpResponse.BodyHandlers.ofString()).body();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A second, offline client in its own JVM, started as stubs/run starts it but with the tests' hosts; returns what it printed and logged. */
    static String second(String... lines) {
        try {
            Path dir = Path.of("target/test-run-2").toAbsolutePath();
            // Classpath is our compiled classes followed by the stub classpath written to
            // target/stubs.
            String cp = Path.of("target/classes").toAbsolutePath() + java.io.File.pathSeparator
                    + Files.readString(Path.of("target/stubs/classpath.txt")).strip();
            Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                    "-Djdk.net.hosts.file=src/test/resources/hosts", "-Djavax.net.ssl.trustStore=target/stubs/truststore.p12",
                    "-Djavax.net.ssl.trustStorePassword=changeit", "-Djava.naming.provider.url=dns://127.0.0.1",
                    "-cp", cp, "net.minecraft.client.main.Main", "--gameDir", dir.toString(), "--username", "Gestur")
                    .redirectErrorStream(true).start();
            // Closing stdin after the lines and "quit" ends the second client's input.
            try (var in = p.getOutputStream()) {
                in.write((String.join("\n", lines) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
            }
            // Output is read to the end before waitFor, so a full pipe cannot stall the child.
            // After 60 s it is killed.
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (!p.waitFor(60, TimeUnit.SECONDS)) p.destroyForcibly();
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Back on the main menu with no world. */
    static void menu() {
        // Leaving a world goes back to the menu. Otherwise any open screen is closed, and the tick
        // lets the menu appear.
        if (MC.level != null) run("leave");
        else MC.gui.setScreen(null);
        run("tick");
    }
}
