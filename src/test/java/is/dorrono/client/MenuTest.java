/*
 * Drives the menus by clicks at fixed coordinates on the 640×360 GUI. It checks which screen
 * opens, what toggles and what gets saved. The coordinates match the current button layout, so
 * moving a button means updating them here. Each test restores the modules and settings it
 * changes.
 */
package is.dorrono.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import is.dorrono.client.gui.HudEditorScreen;
import is.dorrono.client.gui.ModStoreScreen;
import is.dorrono.client.gui.NokkMainMenu;
import is.dorrono.client.gui.NokkScreen;
import is.dorrono.client.gui.PublicWorldsScreen;
import is.dorrono.client.gui.ServersScreen;
import is.dorrono.client.gui.SettingsScreen;
import is.dorrono.client.module.HudModule;
import is.dorrono.client.module.Module;
import is.dorrono.client.module.Modules;

import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.multiplayer.SafetyScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;

import org.junit.jupiter.api.Test;

/** The menus at GUI 640×360, by clicks. */
class MenuTest {

    private static Screen screen() { return Game.MC.gui.screen(); }

    private static Module module(String id) {
        return Modules.ALL.stream().filter(m -> m.id.equals(id)).findFirst().orElseThrow();
    }

    /** Clicks a main-menu button and checks the screen it opens. */
    private static void opens(int x, int y, Class<?> screen) {
        // Starts from the main menu each time, so the click lands on the main menu layout.
        Game.menu();
        Game.run("click " + x + " " + y, "tick");
        assertEquals(screen, screen().getClass());
    }

    @Test
    void mainMenuButtonsOpenTheirScreens() {
        opens(320, 175, SelectWorldScreen.class);
        // With the warning on, multiplayer shows the safety screen first.
        Game.MC.options.skipMultiplayerWarning = false;
        opens(320, 199, SafetyScreen.class);
        Game.MC.options.skipMultiplayerWarning = true;
        opens(320, 199, JoinMultiplayerScreen.class);
        opens(270, 223, ServersScreen.class);
        opens(370, 223, PublicWorldsScreen.class);
        opens(270, 247, NokkScreen.class);
        opens(370, 247, OptionsScreen.class);
        opens(270, 271, ModStoreScreen.class);
        // The link button asks for confirmation; its Open button at y 52 passes the address to the
        // opener and returns to the main menu.
        opens(550, 46, ConfirmLinkScreen.class);
        Game.run("click 320 " + (40 + 12), "tick"); // Open
        assertTrue(Game.MC.opened.contains("https://glacierplay.example/discord"));
        assertTrue(screen() instanceof NokkMainMenu);
        // The featured-server button connects directly.
        Game.run("click 320 149", "tick"); // play on IceCraft
        assertEquals("mc.server-two.example", Game.MC.getCurrentServer().ip);
        Game.menu();
    }

    @Test
    void modMenuSearchesFiltersTogglesAndCloses() {
        Game.menu();
        Game.run("click 270 247", "tick");
        Module first = Modules.ALL.get(0);
        boolean was = first.isEnabled();
        // The first card toggles Modules.ALL.get(0) and saves its state at once.
        Game.run("click 200 90");                   // first card
        assertEquals(!was, first.isEnabled());
        assertTrue(Game.file("config/nokkclient.json").contains("\"" + first.id + "\": {\n      \"enabled\": " + !was));
        first.setEnabled(was);

        // The sound category filter, whose first card is mute_music.
        Game.run("click 120 182");                  // Hljóð category: first card is "Engin tónlist"
        Game.run("click 200 90");
        assertTrue(module("mute_music").isEnabled());
        Game.run("click 120 77");                   // back to Allt

        for (HudModule h : Modules.HUD) h.setEnabled(false);
        // Three clicks: all on, all off, then all on again.
        Game.run("click 236 309");                  // all HUD on/off
        assertTrue(Modules.HUD.stream().allMatch(Module::isEnabled));
        Game.run("click 236 309");
        assertTrue(Modules.HUD.stream().noneMatch(Module::isEnabled));
        Game.run("click 236 309");

        // Typing into the search field; while it holds text, right shift does not close the
        // screen.
        Game.run("click 480 52", "type bobbing", "key 229");
        assertTrue(screen() instanceof NokkScreen, "Right Shift does not close while searching");
        // Scrolls to the only card matching "bobbing" and turns it off.
        Game.run("scroll 300 150 -3", "click 200 90");  // the one card left
        assertFalse(module("no_bobbing").isEnabled());
        // Seven backspaces, one per letter of "bobbing".
        for (int i = 0; i < 7; i++) Game.run("key 42");  // backspace empties the search
        // With the search empty, right shift goes back to the main menu.
        Game.run("key 229");
        assertTrue(screen() instanceof NokkMainMenu);

        Game.run("click 270 247", "click 140 309", "tick");
        assertTrue(screen() instanceof HudEditorScreen);
        // Out of the editor, then the cosmetics button; the class is checked by simple name.
        Game.run("click 320 72", "click 322 309", "tick");
        assertEquals("CosmeticsScreen", screen().getClass().getSimpleName());
        // Right shift back to the mod menu, then its link button.
        Game.run("key 229", "click 446 309", "tick");
        assertTrue(screen() instanceof ConfirmLinkScreen);
        // Cancel sits 48 below Open.
        Game.run("click 320 " + (40 + 12 + 24 + 24)); // Cancel
        Game.run("click 388 309", "tick");          // Mod Búð, on a panel wide enough for it
        assertTrue(screen() instanceof ModStoreScreen);
        // Key 41 leaves the store, so the next click lands on the mod menu's settings tab.
        Game.run("key 41");
        Game.run("click 370 52", "tick");
        assertTrue(screen() instanceof SettingsScreen);
        // Back to the mod menu, then its close button, ending on the main menu.
        Game.run("click 480 320", "click 512 309", "tick");
        assertTrue(screen() instanceof NokkMainMenu);
        module("mute_music").setEnabled(false);
        module("no_bobbing").setEnabled(true);
    }

    @Test
    void settingsCycleForwardOnLeftAndBackOnRightClick() {
        Game.menu();
        Game.run("click 270 247", "click 370 52", "tick");
        NokkConfig c = NokkClient.CONFIG;
        c.hudColor = 0;
        c.zoomFactor = 6f;
        c.chatTimestamps = false;
        Modules.CROSSHAIR.setEnabled(false);
        // A left click steps the HUD colour forward, from 0 to 1.
        Game.run("click 458 68");
        assertEquals(1, c.hudColor);
        // Two right clicks step back: 1 to 0, then wrap to 8.
        Game.run("click 458 68 1", "click 458 68 1");
        assertEquals(8, c.hudColor, "wraps to the last colour");
        // Crosshair colour goes from 0 to 1.
        Game.run("click 458 156");
        assertEquals(1, c.crosshairColor);
        assertTrue(Modules.CROSSHAIR.isEnabled(), "choosing a crosshair colour turns it on");
        // Zoom steps from 6 to 8.
        Game.run("click 458 178");
        assertEquals(8f, c.zoomFactor);
        Game.run("click 458 200");
        assertTrue(c.chatTimestamps);
        boolean menu = Modules.NOKK_MENU.isEnabled();
        // Toggled twice, so the custom menu ends as it was.
        Game.run("click 458 244");
        assertEquals(!menu, Modules.NOKK_MENU.isEnabled());
        Game.run("click 458 244");
        String saved = Game.file("config/nokkclient.json");
        assertTrue(saved.contains("\"hudColor\": 8") && saved.contains("\"zoomFactor\": 8.0") && saved.contains("\"chatTimestamps\": true"));
        // At height 270 only 8 of the 11 rows fit; five scroll steps bring the last row, the
        // shulker preview toggle, to y 207.
        screen().init(Game.MC, 640, 270);            // 8 of the 11 rows fit; scrolling reaches the last
        boolean shulker = Modules.SHULKER_PREVIEW.isEnabled();
        for (int i = 0; i < 5; i++) Game.run("scroll 458 150 -1");
        Game.run("tick", "click 458 207");
        assertEquals(!shulker, Modules.SHULKER_PREVIEW.isEnabled());
        Modules.SHULKER_PREVIEW.setEnabled(shulker);
        // The back button returns to the mod menu.
        Game.run("click 480 244");
        assertTrue(screen() instanceof NokkScreen);
        // Restores the values changed above.
        c.hudColor = 0;
        c.crosshairColor = 0;
        c.chatTimestamps = false;
        c.zoomFactor = 6f;
        Modules.CROSSHAIR.setEnabled(false);
    }
}
