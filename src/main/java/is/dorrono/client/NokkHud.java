/*
 * Draws the in-game HUD each frame unless the HUD editor is open. It recomputes the automatic
 * layout and draws every enabled HUD module whose visible() holds. With the crosshair module on,
 * it then fills a small square in the crosshair colour, from centre−1 to centre+2 on each axis.
 */
package is.dorrono.client;

import is.dorrono.client.gui.HudEditorScreen;
import is.dorrono.client.module.HudLayout;
import is.dorrono.client.module.HudModule;
import is.dorrono.client.module.Modules;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/** HUD-ið í leiknum: virkar HUD einingar á sínum stað og IceCraft crosshair punkturinn. */
public final class NokkHud {
    private NokkHud() {}

    public static void render(GuiGraphicsExtractor g, DeltaTracker tracker) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.gui.screen() instanceof HudEditorScreen) return; // ritillinn teiknar sína eigin forskoðun
        // Layout runs before any drawing, so each module renders at this frame's position.
        HudLayout.layout(false);
        for (HudModule h : Modules.HUD) {
            if (h.isEnabled() && h.visible()) h.render(g, false);
        }
        if (Modules.CROSSHAIR.isEnabled()) {
            // Centre in GUI-scaled pixels: a 640×360 GUI gives (320, 180), the pixel HudTest
            // reads.
            int cx = mc.getWindow().getGuiScaledWidth() / 2;
            int cy = mc.getWindow().getGuiScaledHeight() / 2;
            g.fill(cx - 1, cy - 1, cx + 2, cy + 2, HudStyle.crosshair());
        }
    }
}
