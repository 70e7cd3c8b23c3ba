/*
 * Drives the add-on store screen through the Game harness and reads its private fields by
 * reflection. The tests cover searching, installs with their dependencies, uninstalls, refused
 * downloads and the restart prompt. Installs show up as jar files in the game's mods folder, so
 * the checks compare that folder's listing after each button press. The helpers read from
 * Game.MC.gui.screen(), so they must run only while a ModStoreScreen is shown.
 */
package is.dorrono.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import is.dorrono.client.gui.ModStoreScreen;
import is.dorrono.client.net.ModStore;

import net.minecraft.client.gui.screens.ConfirmScreen;

import org.junit.jupiter.api.Test;

import stubs.services.Services;

class StoreTest {
    static { Game.run("tick"); }

    private static final Path MODS = Game.DIR.resolve("mods");

    /**
     * A missing field or a failed access becomes an IllegalStateException that fails the test. If
     * the current screen is not a ModStoreScreen, Field.get throws IllegalArgumentException
     * instead, and that is not caught here.
     */
    private static Object field(String name) {
        try {
            var f = ModStoreScreen.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(Game.MC.gui.screen());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> slugs() {
        // Slugs of the rows the screen now shows, in display order.
        return ((List<ModStore.Addon>) field("list")).stream().map(ModStore.Addon::slug).toList();
    }

    /** Types a query and lets the debounce run it. */
    private static void search(String q) {
        Game.run("click 440 36");
        for (int i = 0; i < 20; i++) Game.run("key 42");
        Game.run("type " + q, "tick");
        Game.run("wait 400", "tick");
        // loading is read on every poll, so the wait ends only after the screen has finished its
        // request.
        Game.until(() -> !(boolean) field("loading"));
        Game.run("tick"); // a frame with the new rows' buttons
    }

    /** Clicks the button of that row and waits for its message. */
    private static String press(int row) {
        // Row buttons sit 33 pixels apart starting at y=55, and the click lands 15 below a row's
        // top: row 1 is clicked at y=103.
        Game.run("click 500 " + (55 + 33 * row + 15));
        // Waits until hits has at least one entry and the working set is empty, so no press is
        // still being handled.
        Game.until(() -> ((List<?>) field("hits")).size() > 0 && ((java.util.Set<?>) field("working")).isEmpty());
        Game.run("tick"); // a frame drawn after the answer, so the next press finds the row's new button
        return (String) field("message");
    }

    private static List<String> mods() throws Exception {
        try (var s = Files.list(MODS)) {
            return s.map(p -> p.getFileName().toString()).sorted().toList();
        }
    }

    @Test
    void searchesInstallsWithDependenciesUninstallsAndRestarts() throws Exception {
        Game.menu();
        Game.run("click 270 271", "tick");
        Game.until(() -> !(boolean) field("loading"));
        assertEquals(new ArrayList<>(ModStore.ADDONS.stream().map(ModStore.Addon::slug).toList()), slugs(),
                "the curated list, then live results not in it: libraries, hidden and unfair ones left out");
        search("shader");
        assertEquals(List.of("iris"), slugs());
        search("minimap");
        assertEquals(List.of(), slugs(), "the fair filter");
        search("cloth");
        assertEquals(List.of(), slugs(), "libraries");

        search("");
        assertEquals("§aIris Shaders sett upp! Endurræstu til að nota það.", press(1));
        assertEquals(List.of("iris-fabric-1.9.1+26.1.jar", "sodium-fabric-0.7.2+mc26.1.jar"), mods());
        assertTrue(ModStore.ownedByNokk("iris") && ModStore.restartNeeded());
        press(0);                               // Sodium itself as well
        // Iris is removed, but the Sodium jar stays because Sodium was also installed in its own
        // right just before.
        assertEquals("§eIris Shaders fjarlægt. Endurræstu til að klára.", press(1));
        assertEquals(List.of("sodium-fabric-0.7.2+mc26.1.jar"), mods(), "Sodium still owns its file");
        // With Iris gone, this second press on row 0 removes Sodium and its jar.
        press(0);
        assertEquals(List.of(), mods());

        search("menu");
        assertEquals("§aMod Menu sett upp! Endurræstu til að nota það.", press(0));
        assertEquals(List.of("modmenu-17.0.0.jar"), mods(), "fabric-api is never installed");
        press(0);

        // nokk.launcher is not set yet, so the button asks whether to close the game. The test
        // answers No and stays on the store.
        Game.run("click 435 322", "tick");
        assertEquals("Loka leiknum?", Game.MC.gui.screen().getTitle().getString());
        // The dialog's button rows are worked out from y=40: Yes is at 52 and No is 24 below it,
        // at 76.
        Game.run("click 320 " + (40 + 12 + 24), "tick");   // No
        assertTrue(Game.MC.gui.screen() instanceof ModStoreScreen);
        // With this system property set, the same button offers a restart instead. Yes writes
        // restart.flag in the game folder and stops the client, and the finally clears the
        // property again.
        System.setProperty("nokk.launcher", "prufa");
        try {
            Game.run("click 435 322", "tick");
            assertEquals("Endurræsa leikinn?", Game.MC.gui.screen().getTitle().getString());
            Game.run("click 320 " + (40 + 12));              // Yes
            assertTrue(Files.exists(Game.DIR.resolve("restart.flag")));
            assertFalse(Game.MC.isRunning());
        } finally {
            System.clearProperty("nokk.launcher");
        }
        Game.menu();
    }

    @Test
    void aDependencyTheUserPutInModsStaysWhenTheAddonGoes() throws Exception {
        Game.menu();
        // The user's own Sodium jar, with known text in it, sits where Iris's dependency would go.
        // The check at the end proves that the install and the uninstall leave its content
        // untouched.
        Path own = Files.createDirectories(MODS).resolve("sodium-fabric-0.7.2+mc26.1.jar");
        Files.writeString(own, "notandans");
        Game.run("click 270 271", "tick");
        Game.until(() -> !(boolean) field("loading"));
        assertEquals("§aIris Shaders sett upp! Endurræstu til að nota það.", press(1));
        assertEquals("§eIris Shaders fjarlægt. Endurræstu til að klára.", press(1));
        assertEquals("notandans", Files.readString(own));
        // Deleted by hand so the mods folder is empty again for the other tests.
        Files.delete(own);
        Game.menu();
    }

    @Test
    void corruptDownloadsAndUnfairModsAreRefused() throws Exception {
        Game.menu();
        Game.run("click 270 271", "tick");
        search("food");
        // The file name is handed to the stub service before the press. The failed install must
        // then leave neither the jar nor its .part file behind.
        Services.corruptNextDownload("appleskin-fabric-3.3.0+mc26.1.jar");
        assertEquals("§cGat ekki sett upp AppleSkin: appleskin-fabric-3.3.0+mc26.1.jar skemmdist við niðurhal, reyndu aftur.", press(0));
        assertFalse(Files.exists(MODS.resolve("appleskin-fabric-3.3.0+mc26.1.jar")));
        assertFalse(Files.exists(MODS.resolve("appleskin-fabric-3.3.0+mc26.1.jar.part")));

        // A one-slot array lets the callback lambda store the message, since a lambda can only
        // capture effectively final locals.
        String[] msg = new String[1];
        // install is called directly with an Addon that came from no search, so the refusal is
        // checked inside install itself.
        ModStore.install(new ModStore.Addon("xaeros-minimap", "Xaero's Minimap", "A minimap", 100L), m -> msg[0] = m);
        Game.until(() -> msg[0] != null);
        assertEquals("§cXaero's Minimap er ekki leyft (gæti gefið forskot).", msg[0]);
        assertFalse(Files.exists(MODS.resolve("xaeros-minimap-25.0.0-fabric-26.1.jar")));
        Game.menu();
    }
}
