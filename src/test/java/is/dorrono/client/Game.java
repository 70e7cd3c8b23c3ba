package is.dorrono.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

/** The client, booted once for all tests through the launcher stand-in (GUI 640×360), with files laid out first. */
final class Game {
    private Game() {}

    static final Path DIR = Path.of("target/test-run").toAbsolutePath();
    static final String UUID = "5b1a3c4e-2f6d-4a8b-9c0d-1e2f3a4b5c6d";
    static final Minecraft MC = boot();

    private static Minecraft boot() {
        try {
            if (Files.exists(DIR)) try (Stream<Path> s = Files.walk(DIR)) {
                s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
            Files.createDirectories(DIR.resolve("config"));
            // Last start clean with the default backend; a removed server and a friend's server in the list.
            Files.writeString(DIR.resolve("options.txt"), "startedCleanly:true\npreferredGraphicsBackend:DEFAULT\nbobView:true\n");
            Files.writeString(DIR.resolve("servers.dat"), "Gamli\tserver-one.example\nVinur\tvinur.example\n");
            Files.writeString(DIR.resolve("config/nokkclient.json"), "{\"cape\": \"ice_gold\", \"zoomFactor\": 6,"
                    + " \"modules\": {\"no_bobbing\": {\"enabled\": true}}}");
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

    /** Back on the main menu with no world. */
    static void menu() {
        if (MC.level != null) run("leave");
        else MC.gui.setScreen(null);
        run("tick");
    }
}
