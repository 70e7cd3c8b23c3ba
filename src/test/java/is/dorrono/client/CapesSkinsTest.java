/*
 * Tests the cape and skin screen by clicking it on the shared client and reading its status line
 * through reflection. Cape choices are checked at the cape service, with the test's own HTTP
 * requests, and in the saved config. Skin files put in the game folder are listed, checked by size
 * and uploaded with the chosen model. A second client in its own JVM confirms that others see the
 * cape. After each test the API setting is reset and the client goes back to the main menu.
 */
package is.dorrono.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import is.dorrono.client.cosmetic.CapeManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CapesSkinsTest {
    static { Game.run("tick"); }

    /**
     * The cape endpoint takes the UUID without its dashes.
     */
    private static final String CAPE_URL = "https://api.server-one.example/cape/" + Game.UUID.replace("-", "");

    /** The status line of the open Cape & Skin screen. */
    private static String statusNow() {
        try {
            // Reads the private status field of whatever screen is open, so it only works while
            // the cape and skin screen is shown.
            var f = Game.MC.gui.screen().getClass().getDeclaredField("status");
            f.setAccessible(true);
            return (String) f.get(Game.MC.gui.screen());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The status line once the work in the background has answered. */
    private static String status() {
        // A status starting with §7 is the grey in-progress line; Game.until ticks the client
        // until that changes and fails after about 10 s.
        Game.until(() -> !statusNow().startsWith("§7"));
        return statusNow();
    }

    private static void open() {
        Game.menu();
        // Main-menu button to the mod menu, then the cosmetics button, then a tick so the screen
        // opens.
        Game.run("click 270 247", "click 322 309", "tick");
    }

    @AfterEach
    void back() {
        // Restores the API host that unreachableCapeApiGetsItsStatusLine changes, so later tests
        // reach the normal service.
        NokkClient.CONFIG.api = "https://api.server-one.example";
        Game.menu();
    }

    @Test
    void savedCapeIsEquippedAtStartAndChosenCapesAreSent() {
        // At start the saved cape went to the cape API.
        Game.until(() -> Game.http("GET", CAPE_URL, null).contains("ice_gold"));
        open();
        Game.run("click 160 184");
        assertEquals("§aCape vistað! Aðrir með Ice Client sjá það núna.", status());
        // The service's answer shows the choice reached the server, not only the local setting.
        assertEquals("{\"cape\":\"ice_dark\"}", Game.http("GET", CAPE_URL, null));
        assertTrue(Game.file("config/nokkclient.json").contains("\"cape\": \"ice_dark\""));
        Game.run("click 160 126");
        assertEquals("§aCape tekið af. Aðrir sjá það ekki lengur.", status());
        assertEquals("{\"cape\":null}", Game.http("GET", CAPE_URL, null));
        // Our own cape shows on our skin from the setting.
        Game.run("click 265 184");
        status();
        Game.run("world Capes");
        assertEquals(CapeManager.texture("ice_gold"), Game.MC.player.getSkin().cape());
    }

    @Test
    void unreachableCapeApiGetsItsStatusLine() {
        open();
        // Changed after the screen opened, so the next cape request goes to a host that cannot
        // answer.
        NokkClient.CONFIG.api = "https://cape.unreachable.example";
        Game.run("click 265 126");
        assertEquals("§eCape sést hjá þér. Næ ekki í cape serverinn núna, reyndu aftur seinna.", status());
    }

    @Test
    void skinsFolderIsListedAndSkinsUploadWithTheirModel() throws Exception {
        Path skins = Game.DIR.resolve("skins");
        Files.createDirectories(skins);
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", skins.resolve("a_gott.png").toFile());
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB), "png", skins.resolve("b_litid.png").toFile());
        Files.writeString(skins.resolve("c_ekki.txt"), "ekki skin");
        open();
        Game.run("click 520 268");   // refresh
        // statusNow, not status: this line itself starts with §7, so waiting for a change would
        // time out. Only the two PNG files count, and the text file is skipped.
        assertEquals("§7Fann 2 skin.", statusNow());
        Game.run("click 480 108");   // Slim
        assertTrue(NokkClient.CONFIG.slimSkin);
        Game.run("click 400 128");
        assertEquals("§aSkin vistað! Aðrir sjá það næst þegar þú tengist.", status());
        Game.run("click 400 144");
        // The 32×32 image is refused by the size rule, which accepts 64×64 or 64×32.
        assertEquals("§cSkin: skin must be 64x64 or 64x32, not 32x32", status());
        Game.run("click 375 108", "click 400 268");
        // Choosing the classic model clears slimSkin, and the folder button passes the skins
        // folder to the opener that MC.opened records.
        assertTrue(!NokkClient.CONFIG.slimSkin && Game.MC.opened.contains(skins.toString()));
    }

    @Test
    void anotherClientSeesOurCapeAndAnOfflineClientIsAskedToLogIn() {
        open();
        Game.run("click 265 126");
        status();
        // The second client makes a world holding a player with our UUID and waits a second for
        // the cape lookup. It then prints the scene; it has no login, hence the notice checked
        // below.
        String out = Game.second("world Annar", "player Prófari " + Game.UUID, "tick", "wait 1000", "tick", "print");
        assertTrue(out.contains("player: Prófari cape=nokkclient:cape/ice_red"), out);
        assertTrue(out.contains("Cape: Cape sést hjá þér, en þú þarft að vera skráð/ur inn með Microsoft til að aðrir sjái það."), out);
    }
}
