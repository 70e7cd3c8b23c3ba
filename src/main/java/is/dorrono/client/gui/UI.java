/*
 * Static drawing helpers for the client's own screens: hit testing, eased hover animation, themed
 * panels, buttons, switches, scaled text and the logo. The animation state lives in one static map
 * keyed by string, so each widget needs its own key or it will share progress with another. button
 * and toggleSwitch advance that state once per call, so they should be called once per frame for
 * each widget. toggleSwitch adds "sw_" to its key so a switch never shares state with a button of
 * the same name.
 */
package is.dorrono.client.gui;

import is.dorrono.client.NokkClient;
import is.dorrono.client.Theme;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/** Smáverkfæri fyrir eigin teiknivinnslur. */
public final class UI {
    private UI() {}

    /**
     * The test is half-open: the right and bottom edges are excluded, so for x=10 and w=20 a hit
     * needs 10 <= mx < 30.
     */
    public static boolean inside(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && my >= y && mx < x + w && my < y + h;
    }

    /**
     * Animation progress from 0 to 1 for each key; entries are never removed and last as long as
     * the class.
     */
    private static final Map<String, Float> HOVER = new HashMap<>();

    public static float hover(String key, boolean hovered) {
        float v = HOVER.getOrDefault(key, 0f);
        // Each call closes 30% of the gap to the target, so the speed depends on how often it is
        // called. Hovering from 0 gives 0.3, then 0.51, then 0.657.
        v += ((hovered ? 1f : 0f) - v) * 0.3f;
        HOVER.put(key, v);
        return v;
    }

    /** Panill með skugga, bakgrunni, kanti og litaðri línu efst. */
    public static void panel(GuiGraphicsExtractor g, int x, int y, int w, int h) {
        // The shadow is offset 3 pixels down and right and drawn first so the panel covers all but
        // its edge.
        g.fill(x + 3, y + 3, x + w + 3, y + h + 3, 0x50000000); // skuggi
        g.fill(x, y, x + w, y + h, Theme.PANEL);
        g.outline(x, y, w, h, Theme.BORDER);
        // The strip is 2 pixels tall and inset 1 pixel, so it sits just inside the outline.
        g.fillGradient(x + 1, y + 1, x + w - 1, y + 3, Theme.ACCENT, Theme.GOLD);
    }

    /** Hnappur sem lýsist upp þegar músin er yfir honum. */
    public static void button(GuiGraphicsExtractor g, String key, String label, int x, int y, int w, int h, int mx, int my, boolean primary) {
        Font font = Minecraft.getInstance().font;
        // The same t drives the fill, the outline and the underline, so all three fade together.
        float t = hover(key, inside(mx, my, x, y, w, h));
        int base = primary ? Theme.ACCENT_DARK : Theme.CARD;
        int hi = primary ? Theme.ACCENT : Theme.CARD_HOVER;
        g.fill(x, y, x + w, y + h, Theme.lerp(base, hi, t));
        g.outline(x, y, w, h, Theme.lerp(Theme.BORDER, Theme.ACCENT_LIGHT, t));
        // Primary buttons always get a full-width underline. Other buttons skip it once hover has
        // faded below 0.01.
        if (primary || t > 0.01f) { // undirstrik sem vex með sveimi
            int lineW = (int) (w * (primary ? 1f : t));
            // The line grows from the centre: w=100 and t=0.5 give lineW=50, spanning x+25 to x+75
            // on the bottom row.
            g.fill(x + (w - lineW) / 2, y + h - 1, x + (w + lineW) / 2, y + h, Theme.GOLD);
        }
        g.centeredText(font, label, x + w / 2, y + (h - 8) / 2, Theme.TEXT);
    }

    /** Rofi: sleðinn rennur, litirnir skipta sér mjúklega. */
    public static void toggleSwitch(GuiGraphicsExtractor g, String key, int x, int y, boolean on) {
        // The on state is the easing target, so the knob slides over several frames instead of
        // jumping.
        float t = hover("sw_" + key, on);
        int track = Theme.lerp(Theme.SWITCH_OFF, Theme.ACCENT, t);
        g.fill(x, y, x + 20, y + 10, track);
        g.outline(x, y, 20, 10, Theme.lerp(Theme.SWITCH_EDGE, Theme.ACCENT_LIGHT, t));
        // The 8-pixel knob moves from x+1 when off to x+11 when fully on, staying inside the
        // 20-pixel track.
        int kx = x + 1 + (int) (10 * t);
        g.fill(kx, y + 1, kx + 8, y + 9, 0xFFFFFFFF);
    }

    /** Skalaður texti á staðsetningu. */
    public static void scaledText(GuiGraphicsExtractor g, String s, float x, float y, float scale, int color) {
        // Translation comes before scaling, so x and y stay in unscaled coordinates. The push/pop
        // pair keeps the transform from leaking into later drawing.
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        g.pose().scale(scale, scale);
        g.text(Minecraft.getInstance().font, s, 0, 0, color, true);
        g.pose().popMatrix();
    }

    public static void scaledCentered(GuiGraphicsExtractor g, String s, float cx, float y, float scale, int color) {
        Font font = Minecraft.getInstance().font;
        g.pose().pushMatrix();
        g.pose().translate(cx, y);
        g.pose().scale(scale, scale);
        // Half the text width is subtracted in scaled space, so cx is the centre after scaling.
        g.text(font, s, -font.width(s) / 2, 0, color, true);
        g.pose().popMatrix();
    }

    // --- ICE CLIENT merkið ---

    private static final Identifier ICE_LOGO =
            Identifier.fromNamespaceAndPath(NokkClient.MOD_ID, "textures/gui/ice_client_logo.png");
    public static final int ICE_W = 512, ICE_H = 512; // ferningur

    /** Teiknar merkið í hæð h án teygju og skilar breiddinni. */
    public static int iceLogo(GuiGraphicsExtractor g, int x, int y, int h) {
        // Keeps the image's aspect ratio; the image is square, so w equals h (h=20 gives w=20).
        int w = Math.round(h * (float) ICE_W / ICE_H);
        // Passing w and h as the texture size scales the whole image into the target area.
        g.blit(RenderPipelines.GUI_TEXTURED, ICE_LOGO, x, y, 0, 0, w, h, w, h);
        return w;
    }

    /** Merkið miðjað í reit af stærð size. */
    public static void logo(GuiGraphicsExtractor g, int x, int y, int size) {
        // örlítið stærra en reiturinn, miðjað lárétt
        int h = size + 4;
        // For size=32, h=36 and w=36, so x shifts by -2 and the logo overhangs the box by 2 pixels
        // on each side.
        int w = Math.round(h * (float) ICE_W / ICE_H);
        iceLogo(g, x + (size - w) / 2, y - 2, h);
    }
}
