/*
 * Checks what starting the client left behind. That covers config values and module states from
 * the prepared file, unique module ids, key names, the rewritten server list and the graphics
 * backend choice. It also checks config fallbacks for broken or missing files, the right-shift
 * menu key and the title screen swap.
 */
package is.dorrono.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import is.dorrono.client.gui.NokkMainMenu;
import is.dorrono.client.gui.NokkScreen;
import is.dorrono.client.module.Modules;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.PreferredGraphicsApi;
import net.minecraft.client.gui.screens.TitleScreen;

import org.junit.jupiter.api.Test;

class LoadTest {

    @Test
    void loadsConfigModulesKeysAndServerList() {
        Game.run("tick");
        assertEquals(6f, NokkClient.CONFIG.zoomFactor);
        assertEquals("ice_gold", NokkClient.CONFIG.cape);
        // No two modules share an id.
        assertEquals(Modules.ALL.size(), Modules.ALL.stream().map(m -> m.id).distinct().count());
        assertTrue(Modules.ALL.size() > 250);
        assertEquals("key.nokkclient.zoom", NokkClient.zoomKey.getName());
        assertEquals("key.nokkclient.menu", NokkClient.menuKey.getName());
        // IceCraft first, the removed server dropped, the others kept.
        assertEquals("§c§lIceCraft\tmc.server-two.example\nVinur\tvinur.example\n", Game.file("servers.dat"));
        // Module states from the file, and saved again on change.
        assertTrue(Modules.ALL.stream().filter(m -> m.id.equals("no_bobbing")).findFirst().orElseThrow().isEnabled());
        Modules.HIT_SOUND.setEnabled(true);
        // A change is written to the file at once.
        assertTrue(Game.file("config/nokkclient.json").contains("\"hit_sound\": {\n      \"enabled\": true"));
        Modules.HIT_SOUND.setEnabled(false);
    }

    @Test
    void brokenOrMissingConfigGivesDefaults() throws Exception {
        Path file = Game.DIR.resolve("config/nokkclient.json");
        String saved = Files.readString(file);
        try {
            // Unreadable JSON falls back to the defaults: zoom 4 and cape ice_red.
            Files.writeString(file, "{ not json");
            NokkConfig c = NokkConfig.load();
            assertEquals(4f, c.zoomFactor);
            assertEquals("ice_red", c.cape);
            // Null collections come back non-null, and a blank api gets the default host.
            Files.writeString(file, "{\"friends\": null, \"modules\": null, \"api\": \" \"}");
            c = NokkConfig.load();
            assertNotNull(c.friends);
            assertNotNull(c.modules);
            assertEquals("https://api.server-one.example", c.api);
            Files.delete(file);
            // A missing file gives defaults as well.
            assertEquals(4f, NokkConfig.load().zoomFactor);
        } finally {
            // Puts back the file the other tests rely on.
            Files.writeString(file, saved);
        }
    }

    @Test
    void vulkanForcedAtStartOnlyAfterACleanStart() {
        // options.txt said DEFAULT and a clean start: loading forced Vulkan.
        assertEquals(PreferredGraphicsApi.VULKAN, Game.MC.options.preferredGraphicsBackend().get());
        // Saving an unclean start and reloading keeps DEFAULT, because the switch happens only
        // when startedCleanly is true.
        Game.MC.options.preferredGraphicsBackend().set(PreferredGraphicsApi.DEFAULT);
        Game.MC.options.save(); // the launcher marked this start unclean
        Game.MC.options.load();
        assertEquals(PreferredGraphicsApi.DEFAULT, Game.MC.options.preferredGraphicsBackend().get());
        // A clean start again, so reloading forces Vulkan.
        Game.MC.options.startedCleanly = true;
        Game.MC.options.save();
        Game.MC.options.load();
        assertEquals(PreferredGraphicsApi.VULKAN, Game.MC.options.preferredGraphicsBackend().get());
        // Leaves the options marked unclean, so later loads keep the backend as set.
        Game.MC.options.startedCleanly = false;
        Game.MC.options.save();
    }

    @Test
    void rightShiftOpensTheMenuInGameAndClosesIt() {
        // Key 229 is right shift: one press opens the mod menu in game, the next closes it.
        Game.run("world Lykill", "key 229", "tick");
        assertTrue(Game.MC.gui.screen() instanceof NokkScreen);
        Game.run("key 229", "tick");
        assertEquals(null, Game.MC.gui.screen());
        // Releases every key so the press does not carry into later tests.
        KeyMapping.releaseAll();
        Game.menu();
    }

    @Test
    void mainMenuReplacesTheTitleScreenOnlyWhileOn() {
        Game.menu();
        assertTrue(Game.MC.gui.screen() instanceof NokkMainMenu);
        // With the custom menu off, leaving a world shows the vanilla title screen.
        Modules.NOKK_MENU.setEnabled(false);
        Game.run("world Titill", "leave");
        assertEquals(TitleScreen.class, Game.MC.gui.screen().getClass());
        Modules.NOKK_MENU.setEnabled(true);
        Game.run("world Titill", "leave");
        assertFalse(Game.MC.gui.screen() instanceof TitleScreen);
    }
}
