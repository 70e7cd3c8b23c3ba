// Stand-in for Minecraft's Screen: size, widgets, focus, input and the two drawing passes.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public static final int ESCAPE = 41;
    protected final Component title;
    public int width, height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() { return title; }

    public final void init(Minecraft mc, int w, int h) {
        minecraft = mc;
        font = mc.font;
        width = w;
        height = h;
        widgets.clear();
        focused = null;
        init();
    }

    protected void init() {}

    /** The widgets drawn and clicked (Fabric's Screens.getWidgets). */
    public List<AbstractWidget> widgets() { return widgets; }

    protected <T extends AbstractWidget> T addRenderableWidget(T w) {
        widgets.add(w);
        return w;
    }

    protected void setInitialFocus(AbstractWidget w) { setFocused(w); }

    public void setFocused(AbstractWidget w) {
        if (focused != null) focused.setFocused(false);
        focused = w;
        if (w != null) w.setFocused(true);
    }

    /** Host: one frame of this screen. */
    public void extractFrame(GuiGraphicsExtractor g, int mx, int my, float a) {
        extractBackground(g, mx, my, a);
        extractRenderState(g, mx, my, a);
    }

    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float a) {
        // In menus this stub paints a flat sky and grass backdrop, and in a world a flat tint.
        // Minecraft draws its rotating panorama with blur, or a gradient over the world.
        if (minecraft.level == null) extractPanorama(g, a);
        else g.fill(0, 0, width, height, 0x80101010);
    }

    /** The menu backdrop: sky over a grass horizon. */
    protected void extractPanorama(GuiGraphicsExtractor g, float a) {
        g.fillGradient(0, 0, width, height * 2 / 3, 0xFF5A8AD0, 0xFFB8D4F0);
        g.fill(0, height * 2 / 3, width, height, 0xFF4C7A34);
    }

    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float a) {
        for (AbstractWidget w : List.copyOf(widgets)) w.extractRenderState(g, mx, my, a);
    }

    public boolean mouseClicked(MouseButtonEvent e, boolean doubleClick) {
        // This stub tries widgets from the last added to the first, while Minecraft tries a
        // screen's children in list order.
        for (int i = widgets.size() - 1; i >= 0; i--) {
            AbstractWidget w = widgets.get(i);
            if (w.active && w.isMouseOver(e.x(), e.y())) {
                setFocused(w);
                if (e.button() == 0) w.onClick(e.x(), e.y());
                return true;
            }
        }
        setFocused(null);
        return false;
    }

    public boolean mouseReleased(MouseButtonEvent e) { return false; }

    public boolean mouseDragged(MouseButtonEvent e, double dx, double dy) { return false; }

    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) { return false; }

    public boolean keyPressed(KeyEvent e) {
        if (e.key() == ESCAPE && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        return focused != null && focused.keyPressed(e);
    }

    public boolean charTyped(char c) { return focused != null && focused.charTyped(c); }

    public void tick() {}

    public void removed() {}

    public boolean isPauseScreen() { return true; }

    public boolean shouldCloseOnEsc() { return true; }

    public void onClose() { minecraft.gui.setScreen(null); }
}
