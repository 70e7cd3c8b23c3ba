/*
 * Builds a scrollable list of settings rows, each mapped onto an integer index from 0 to count -
 * 1. Enum-like config values go through the add helper, true/false flags go through bool, and
 * module toggles go through module. Each row reads and writes the NokkConfig fields or module
 * state through its supplier and consumer pair. A click moves the index forward (or back on a
 * right click), wrapping around, and saves the config right away. Rendering rebuilds the hit list
 * and clamps the scroll offset so the visible rows fill the panel.
 */
package is.dorrono.client.gui;

import is.dorrono.client.HudStyle;
import is.dorrono.client.NokkClient;
import is.dorrono.client.NokkConfig;
import is.dorrono.client.Theme;
import is.dorrono.client.module.Module;
import is.dorrono.client.module.Modules;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * A single window for every per-feature setting.
 * Each row cycles its value on left/right click.
 */
public class SettingsScreen extends Screen {
    private final Screen parent;
    private int px, py, pw, ph;

    private static final int HEADER = 30, FOOTER = 30, ROW_H = 22;
    /**
     * Allowed zoom factors. A zoom row's index points into this array, and its label shows the
     * integer part with an x.
     */
    private static final float[] ZOOMS = { 2f, 3f, 4f, 6f, 8f, 10f };

    /**
     * One row: count is how many values it cycles through, get and set move the current index, and
     * label gives the text for that index.
     */
    private record Setting(String name, String desc, int count, IntSupplier get, IntConsumer set,
            Supplier<String> label) {}
    private final List<Setting> settings = new ArrayList<>();

    private record Hit(int x, int y, int w, int h, Setting s) {}
    private final List<Hit> hits = new ArrayList<>();
    private int backX, backY;
    /**
     * Changed by mouseScrolled without bounds, then clamped into range when the next frame is
     * drawn.
     */
    private int scroll; // first row shown when not all fit

    public SettingsScreen(Screen parent) {
        super(Component.literal("IceCraft Stillingar"));
        this.parent = parent;
        NokkConfig c = NokkClient.CONFIG;

        add("HUD litur", "Litur á HUD rákinni og fyrirsögnum", HudStyle.COLOR_NAMES,
                () -> c.hudColor, v -> c.hudColor = v);
        add("HUD texti", "Litur á tölunum í HUD", HudStyle.TEXT_NAMES,
                () -> c.hudTextColor, v -> c.hudTextColor = v);
        String[] bgs = new String[HudStyle.BACKGROUNDS.length];
        for (int i = 0; i < bgs.length; i++)
            bgs[i] = HudStyle.BACKGROUNDS[i] == 0 ? "Enginn" : HudStyle.BACKGROUNDS[i] + "%";
        add("HUD bakgrunnur", "Hversu dökkur kassinn bak við HUD er", bgs,
                () -> nearest(HudStyle.BACKGROUNDS, c.hudBackground), v -> c.hudBackground = HudStyle.BACKGROUNDS[v]);
        bool("Skuggi á HUD texta", "Texti með skugga sést betur", () -> c.hudShadow, v -> c.hudShadow = v);
        add("Crosshair litur", "Fyrir IceCraft Crosshair (kveikist sjálfkrafa)", HudStyle.CROSSHAIR_NAMES,
                () -> c.crosshairColor, v -> { c.crosshairColor = v; Modules.CROSSHAIR.setEnabled(true); });

        String[] zooms = new String[ZOOMS.length];
        for (int i = 0; i < zooms.length; i++) zooms[i] = (int) ZOOMS[i] + "x";
        add("Zoom styrkur", "Hversu mikið Zoom stækkar", zooms,
                () -> nearest(ZOOMS, c.zoomFactor), v -> c.zoomFactor = ZOOMS[v]);
        bool("Tími í chat", "Sýnir [14:05] á undan skilaboðum", () -> c.chatTimestamps,
                v -> c.chatTimestamps = v);

        // Module rows whose id is not found in Modules.ALL are skipped without error, so the list
        // may be shorter.
        module("vulkan", "Hraðari grafík (tekur gildi við endurræsingu)");
        module("nokk_menu", "IceCraft aðalvalmyndin í stað vanilla");
        module("auto_sprint", "Þarft ekki að halda inni sprint");
        module("shulker_preview", "Sjáðu hvað er í shulker boxum");
    }

    private void add(String name, String desc, String[] names, IntSupplier get, IntConsumer set) {
        settings.add(new Setting(name, desc, names.length, get, set,
                () -> names[Math.max(0, Math.min(names.length - 1, get.getAsInt()))]));
    }

    private void bool(String name, String desc, BooleanSupplier get, Consumer<Boolean> set) {
        // Maps true to index 1 and false to 0, so cycling through the two values toggles the flag.
        settings.add(new Setting(name, desc, 2, () -> get.getAsBoolean() ? 1 : 0,
                v -> set.accept(v == 1), () -> get.getAsBoolean() ? "§aÁ" : "§cAf"));
    }

    private void module(String id, String desc) {
        Module m = Modules.ALL.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
        if (m == null) return;
        settings.add(new Setting(m.name, desc, 2, () -> m.isEnabled() ? 1 : 0,
                v -> m.setEnabled(v == 1), () -> m.isEnabled() ? "§aÁ" : "§cAf"));
    }

    /**
     * Returns the index of the closest element. Ties keep the lower index because the comparison
     * is strict.
     */
    private static int nearest(int[] arr, int v) {
        int best = 0;
        for (int i = 1; i < arr.length; i++)
            if (Math.abs(arr[i] - v) < Math.abs(arr[best] - v)) best = i;
        return best;
    }

    /**
     * For example, a zoomFactor of 5 is 1 away from both 4 and 6, so index 2 (4x) is kept.
     */
    private static int nearest(float[] arr, float v) {
        int best = 0;
        for (int i = 1; i < arr.length; i++)
            if (Math.abs(arr[i] - v) < Math.abs(arr[best] - v)) best = i;
        return best;
    }

    @Override
    protected void init() {
        pw = Math.min(width - 20, 400);
        // The panel fits every row unless the window is too short. With 11 rows: 30 + 30 + 11 * 22
        // + 10 = 312.
        ph = Math.min(height - 20, HEADER + FOOTER + settings.size() * ROW_H + 10);
        px = (width - pw) / 2;
        py = (height - ph) / 2;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float a) {
        if (minecraft.level == null) super.extractBackground(g, mouseX, mouseY, a);
        g.fillGradient(0, 0, width, height, Theme.SCRIM_TOP, Theme.SCRIM_BOTTOM);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float a) {
        hits.clear();
        UI.panel(g, px, py, pw, ph);
        UI.logo(g, px + 9, py + 8, 16);
        g.text(font, "§lStillingar", px + 32, py + 12, Theme.TEXT, true);

        // Live preview of the current HUD style and crosshair colour
        String label = "FPS: ";
        String value = "240";
        int bw = font.width(label + value) + 10;
        int bx = px + pw - bw - 10;
        int by = py + 8;
        g.fill(bx, by, bx + bw, by + 15, HudStyle.background());
        g.fill(bx, by, bx + 2, by + 15, HudStyle.accent());
        g.text(font, label, bx + 6, by + 4, HudStyle.label(), HudStyle.shadow());
        g.text(font, value, bx + 6 + font.width(label), by + 4, HudStyle.text(), HudStyle.shadow());
        int ccx = bx - 14;
        int ccy = by + 7;
        g.fill(ccx - 1, ccy - 1, ccx + 2, ccy + 2, HudStyle.crosshair());
        g.horizontalLine(px + 1, px + pw - 2, py + HEADER, Theme.BORDER);

        int y = py + HEADER + 5;
        int vw = 104;
        // The visible row count is (ph - 65) / 22. For example, ph = 200 gives 6 rows, so with 11
        // settings scroll is kept within 0..5.
        scroll = Math.max(0, Math.min(scroll, settings.size() - (ph - HEADER - FOOTER - 5) / ROW_H));
        for (Setting s : settings.subList(scroll, settings.size())) {
            // Stops before a row that would cross into the footer.
            if (y + ROW_H > py + ph - FOOTER) break;
            int vx = px + pw - vw - 10;
            g.text(font, s.name(), px + 12, y + 2, Theme.TEXT, true);
            UI.scaledText(g, s.desc(), px + 12, y + 12, 0.7f, Theme.TEXT_DIM);
            UI.button(g, "set_" + s.name(), "◀ " + s.label().get() + " ▶", vx, y + 1, vw, 16, mx, my, false);
            // Only drawn rows get hit regions, so rows scrolled out of view cannot be clicked.
            hits.add(new Hit(vx, y + 1, vw, 16, s));
            y += ROW_H;
        }

        int fy = py + ph - FOOTER;
        g.horizontalLine(px + 1, px + pw - 2, fy, Theme.BORDER);
        UI.scaledText(g, "Hægri smellur = fyrra gildi", px + 12, fy + 11, 0.75f, Theme.TEXT_DIM);
        backX = px + pw - 70;
        backY = fy + 6;
        UI.button(g, "set_back", "Til baka", backX, backY, 60, 18, mx, my, true);

        super.extractRenderState(g, mx, my, a);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent e, boolean doubleClick) {
        // The back button is tested before the rows, using the position saved during the last
        // render.
        if (UI.inside(e.x(), e.y(), backX, backY, 60, 18)) {
            onClose();
            return true;
        }
        for (Hit h : hits) {
            if (UI.inside(e.x(), e.y(), h.x, h.y, h.w, h.h)) {
                Setting s = h.s;
                // Mouse button 1 (right) steps back; any other button steps forward.
                int dir = e.button() == 1 ? -1 : 1;
                // floorMod wraps in both directions. For example, with 6 values, index 0 stepped
                // back gives 5, and index 5 stepped forward gives 0.
                s.set().accept(Math.floorMod(s.get().getAsInt() + dir, s.count()));
                // Saves after every single change, not only when the screen closes.
                NokkClient.CONFIG.save();
                return true;
            }
        }
        return super.mouseClicked(e, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        // Each wheel event moves one row at most, whatever its size; scrolling up lowers the first
        // shown row.
        scroll -= (int) Math.signum(scrollY);
        return true;
    }

    @Override
    public void onClose() {
        // Saves once more before returning to the parent screen.
        NokkClient.CONFIG.save();
        minecraft.gui.setScreen(parent);
    }
}
