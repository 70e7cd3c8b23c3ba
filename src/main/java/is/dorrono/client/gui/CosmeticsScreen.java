/*
 * Lets the player pick an IceCraft cape and a skin file in one centred panel, with capes on the
 * left and skins on the right. Each frame, extractRenderState redraws everything and rebuilds the
 * hits list of clickable rectangles, and mouseClicked runs the first hit under the cursor, so
 * clicks always match the last drawn layout. Cape cards call CapeManager.equip and skin rows call
 * SkinUploader.upload, and both report back through a callback that writes the status field, which
 * the footer reads each frame. The skin list is read in init and again on refresh, and skinScroll
 * is clamped while rendering.
 */
package is.dorrono.client.gui;

import is.dorrono.client.NokkClient;
import is.dorrono.client.Theme;
import is.dorrono.client.cosmetic.CapeManager;
import is.dorrono.client.cosmetic.SkinUploader;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;

public class CosmeticsScreen extends Screen {

    private final Screen parent;

    /**
     * Panel bounds in GUI pixels; they are set in init, so rendering depends on init having run
     * for the current window size.
     */
    private int px, py, pw, ph;
    private static final int HEADER = 30;
    private static final int FOOTER = 28;

    /**
     * Volatile because CapeManager.equip calls its status consumer from its own pool thread, while
     * the render thread reads the value.
     */
    private volatile String status = "§7Veldu IceCraft cape eða skin. Aðrir með Ice Client sjá cape-ið þitt.";
    private List<Path> skins = new ArrayList<>();
    private int skinScroll = 0;

    /**
     * A clickable rectangle and the action to run when it is clicked; it is rebuilt during every
     * render.
     */
    private record Hit(int x, int y, int w, int h, Runnable action) {}
    private final List<Hit> hits = new ArrayList<>();

    public CosmeticsScreen(Screen parent) {
        super(Component.literal("Cape & Skin"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Wider than tall: two sections side by side.
        pw = Math.min(width - 20, 440);
        // For example, a 854x480 screen gives pw=440, ph=260, px=207, py=110, and a 300x200 screen
        // gives pw=280, ph=180.
        ph = Math.min(height - 20, 260);
        px = (width - pw) / 2;
        py = (height - ph) / 2;
        skins = SkinUploader.skins();
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // The vanilla background is drawn only when no world is loaded; in-game, just the gradient
        // scrim covers the world.
        if (minecraft.level == null) {
            super.extractBackground(g, mouseX, mouseY, partialTick);
        }
        g.fillGradient(0, 0, width, height, Theme.SCRIM_TOP, Theme.SCRIM_BOTTOM);
    }

    private void button(GuiGraphicsExtractor g, String key, String label, int x, int y, int w, int h,
                        int mx, int my, boolean primary, Runnable action) {
        UI.button(g, key, label, x, y, w, h, mx, my, primary);
        hits.add(new Hit(x, y, w, h, action));
    }

    /**
     * Cuts the string to the given width, reserving room for the ellipsis so that text plus
     * ellipsis still fit in maxW.
     */
    private String fit(String s, int maxW) {
        if (font.width(s) <= maxW) return s;
        return font.plainSubstrByWidth(s, maxW - font.width("…")) + "…";
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partialTick) {
        // Clearing first stops rectangles from the previous frame from catching clicks.
        hits.clear();
        UI.panel(g, px, py, pw, ph);
        UI.logo(g, px + 9, py + 8, 16);
        g.text(font, "§lCape & Skin", px + 32, py + 12, Theme.TEXT, true);
        g.horizontalLine(px + 1, px + pw - 2, py + HEADER, Theme.BORDER);

        // Leaves 10px margins on each side and a 10px gap between the two sections, so pw=440
        // gives secW=205.
        int secW = (pw - 30) / 2;
        int top = py + HEADER + 8;
        int bottom = py + ph - FOOTER - 4;

        // -- Left: capes --
        int cx = px + 10;
        g.text(font, "§6IceCraft Capes", cx, top, Theme.TEXT, false);

        List<String> options = new ArrayList<>();
        options.add(null); // "Ekkert"
        // Null comes first and stands for no cape; only ids starting with "ice_" are listed, so
        // the three current capes give four cards in a 2x2 grid.
        for (String id : CapeManager.ids()) if (id.startsWith("ice_")) options.add(id);

        int cardW = (secW - 6) / 2;
        // Keep two rows within the available height.
        int cardH = Math.min(52, ((bottom - top - 14) - 6) / 2);

        for (int i = 0; i < options.size(); i++) {
            String id = options.get(i);
            // Even indexes go in the left column and odd ones in the right; i/2 picks the row, so
            // index 3 lands at column 1, row 1.
            int x = cx + (i % 2) * (cardW + 6);
            int y = top + 12 + (i / 2) * (cardH + 6);
            boolean sel = id == null ? NokkClient.CONFIG.cape == null : id.equals(NokkClient.CONFIG.cape);
            boolean hov = UI.inside(mx, my, x, y, cardW, cardH);
            // The hover animation key includes the id, so the no-cape card uses "cape_null".
            float t = UI.hover("cape_" + id, hov || sel);
            g.fill(x, y, x + cardW, y + cardH, Theme.lerp(Theme.CARD, Theme.CARD_HOVER, t));
            g.outline(x, y, cardW, cardH, sel ? Theme.GOLD : Theme.lerp(Theme.BORDER, Theme.ACCENT_LIGHT, t));

            // Cape preview: the 10x16 front panel, scaled and cut from the 64x32 grid.
            int prevH = cardH - 12;
            // Keeps a 10:16 preview ratio; with cardH=52, prevH is 40 and prevW is 25.
            int prevW = prevH * 10 / 16;
            int ix = x + 6, iy = y + 6;
            if (id != null) {
                g.pose().pushMatrix();
                g.pose().translate(ix, iy);
                // The blit reads an 80x128 region at (8,8) of a 512x256 sheet, eight times the
                // grid in the comment above; this scale shrinks it to prevW by prevH, for example
                // 25/80 by 40/128.
                g.pose().scale(prevW / 80f, prevH / 128f);
                g.blit(RenderPipelines.GUI_TEXTURED, CapeManager.textureId(id), 0, 0, 8f, 8f, 80, 128, 512, 256);
                g.pose().popMatrix();
            } else {
                g.outline(ix, iy, prevW, prevH, Theme.SWITCH_EDGE);
                g.centeredText(font, "✕", ix + prevW / 2, iy + prevH / 2 - 4, Theme.TEXT_DIM);
            }

            String name = id == null ? "Ekkert" : CapeManager.CAPES.get(id);
            int tx = ix + prevW + 6;
            int tw = (x + cardW) - tx - 4;
            g.text(font, fit(name, tw), tx, iy + 2, Theme.TEXT, false);
            if (sel) UI.scaledText(g, "§bValið", tx, iy + 14, 0.75f, Theme.GOLD);

            String pick = id;
            // Clicking equips at once in the config, and the network part runs in the background;
            // a null pick removes the cape.
            hits.add(new Hit(x, y, cardW, cardH, () -> CapeManager.equip(pick, s -> status = s)));
        }

        // -- Right: skins --
        int sx = px + 20 + secW;
        g.text(font, "§9Skin", sx, top, Theme.TEXT, false);

        // Classic / Slim
        int half = (secW - 4) / 2;
        boolean slim = NokkClient.CONFIG.slimSkin;
        // Each button writes and saves the config, and the active one is drawn as primary with a
        // colour code.
        button(g, "skin_classic", (slim ? "" : "§b") + "Classic", sx, top + 12, half, 16, mx, my, !slim, () -> {
            NokkClient.CONFIG.slimSkin = false; NokkClient.CONFIG.save();
        });
        button(g, "skin_slim", (slim ? "§b" : "") + "Slim", sx + half + 4, top + 12, half, 16, mx, my, slim, () -> {
            NokkClient.CONFIG.slimSkin = true; NokkClient.CONFIG.save();
        });

        // Skin folder list
        int listY = top + 34;
        int listBottom = bottom - 22;
        int rowH = 16;
        // At least one row is drawn even when the area is too short.
        int rows = Math.max(1, (listBottom - listY) / rowH);
        g.fill(sx, listY - 2, sx + secW, listY + rows * rowH, 0x40000000);

        if (skins.isEmpty()) {
            UI.scaledText(g, "Engin skin ennþá.", sx + 4, listY + 2, 0.8f, Theme.TEXT_DIM);
            UI.scaledText(g, "Settu .png skin (64x64) í", sx + 4, listY + 14, 0.75f, Theme.TEXT_DIM);
            UI.scaledText(g, "skins möppuna og ýttu á ⟳", sx + 4, listY + 24, 0.75f, Theme.TEXT_DIM);
        } else {
            // The upper bound is applied here because mouseScrolled clamps only at zero; with 10
            // skins and 6 rows, the offset is capped at 4, and with fewer skins than rows it
            // becomes 0.
            skinScroll = Math.max(0, Math.min(skinScroll, skins.size() - rows));
            for (int i = 0; i < rows && (i + skinScroll) < skins.size(); i++) {
                Path p = skins.get(i + skinScroll);
                int y = listY + i * rowH;
                boolean hov = UI.inside(mx, my, sx, y, secW, rowH - 2);
                if (hov) g.fill(sx, y, sx + secW, y + rowH - 2, Theme.CARD_HOVER);
                String n = p.getFileName().toString();
                // Drops the last four characters, the length of ".png".
                n = n.substring(0, n.length() - 4);
                g.text(font, fit(n, secW - 60), sx + 4, y + 3, Theme.TEXT, false);
                if (hov) UI.scaledText(g, "§bNota skin", sx + secW - 46, y + 4, 0.75f, Theme.GOLD);
                // The slim flag is read when the row is clicked, not when it is drawn, so a later
                // Classic/Slim change still applies.
                hits.add(new Hit(sx, y, secW, rowH - 2, () ->
                    SkinUploader.upload(p, NokkClient.CONFIG.slimSkin, s -> status = s)));
            }
        }

        // Folder + refresh buttons under the list
        int bw = secW - 24;
        button(g, "skin_folder", "Opna skins möppu", sx, bottom - 18, bw, 16, mx, my, false, SkinUploader::openFolder);
        button(g, "skin_reload", "⟳", sx + bw + 4, bottom - 18, 20, 16, mx, my, false, () -> {
            // Rereads the folder and reports how many files were found.
            skins = SkinUploader.skins();
            status = "§7Fann " + skins.size() + " skin.";
        });

        // -- Footer --
        int fy = py + ph - FOOTER + 4;
        g.horizontalLine(px + 1, px + pw - 2, py + ph - FOOTER, Theme.BORDER);
        button(g, "cos_back", "Til baka", px + pw - 68, fy, 60, 18, mx, my, false, this::onClose);
        String st = status;
        // The text is drawn at 0.8 scale, so the unscaled width limit is divided by 0.8; pw=440
        // allows 437.
        UI.scaledText(g, fit(st, (int) ((pw - 90) / 0.8f)), px + 10, fy + 6, 0.8f, Theme.TEXT);

        super.extractRenderState(g, mx, my, partialTick);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent e, boolean doubleClick) {
        // The hits are checked in the order they were added, and a match consumes the click.
        for (Hit h : List.copyOf(hits)) {
            if (UI.inside(e.x(), e.y(), h.x, h.y, h.w, h.h)) { h.action.run(); return true; }
        }
        return super.mouseClicked(e, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        // Scrolling up (positive scrollY) moves the list toward the top; the next render applies
        // the upper bound.
        skinScroll = Math.max(0, skinScroll - (int) Math.signum(scrollY));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent e) {
        // Key code 229 closes the screen the same way as the back button.
        if (e.key() == 229) { onClose(); return true; }
        return super.keyPressed(e);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        // Returns to the screen this one was opened from.
        minecraft.gui.setScreen(parent);
    }
}
