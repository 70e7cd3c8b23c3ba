/*
 * Checks zooming through the FOV the game renderer reports. The zoom key divides the FOV by
 * CONFIG.zoomFactor, eased over ticks when SMOOTH_ZOOM is on and at once when it is off. With
 * SCROLL_ZOOM on, each wheel step multiplies the zoom by 1.2 instead of changing the hotbar slot.
 * back() releases keys, waits 20 ticks and turns SMOOTH_ZOOM back on before the next test.
 */
package is.dorrono.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import is.dorrono.client.module.Modules;

import net.minecraft.client.KeyMapping;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ZoomTest {
    static { Game.run("tick"); }

    private static float fov() { return Game.MC.gameRenderer.getFov(1f); }

    @AfterEach
    void back() {
        KeyMapping.releaseAll();
        Game.run("tick 20");
        Modules.SMOOTH_ZOOM.setEnabled(true);
        Game.menu();
    }

    @Test
    void holdingCDividesTheFovEasedAndLettingGoResetsIt() {
        float z = NokkClient.CONFIG.zoomFactor;
        Game.MC.options.fov().set(80);
        Game.run("world Zoom", "hold 6", "tick");
        // Worked example: with fov 80 and a factor of 4, the first tick gives 80 / 2.5 = 32,
        // halfway between the factors 1 and 4.
        assertEquals(80 / (1 + (z - 1) / 2), fov(), 0.01f, "halfway after one tick");
        Game.run("tick 10");
        assertEquals(80 / z, fov(), 0.01f);
        Game.run("up 6", "tick 10");
        assertEquals(80f, fov(), 0.01f);

        Modules.SMOOTH_ZOOM.setEnabled(false);
        Game.run("hold 6", "tick");
        assertEquals(80 / z, fov(), 0.01f, "at once without Smooth Zoom");
        Game.run("up 6", "tick");
        assertEquals(80f, fov(), 0.01f);

        Modules.ZOOM.setEnabled(false);
        Game.run("hold 6", "tick");
        assertEquals(80f, fov(), 0.01f, "nothing with Zoom off");
        Modules.ZOOM.setEnabled(true);
        Game.MC.options.fov().set(70);
    }

    @Test
    void scrollingWhileZoomingZoomsFurtherInsteadOfTheHotbar() {
        float z = NokkClient.CONFIG.zoomFactor;
        Modules.SMOOTH_ZOOM.setEnabled(false);
        Game.run("world Zoom", "scroll 10 10 -1");
        assertEquals(1, Game.MC.player.getInventory().getSelectedSlot(), "the wheel picks the slot");
        Game.run("hold 6", "scroll 10 10 1", "scroll 10 10 1", "tick");
        // Each upward wheel step multiplies the divisor by 1.2. Two steps give 70 / (z × 1.44),
        // and one step back gives 70 / (z × 1.2).
        assertEquals(70f / (z * 1.2f * 1.2f), fov(), 0.01f);
        assertEquals(1, Game.MC.player.getInventory().getSelectedSlot());
        Game.run("scroll 10 10 -1", "tick");
        assertEquals(70f / (z * 1.2f), fov(), 0.01f);
        Game.run("up 6", "tick", "hold 6", "tick");
        assertEquals(70f / z, fov(), 0.01f, "the extra zoom resets on release");
        Modules.SCROLL_ZOOM.setEnabled(false);
        Game.run("scroll 10 10 1", "tick");
        assertEquals(70f / z, fov(), 0.01f);
        // With SCROLL_ZOOM off, the wheel goes back to the hotbar even while zooming, moving the
        // slot from 1 to 0.
        assertEquals(0, Game.MC.player.getInventory().getSelectedSlot());
        Modules.SCROLL_ZOOM.setEnabled(true);
    }
}
