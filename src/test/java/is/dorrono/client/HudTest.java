/*
 * Checks the in-game HUD in three ways: modules and crosshair in a rendered frame, the automatic
 * layout's columns, and the HUD editor's mouse actions. only() sets which modules are on and
 * clears their placed positions. That way each test starts from the automatic layout on the
 * 640×360 GUI.
 */
package is.dorrono.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;

import is.dorrono.client.module.Category;
import is.dorrono.client.module.HudLayout;
import is.dorrono.client.module.HudModule;
import is.dorrono.client.module.Module;
import is.dorrono.client.module.Modules;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class HudTest {
    static { Game.run("tick"); }

    private static HudModule hud(String id) {
        return Modules.HUD.stream().filter(m -> m.id.equals(id)).findFirst().orElseThrow();
    }

    /** Only these HUD modules on, at their automatic places. */
    private static void only(String... ids) {
        for (HudModule h : Modules.HUD) {
            // Enables exactly the listed ids; resetPos drops any placed position so the layout
            // decides it.
            h.setEnabled(List.of(ids).contains(h.id));
            h.resetPos();
        }
    }

    @AfterEach
    void back() {
        Game.menu();
    }

    @Test
    void enabledHudModulesAreDrawnWhereTheLayoutPutsThem() {
        only("fps", "keystrokes", "armor_hud", "potion_hud", "server_ip", "ping");
        Modules.CROSSHAIR.setEnabled(true);
        // Colour index 4, whose accent bar is 0xFF43D17A below.
        NokkClient.CONFIG.hudColor = 4; // green
        Game.run("world HUD", "effect speed 60 1", "tick");
        BufferedImage frame = Game.MC.gameRenderer.render();
        for (String id : List.of("fps", "keystrokes", "armor_hud", "potion_hud", "ping")) {
            HudModule h = hud(id);
            assertTrue(h.visible(), id);
            // Two pixels below each module's top-left corner is its accent bar; keystrokes is left
            // out of this check.
            if (!id.equals("keystrokes")) assertEquals(0xFF43D17A, frame.getRGB(h.screenX(), h.screenY() + 2), id + " accent bar");
        }
        assertFalse(hud("server_ip").visible(), "no server in singleplayer");
        // The centre pixel at 320, 180 belongs to the crosshair square.
        assertEquals(HudStyle.crosshair(), frame.getRGB(320, 180));
        Modules.CROSSHAIR.setEnabled(false);
        assertTrue(Game.MC.gameRenderer.render().getRGB(320, 180) != HudStyle.crosshair());
        NokkClient.CONFIG.hudColor = 0;
    }

    @Test
    void layoutStacksColumnsAndMovesAroundPlacedModules() {
        only("fps", "cps", "coords", "ping", "combo", "reach");
        Game.run("world HUD", "attack", "attack", "tick");
        HudLayout.layout(false);
        HudModule fps = hud("fps"), cps = hud("cps"), coords = hud("coords"), ping = hud("ping");
        // Left column from the top, in order; right column against the right edge.
        assertEquals(3, fps.screenX());
        assertEquals(3, fps.screenY());
        assertEquals(fps.screenY() + 15 + 2, cps.screenY());
        // The right column is right-aligned 3 pixels from the edge.
        assertEquals(640 - 3 - ping.width(), ping.screenX());
        // Middle column stacks up from above the hotbar.
        HudModule combo = hud("combo"), reach = hud("reach");
        // The middle column's bottom sits 62 above the screen bottom, 360 − 62 − 15 = 283, with
        // combo 17 above reach.
        assertEquals(360 - 62 - 15, reach.screenY());
        assertEquals(reach.screenY() - 2 - 15, combo.screenY());
        // A placed module: cps still fits above it, coords goes below it.
        fps.setScreenPos(3, 20);
        HudLayout.layout(false);
        assertEquals(3, cps.screenY());
        assertEquals(20 + 15 + 2, coords.screenY());
        // A full column moves sideways.
        only();
        // Every INFO module on overflows one column; the rest move to a column further right, all
        // within the 360-pixel height.
        List<HudModule> left = Modules.HUD.stream().filter(h -> h.category == Category.INFO).toList();
        left.forEach(h -> h.setEnabled(true));
        HudLayout.layout(false);
        assertTrue(left.stream().anyMatch(h -> h.screenX() > 3), "second left column");
        assertTrue(left.stream().allMatch(h -> h.screenY() + h.height() <= 360));
        left.forEach(h -> h.setEnabled(false));
    }

    @Test
    void hudEditorDragsSnapsScalesHidesAndResets() {
        only("fps", "cps");
        // Main menu, then the mod menu, then the HUD editor button.
        Game.run("click 270 247", "click 140 309", "tick");
        HudModule fps = hud("fps");
        int w = fps.width();
        // Grabs fps 4 pixels in and drops it 6 right of the centre line at y 100: the snap sets x,
        // and the grab offset gives y 96.
        Game.run("drag " + (fps.screenX() + 4) + " " + (fps.screenY() + 4) + " " + (320 - w / 2 + 6) + " 100");
        assertEquals(320 - w / 2, fps.screenX(), "snapped to the centre line");
        assertEquals(96, fps.screenY());
        // x is saved as a fraction of the 640-pixel GUI width.
        assertTrue(Game.file("config/nokkclient.json").contains("\"x\": " + (float) (320 - w / 2) / 640));
        // Each scroll step adds 0.1: three steps give 1.3, and large scrolls stop at 2.5 and 0.5.
        Game.run("scroll " + (fps.screenX() + 2) + " 98 3");
        assertEquals(1.3f, fps.scale(), 0.001f);
        Game.run("scroll " + (fps.screenX() + 2) + " 98 30");
        assertEquals(2.5f, fps.scale(), 0.001f);
        Game.run("scroll " + (fps.screenX() + 2) + " 98 -30");
        assertEquals(0.5f, fps.scale(), 0.001f);
        // Button 2 resets both position and scale.
        Game.run("click " + (fps.screenX() + 2) + " 98 2");
        assertFalse(fps.hasCustomPos());
        assertEquals(1f, fps.scale());
        // Button 1 on the module turns it off and saves; cps stays on.
        Game.run("tick", "click " + (fps.screenX() + 2) + " " + (fps.screenY() + 2) + " 1");
        assertFalse(fps.isEnabled());
        assertTrue(Game.file("config/nokkclient.json").contains("\"fps\": {\n      \"enabled\": false"));
        Module cps = hud("cps");
        assertTrue(cps.isEnabled());
    }
}
