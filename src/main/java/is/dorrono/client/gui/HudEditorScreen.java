/*
 * Lets the player move, resize, hide and reset HUD elements directly on screen. Each frame it lays
 * out the HUD in preview mode, renders every enabled element with an outline, and labels the
 * hovered or dragged one with its scale. The at method finds the topmost enabled element under the
 * cursor by scanning Modules.HUD from the end, matching render order. A left press starts a drag
 * that lasts until release, and release, middle click, scroll and closing each save the config.
 */
package is.dorrono.client.gui;

import is.dorrono.client.NokkClient;
import is.dorrono.client.Theme;
import is.dorrono.client.module.HudLayout;
import is.dorrono.client.module.HudModule;
import is.dorrono.client.module.Modules;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Drag-and-drop editor positioning the HUD overlays anywhere on screen.
 * The HUD is rendered in preview mode so you place things where they will actually show.
 */
public class HudEditorScreen extends Screen {

    private final Screen parent;
    /**
     * Non-null only between a left press on an element and the mouse release; offX and offY hold
     * the cursor's offset inside that element, so it does not jump to the cursor.
     */
    private HudModule dragging;
    private double offX, offY;

    public HudEditorScreen(Screen parent) {
        super(Component.literal("HUD Editor"));
        this.parent = parent;
    }

    /** Topmost visible HUD element under the cursor. */
    private HudModule at(double mx, double my) {
        // Scans backwards because later entries are drawn last and so appear on top.
        for (int i = Modules.HUD.size() - 1; i >= 0; i--) {
            HudModule h = Modules.HUD.get(i);
            if (!h.isEnabled()) continue;
            int w = (int) (h.width() * h.scale());
            int hh = (int) (h.height() * h.scale());
            if (UI.inside(mx, my, h.screenX(), h.screenY(), w, hh)) return h;
        }
        return null;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // No world blur and no dark dimming - just a light grid so the
        // HUD stays fully visible and you can see exactly where things will be placed.
        g.fill(0, 0, width, height, 0x40081430);
        // 20px grid plus centre lines.
        for (int x = 0; x < width; x += 20) g.verticalLine(x, 0, height, 0x182F80FF);
        for (int y = 0; y < height; y += 20) g.horizontalLine(0, width, y, 0x182F80FF);
        g.verticalLine(width / 2, 0, height, 0x402F80FF);
        g.horizontalLine(0, width, height / 2, 0x402F80FF);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partialTick) {
        super.extractRenderState(g, mx, my, partialTick);
        // Runs before any screenX or screenY is read in this frame, in preview mode.
        HudLayout.layout(true);

        // Header bar.
        int bx = width / 2 - 110;
        int by = 6;
        UI.panel(g, bx, by, 220, 52);
        UI.scaledCentered(g, "HUD EDITOR", width / 2f, by + 7, 1.5f, Theme.pulse());
        g.centeredText(font, "Dragðu til • Skrollaðu = stærð", width / 2, by + 22, Theme.TEXT_DIM);
        g.centeredText(font, "Hægri smell = fela • Miðju smell = reset", width / 2, by + 32, Theme.TEXT_DIM);
        // This button is only drawn, and mouseClicked tests the same rectangle (width/2-40, 64,
        // 80x18) by hand, so the two must change together.
        UI.button(g, "done", "Klárt", width / 2 - 40, by + 58, 80, 18, mx, my, true);

        // While dragging, the highlight stays on the dragged element even if the cursor moves off
        // it.
        HudModule hovered = dragging != null ? dragging : at(mx, my);

        for (HudModule h : Modules.HUD) {
            if (!h.isEnabled()) continue;
            h.render(g, true); // preview sample text

            int w = (int) (h.width() * h.scale());
            int hh = (int) (h.height() * h.scale());
            boolean hov = h == hovered;
            g.outline(h.screenX() - 1, h.screenY() - 1, w + 2, hh + 2,
                hov ? Theme.GOLD : 0x802F80FF);
        }

        // Label + scale readout for the active element.
        if (hovered != null) {
            // A scale of 1.25 shows as "(125%)".
            String label = hovered.name + String.format(" (%.0f%%)", hovered.scale() * 100f);
            int lw = font.width(label) + 6;
            int hh = (int) (hovered.height() * hovered.scale());
            int lx = Math.min(Math.max(0, hovered.screenX()), width - lw);
            // The label sits 13px above the element when there is room, and otherwise just below
            // it; lx keeps it within the screen width.
            int ly = hovered.screenY() >= 13 ? hovered.screenY() - 13 : hovered.screenY() + hh + 2;
            g.fill(lx, ly, lx + lw, ly + 12, 0xF0101C33);
            g.outline(lx, ly, lw, 12, Theme.GOLD);
            g.text(font, label, lx + 3, ly + 2, Theme.GOLD, false);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent e, boolean doubleClick) {
        double mx = e.x(), my = e.y();
        // Our own "Done" button.
        if (UI.inside(mx, my, width / 2 - 40, 6 + 58, 80, 18)) { onClose(); return true; }

        HudModule h = at(mx, my);
        if (h == null) return super.mouseClicked(e, doubleClick);

        int button = e.buttonInfo().button();
        // Hiding is not saved here; it is persisted by the save in onClose.
        if (button == 1) { // right click: hide
            h.setEnabled(false);
        } else if (button == 2) { // middle click: reset
            h.resetPos();
            NokkClient.CONFIG.save();
        } else { // left: drag
            dragging = h;
            offX = mx - h.screenX();
            offY = my - h.screenY();
            // Bring to front of the list so overlapping items are reachable.
            Modules.HUD.remove(h);
            Modules.HUD.add(h);
        }
        return true;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent e, double dx, double dy) {
        if (dragging != null) {
            int nx = (int) (e.x() - offX);
            int ny = (int) (e.y() - offY);
            int w = (int) (dragging.width() * dragging.scale());
            int h = (int) (dragging.height() * dragging.scale());
            // Snap to screen edges and centre lines.
            if (Math.abs(nx + w / 2 - width / 2) < 4) nx = width / 2 - w / 2;
            if (Math.abs(ny + h / 2 - height / 2) < 4) ny = height / 2 - h / 2;
            if (nx < 4) nx = 0;
            if (ny < 4) ny = 0;
            if (nx + w > width - 4) nx = width - w;
            if (ny + h > height - 4) ny = height - h;
            dragging.setScreenPos(nx, ny);
            return true;
        }
        return super.mouseDragged(e, dx, dy);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent e) {
        if (dragging != null) {
            dragging = null;
            // Saving once on release avoids writing the config on every drag event.
            NokkClient.CONFIG.save();
            return true;
        }
        return super.mouseReleased(e);
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        HudModule h = at(x, y);
        if (h != null) {
            // Each scroll notch changes the scale by 0.1 within 0.5 to 2.5, so 2.45 becomes 2.5,
            // not 2.55.
            h.state().scale = (float) Math.max(0.5, Math.min(2.5, h.scale() + scrollY * 0.1));
            NokkClient.CONFIG.save();
            return true;
        }
        // Scrolling over empty space does nothing.
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        // Saving here also persists elements hidden by right click.
        NokkClient.CONFIG.save();
        minecraft.gui.setScreen(parent);
    }
}
