/*
 * Draws and drives a centered module menu: a header with title, search field and optional settings
 * button, a category sidebar, a scrolling grid of module cards, and a footer of buttons with an
 * enabled count. The panel rectangle is set in init and then shared by rendering and click
 * handling. Each of the two recomputes the same rectangles on its own, so any layout change must
 * be made in both places. The search text and selected category filter Modules.ALL whenever
 * visibleModules is called, and the drawn scroll offset eases toward a clamped target every frame.
 * Clicking a card toggles its module, while the footer buttons open other screens with this one as
 * parent.
 */
package is.dorrono.client.gui;

import is.dorrono.client.ClientMode;
import is.dorrono.client.Theme;
import is.dorrono.client.module.Category;
import is.dorrono.client.module.HudModule;
import is.dorrono.client.module.Module;
import is.dorrono.client.module.Modules;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Main click menu: search box, category tabs, a card
 * grid of every module, a footer with HUD-editor shortcut + counts,
 * and a settings gear in the header.
 */
public class NokkScreen extends Screen {

    /**
     * Static, so the chosen category carries over to later instances of this screen, while the
     * search text lives on the instance.
     */
    private static Category category = Category.ALL;

    private final Screen parent;
    private String search = "";
    /**
     * scroll is the offset drawn this frame, and scrollTarget is where wheel input wants it to go;
     * mouseScrolled keeps the target between 0 and the overflow of the grid.
     */
    private double scroll = 0;
    private double scrollTarget = 0;
    /**
     * Panel rectangle, computed in init; every layout helper below derives from these values.
     */
    private int px, py, pw, ph;

    private static final int SIDEBAR = 78;
    private static final int HEADER = 34;
    private static final int FOOTER = 28;
    private static final int CARD_H = 38;
    private static final int GAP = 6;

    private EditBox searchBox;

    public NokkScreen(Screen parent) {
        super(Component.literal(ClientMode.NAME));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // The panel is at most 480 by 290 and keeps at least a 10-pixel margin on each side; on a
        // 400-wide window pw is 380 and px is 10.
        pw = Math.min(width - 20, 480);
        ph = Math.min(height - 20, 290);
        px = (width - pw) / 2;
        py = (height - ph) / 2;

        // These 130, 8 and 9 offsets must match the field box drawn in extractRenderState and the
        // gear position used by gearFits and mouseClicked.
        int sw = 130;
        int sx = px + pw - sw - 8;
        int sy = py + 9;
        searchBox = new EditBox(font, sx + 5, sy + 4, sw - 10, 10, Component.literal("Leita"));
        searchBox.setBordered(false);
        searchBox.setMaxLength(32);
        searchBox.setTextColor(Theme.TEXT);
        searchBox.setHint(Component.literal("Leita...").withColor(Theme.MUTED));
        // init builds a fresh box each time it runs, for example after a resize, so the previous
        // query is put back here.
        searchBox.setValue(search);
        // Any edit resets both scroll values to the top, because the filtered list may now be
        // shorter than the current offset.
        searchBox.setResponder(s -> { search = s; scrollTarget = 0; scroll = 0; });
        addRenderableWidget(searchBox);
        setInitialFocus(searchBox);
    }

    /**
     * Builds a new list on each call in Modules.ALL order. A module passes when the category is
     * ALL or matches its own, and when the lowercased query is empty or appears in its name or
     * description. Rendering, clicking and contentHeight each call this, so their indices line up
     * only while the filter is unchanged between calls.
     */
    private List<Module> visibleModules() {
        List<Module> out = new ArrayList<>();
        String q = search.toLowerCase(Locale.ROOT);
        for (Module m : Modules.ALL) {
            if (category != Category.ALL && m.category != category) continue;
            if (!q.isEmpty() && !m.name.toLowerCase(Locale.ROOT).contains(q)
                    && !m.description.toLowerCase(Locale.ROOT).contains(q)) continue;
            out.add(m);
        }
        return out;
    }

    /**
     * Three columns need a grid at least 420 pixels wide; anything narrower gets two.
     */
    private int columns() {
        int gridW = pw - SIDEBAR - 16;
        return gridW >= 420 ? 3 : 2;
    }

    /** Cuts the text with an ellipsis so it fits into maxW pixels. */
    private String fit(String s, int maxW) {
        if (font.width(s) <= maxW) return s;
        // The ellipsis width is reserved before cutting, so the cut text plus the ellipsis still
        // fits within maxW.
        return font.plainSubstrByWidth(s, maxW - font.width("…")) + "…";
    }

    private int cardW() {
        int cols = columns();
        // Splits the grid width, minus the gaps between columns, evenly across the columns; with
        // pw 380 and two columns this is (380 - 78 - 16 - 6) / 2 = 140.
        return (pw - SIDEBAR - 16 - GAP * (cols - 1)) / cols;
    }

    private int gridX() { return px + SIDEBAR + 8; }
    private int gridY() { return py + HEADER + 8; }
    private int gridH() { return ph - HEADER - FOOTER - 12; }

    private int contentHeight() {
        // Ceiling division of the card count by the column count; 5 modules in 2 columns give 3
        // rows of CARD_H plus GAP = 44 pixels each, so 132.
        int rows = (visibleModules().size() + columns() - 1) / columns();
        return rows * (CARD_H + GAP);
    }

    /** True iff there's enough header room for the settings gear button. */
    private boolean gearFits() {
        // Repeats the title layout from extractRenderState: the title is drawn at 1.4 scale from
        // px + 32, and the sub-label follows it 4 pixels later.
        int subLabelW = font.width("CLIENT"); // sub-label next to the title
        int titleW = (int) (font.width("ICE") * 1.4f);
        int titleRight = px + 32 + titleW + 4 + subLabelW;
        // The gear's left edge, 78 pixels left of the search box, must sit at least 8 pixels right
        // of where the title ends; px cancels out, so only pw and font widths decide.
        return px + pw - 130 - 8 - 78 >= titleRight + 8;
    }

    /** Footer has room for the mod-store button on wide panels only. */
    private boolean storeFits() {
        // px cancels out, so this holds only when pw is at least 480: the store button spans px +
        // 276 to px + 340 and needs 6 pixels before the link button at px + pw - 134.
        return px + 276 + 64 + 6 <= px + pw - 134;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float a) {
        // Outside a world the default screen background is drawn first; inside a world only the
        // gradient scrim covers the game view.
        if (minecraft.level == null) super.extractBackground(g, mouseX, mouseY, a);
        g.fillGradient(0, 0, width, height, Theme.SCRIM_TOP, Theme.SCRIM_BOTTOM);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float a) {
        // Moves the drawn offset 40 percent of the remaining distance each frame; a jump from 0 to
        // 100 shows as 40, then 64, then about 78.
        scroll += (scrollTarget - scroll) * 0.4;

        UI.panel(g, px, py, pw, ph);

        // ---- Header: logo + title + search box ----
        UI.logo(g, px + 8, py + 8, 18);
        UI.scaledText(g, "ICE", px + 32, py + 9, 1.4f, Theme.pulse());
        // The sub-label x uses the same 1.4-scaled title width as gearFits, so the two stay in
        // agreement.
        g.text(font, "CLIENT", px + 32 + (int) (font.width("ICE") * 1.4f) + 4,
                py + 13, Theme.TEXT_DIM, true);
        g.text(font, Modules.ALL.size() + " mods", px + 32, py + 23, Theme.MUTED, false);

        // Uses the same geometry as the search box in init; only its backing fill and outline are
        // drawn here, and the EditBox itself is drawn by the super call at the end.
        int sw = 130;
        int sx = px + pw - sw - 8;
        int sy = py + 9;
        g.fill(sx, sy, sx + sw, sy + 16, Theme.FIELD);

        // ---- Settings gear button (only when there's room) ----
        if (gearFits()) {
            // Drawn at sx - 78, which is the rectangle that mouseClicked tests.
            UI.button(g, "settings", "⚙ Stillingar",
                    sx - 78, sy, 72, 16, mx, my, false);
        }

        g.outline(sx, sy, sw, 16, searchBox != null && searchBox.isFocused()
                ? Theme.ACCENT_LIGHT : Theme.BORDER);

        // ---- Sidebar ----
        g.horizontalLine(px + 1, px + pw - 2, py + HEADER, Theme.BORDER);
        int cy = py + HEADER + 8;
        for (Category c : Category.values()) {
            boolean sel = (c == category);
            boolean hov = UI.inside(mx, my, px + 6, cy, SIDEBAR - 12, 18);
            // The hover key is per category and is active while the tab is hovered or selected;
            // the returned t blends the fill from transparent toward the selected or hover colour.
            float t = UI.hover("cat_" + c, hov || sel);
            int bg = Theme.lerp(0x00000000, sel ? Theme.CARD_ON : Theme.CARD_HOVER, t);
            g.fill(px + 6, cy, px + SIDEBAR - 6, cy + 18, bg);
            if (sel) g.fill(px + 6, cy, px + 8, cy + 18, Theme.GOLD);
            g.text(font, c.label, px + 13, cy + 5, sel ? Theme.TEXT : Theme.TEXT_DIM, false);
            // Tabs are 18 pixels tall with a 3-pixel gap, and mouseClicked walks the same 21-pixel
            // steps.
            cy += 21;
        }
        g.verticalLine(px + SIDEBAR, py + HEADER, py + ph - 1, Theme.BORDER);

        // ---- Card grid ----
        List<Module> mods = visibleModules();
        int cols = columns();
        int cw = cardW();
        int gx = gridX(), gy = gridY(), gh = gridH();

        // Clips drawing to the grid area, so cards that are partly scrolled out are cut off at the
        // header and footer edges.
        g.enableScissor(gx - 2, gy - 2, px + pw - 4, gy + gh);

        for (int i = 0; i < mods.size(); i++) {
            Module m = mods.get(i);
            int col = i % cols, row = i / cols;
            int x = gx + col * (cw + GAP);
            // Row position minus the truncated scroll; this must match the formula in mouseClicked
            // or clicks will land on the wrong card.
            int y = gy + row * (CARD_H + GAP) - (int) scroll;
            // Skips cards that lie wholly above or below the clipped area.
            if (y + CARD_H < gy - 2 || y > gy + gh) continue;

            // Hover also requires the pointer to be inside the visible grid band, so a card
            // scrolled under the header or footer is not highlighted.
            boolean hov = UI.inside(mx, my, x, y, cw, CARD_H) && my < gy + gh && my >= gy;
            float t = UI.hover("card_" + m.id, hov);
            int bg = m.isEnabled()
                    ? Theme.lerp(Theme.CARD_ON_BASE, Theme.CARD_ON, t)
                    : Theme.lerp(Theme.CARD, Theme.CARD_HOVER, t);
            g.fill(x, y, x + cw, y + CARD_H, bg);
            g.outline(x, y, cw, CARD_H, m.isEnabled() ? Theme.ACCENT : Theme.BORDER);

            // Leaves 38 pixels on the right for the toggle switch drawn at x + cw - 26.
            g.text(font, fit(m.name, cw - 38), x + 6, y + 6, Theme.TEXT, true);

            // The description is drawn at 0.75 scale, so its unscaled width budget is the inner
            // card width divided by 0.75; for cw 140 that is 128 / 0.75 = 170.
            String desc = fit(m.description, (int) ((cw - 12) / 0.75f));
            UI.scaledText(g, desc, x + 6, y + 19, 0.75f, Theme.TEXT_DIM);

            UI.scaledText(g, m.category.label, x + 6, y + 28, 0.65f, Theme.MUTED_DARK);

            UI.toggleSwitch(g, m.id, x + cw - 26, y + 5, m.isEnabled());
        }

        g.disableScissor();

        int content = contentHeight();
        // The scrollbar appears only when the cards overflow the grid; its height is gh squared
        // over content, with a 20-pixel minimum.
        if (content > gh) {
            int barH = Math.max(20, gh * gh / content);
            // Maps scroll over 0 to content - gh onto 0 to gh - barH, and the overflow check keeps
            // the divisor positive. With gh 200 and content 400, barH is 100, and a scroll of 100
            // puts the bar at gy + 50.
            int barY = gy + (int) ((gh - barH) * (scroll / (content - gh)));
            g.fill(px + pw - 5, barY, px + pw - 3, barY + barH, Theme.ACCENT);
        }

        // ---- Footer ----
        int fy = py + ph - FOOTER + 4;
        g.horizontalLine(px + 1, px + pw - 2, py + ph - FOOTER, Theme.BORDER);
        // Footer button rectangles here must match those tested in mouseClicked.
        UI.button(g, "hud", "Breyta HUD", px + 8, fy, 90, 18, mx, my, true);
        UI.button(g, "all_on", "Allt HUD á/af", px + 104, fy, 84, 18, mx, my, false);
        UI.button(g, "cosmetics", "§bCape & Skin", px + 194, fy, 76, 18, mx, my, false);
        UI.button(g, "close", "Loka", px + pw - 68, fy, 60, 18, mx, my, false);
        UI.button(g, "discord", "§9Discord", px + pw - 134, fy, 60, 18, mx, my, false);
        if (storeFits()) UI.button(g, "store", "§aMod Búð", px + 276, fy, 64, 18, mx, my, false);

        // Counts enabled modules across all of them, ignoring the current filter.
        long on = Modules.ALL.stream().filter(Module::isEnabled).count();
        String count = on + "/" + Modules.ALL.size() + " á";
        // The count goes after the store button when it is shown, otherwise after the cosmetics
        // button. It is centered in the room left before the right-hand buttons and is skipped
        // entirely if it does not fit.
        int countX = px + (storeFits() ? 346 : 276);
        int room = px + pw - 140 - countX;
        if (font.width(count) <= room) {
            g.text(font, count, countX + (room - font.width(count)) / 2, fy + 5, Theme.TEXT_DIM, false);
        }

        // Called last so that widgets such as the search EditBox draw on top of the panel.
        super.extractRenderState(g, mx, my, a);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent e, boolean doubleClick) {
        double mx = e.x(), my = e.y();

        // Settings gear (only drawn when there's room)
        if (gearFits() && UI.inside(mx, my, px + pw - 130 - 8 - 78, py + 9, 72, 16)) {
            minecraft.gui.setScreen(new SettingsScreen(this));
            return true;
        }

        // Footer buttons
        int fy = py + ph - FOOTER + 4;
        if (UI.inside(mx, my, px + 8, fy, 90, 18)) {
            minecraft.gui.setScreen(new HudEditorScreen(this));
            return true;
        }
        if (UI.inside(mx, my, px + 104, fy, 84, 18)) {
            // If any HUD module is off, all of them are turned on; only when every one is already
            // on are they all turned off.
            boolean anyOff = Modules.HUD.stream().anyMatch(h -> !h.isEnabled());
            for (HudModule h : Modules.HUD) h.setEnabled(anyOff);
            return true;
        }
        if (UI.inside(mx, my, px + 194, fy, 76, 18)) {
            minecraft.gui.setScreen(new CosmeticsScreen(this));
            return true;
        }
        // Accepts the click only when storeFits, which matches when the button is drawn.
        if (storeFits() && UI.inside(mx, my, px + 276, fy, 64, 18)) {
            minecraft.gui.setScreen(new ModStoreScreen(this));
            return true;
        }
        if (UI.inside(mx, my, px + pw - 134, fy, 60, 18)) {
            // Asks for confirmation before opening the link, with this screen as the one to return
            // to.
            ConfirmLinkScreen.confirmLinkNow(
                    this, URI.create("https://discord.gg/example"), true);
            return true;
        }
        if (UI.inside(mx, my, px + pw - 68, fy, 60, 18)) { onClose(); return true; }

        // Sidebar category
        int cy = py + HEADER + 8;
        for (Category c : Category.values()) {
            if (UI.inside(mx, my, px + 6, cy, SIDEBAR - 12, 18)) {
                // Changing category resets both scroll values so the new list starts at the top.
                category = c;
                scrollTarget = 0; scroll = 0;
                return true;
            }
            cy += 21;
        }

        // Card click -> toggle module
        int gy = gridY(), gh = gridH();
        // Clicks outside the visible grid band fall through, so cards scrolled under the header or
        // footer cannot be toggled.
        if (my < gy || my >= gy + gh) return super.mouseClicked(e, doubleClick);
        List<Module> mods = visibleModules();
        int cols = columns();
        int cw = cardW();
        // Repeats the render layout; the hit test is correct only while the filter, columns and
        // scroll match the last drawn frame.
        for (int i = 0; i < mods.size(); i++) {
            int col = i % cols, row = i / cols;
            int x = gridX() + col * (cw + GAP);
            int y = gy + row * (CARD_H + GAP) - (int) scroll;
            if (UI.inside(mx, my, x, y, cw, CARD_H)) {
                mods.get(i).toggle();
                return true;
            }
        }
        return super.mouseClicked(e, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        // The maximum offset is the content's overflow past the grid height, or 0 when everything
        // fits.
        int max = Math.max(0, contentHeight() - gridH());
        // Each wheel notch moves the target 24 pixels, and positive scrollY scrolls up; the drawn
        // offset then catches up in extractRenderState.
        scrollTarget = Math.max(0, Math.min(max, scrollTarget - scrollY * 24));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent e) {
        // Key 229 closes the menu while the search is empty
        if (e.key() == 229
                && search.isEmpty()) { onClose(); return true; }
        return super.keyPressed(e);
    }

    /**
     * Returning false keeps a singleplayer game running while this menu is open.
     */
    @Override
    public boolean isPauseScreen() { return false; }

    @Override
    public void onClose() {
        // Returns to the screen that was passed to the constructor.
        minecraft.gui.setScreen(parent);
    }
}
