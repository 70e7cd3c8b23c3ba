/*
 * Shows a centred panel that lists store addons, lets the player search, install or remove each
 * one, and then restart the game. Typing is debounced in tick, which calls load; each load tags
 * its request with an id so only the newest callback replaces the list. Install and remove mark
 * the slug as busy until their callback posts a footer message through say. Each frame,
 * extractRenderState draws the panel and rebuilds the hits list of clickable rectangles at the
 * same time. mouseClicked then acts on the layout of the last drawn frame.
 */
package is.dorrono.client.gui;

import is.dorrono.client.Theme;
import is.dorrono.client.net.ModStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * In-game mod store: search Modrinth for mods, install or remove them with one click, and
 * restart straight into the new set.
 */
public class ModStoreScreen extends Screen {
    private final Screen parent;
    /**
     * The panel's position and size, recomputed in init every time the window is resized.
     */
    private int px, py, pw, ph;
    private static final int HEADER = 30;
    private static final int FOOTER = 34;
    private static final int ROW_H = 30;
    private static final int GAP = 3;

    private EditBox searchBox;
    private String lastQuery = "";
    /**
     * Time of the last edit to the search box, set by its responder; tick measures the typing
     * pause from it.
     */
    private long typedAt;

    /**
     * Starts as a copy of the curated addons so rows appear before any search returns; init
     * compares its size with ADDONS to tell whether a load has replaced it.
     */
    private List<ModStore.Addon> list = new ArrayList<>(ModStore.ADDONS);
    private boolean loading;
    private boolean failed;
    /**
     * Raised by each load; a callback that carries an older id is ignored, so slow responses can't
     * overwrite newer results.
     */
    private int searchId;
    /**
     * Pixel offset of the list. It is clamped while rendering rather than when it changes.
     */
    private double scroll;
    /**
     * Slugs with an install or removal in flight; their rows show a busy label and take no clicks.
     */
    private final Set<String> working = new HashSet<>();

    private String message = "";
    private long messageAt;

    /**
     * A clickable rectangle recorded while drawing, paired with the action a click inside it runs.
     */
    private record Hit(int x, int y, int w, int h, Runnable action) {}

    private final List<Hit> hits = new ArrayList<>();

    public ModStoreScreen(Screen parent) {
        super(Component.literal("Mod Búð"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // The panel is at most 460x320 and keeps a 10-pixel margin in small windows; for example,
        // a 400-wide window gives pw 380 and px 10.
        pw = Math.min(width - 20, 460);
        ph = Math.min(height - 20, 320);
        px = (width - pw) / 2;
        py = (height - ph) / 2;

        // init runs again on resize and builds a new box, so the typed text is copied over.
        String old = searchBox != null ? searchBox.getValue() : "";
        // The box is up to 150 wide and narrows when the panel is under 340 wide; for example, pw
        // 300 gives sw 110.
        int sw = Math.min(150, pw - 190);
        searchBox = new EditBox(font, px + pw - sw - 34, py + 8, sw, 16, Component.literal("Leita"));
        searchBox.setMaxLength(60);
        searchBox.setHint(Component.literal("Leita að mods...").withColor(Theme.MUTED));
        searchBox.setValue(old);
        // Every edit restamps typedAt, which restarts the debounce wait.
        searchBox.setResponder(s -> typedAt = System.currentTimeMillis());
        addRenderableWidget(searchBox);

        // Loads the default list only on first open: no query yet, the list is still the initial
        // copy, and nothing is loading.
        if (lastQuery.isEmpty() && list.size() == ModStore.ADDONS.size() && !loading) {
            load("");
        }
    }

    // Debounced search: a new query runs once typing has paused for 350 ms.
    @Override
    public void tick() {
        String q = searchBox.getValue().trim();
        // If the user types at time T, a tick at T+200 does nothing and a tick at T+400 searches.
        // Because load stores lastQuery, an unchanged query never reloads here.
        if (!q.equals(lastQuery) && System.currentTimeMillis() - typedAt > 350) {
            load(q);
        }
    }

    private void load(String q) {
        lastQuery = q;
        loading = true;
        failed = false;
        int id = ++searchId;
        ModStore.search(q, 0, res -> {
            if (id != searchId) return;
            loading = false;
            // Only a null result counts as failure; an empty list is a successful search with no
            // hits.
            failed = res == null;
            List<ModStore.Addon> out = new ArrayList<>();
            // Our curated mods lead any default (empty-query) list, then live results follow.
            if (q.isBlank()) out.addAll(ModStore.ADDONS);
            if (res != null) {
                // Removes duplicates by slug, and curated entries are added first. A live result
                // with the same slug as a curated mod, or as an earlier live result, is dropped.
                Set<String> seen = new HashSet<>();
                for (ModStore.Addon a : out) seen.add(a.slug());
                for (ModStore.Addon a : res) {
                    if (seen.add(a.slug())) out.add(a);
                }
            }
            list = out;
            scroll = 0;
        });
    }

    private void say(String s) {
        message = s;
        // The footer shows the message for 8 seconds after this timestamp.
        messageAt = System.currentTimeMillis();
    }

    private void install(ModStore.Addon a) {
        // The slug is marked busy before the request starts, so its row can't be clicked twice.
        working.add(a.slug());
        say("§7Set upp " + a.name() + "...");
        ModStore.install(a, res -> {
            working.remove(a.slug());
            say(res);
        });
    }

    private void uninstall(ModStore.Addon a) {
        working.add(a.slug());
        // Unlike install, no progress message is shown; only the callback's result appears.
        ModStore.uninstall(a, res -> {
            working.remove(a.slug());
            say(res);
        });
    }

    /** Ask before restarting (or just closing, when the game can't reopen itself). */
    private void restart() {
        boolean auto = ModStore.canAutoRestart();
        Component title = Component.literal(auto ? "Endurræsa leikinn?" : "Loka leiknum?");
        Component msg = Component.literal(auto
                ? "Leikurinn lokast og opnast aftur með nýju mods. Heimurinn þinn vistast fyrst."
                : "Leikurinn var ekki opnaður með Ice Client appinu, svo hann getur ekki opnast sjálfur aftur. Opnaðu hann aftur eftir að hann lokast.");
        // If the player declines, this same instance is reopened, so its search, list and messages
        // are kept.
        minecraft.gui.setScreen(new ConfirmScreen(yes -> {
            if (yes) ModStore.restart();
            else minecraft.gui.setScreen(this);
        }, title, msg));
    }

    /**
     * A negative count marks a recommended entry. Otherwise, 1_500_000 becomes "1.5M", 12_345
     * becomes "12k" through integer division, and 999 is shown as it is.
     */
    private static String downloads(long n) {
        if (n < 0) return "§6★ Mælt með";
        if (n >= 1_000_000) return String.format("§7%.1fM niðurhöl", n / 1_000_000.0);
        if (n >= 1_000) return "§7" + (n / 1_000) + "k niðurhöl";
        return "§7" + n + " niðurhöl";
    }

    private String fit(String s, int max) {
        if (font.width(s) <= max) return s;
        while (s.length() > 1 && font.width(s + "...") > max) s = s.substring(0, s.length() - 1);
        return s + "...";
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float a) {
        // The default background is drawn only when no world is loaded; the tint is drawn in both
        // cases.
        if (minecraft.level == null) super.extractBackground(g, mouseX, mouseY, a);
        g.fillGradient(0, 0, width, height, Theme.SCRIM_TOP, Theme.SCRIM_BOTTOM);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float a) {
        // Click targets are rebuilt every frame so they match what was just drawn.
        hits.clear();
        UI.panel(g, px, py, pw, ph);

        // Header.
        UI.logo(g, px + 9, py + 8, 16);
        g.text(font, "§lMod Búð", px + 32, py + 12, Theme.TEXT, true);
        UI.scaledText(g, "Modrinth · " + ModStore.mcVersion(), px + 32 + font.width("§lMod Búð") + 6,
                py + 13, 0.75F, Theme.TEXT_DIM);
        // The search box draws its own frame; this border makes it obvious it's a field at a glance.
        int sx = searchBox.getX();
        g.fill(sx - 1, py + 7, sx + searchBox.getWidth() + 1, py + 25, Theme.FIELD);
        UI.button(g, "ms_refresh", "⟳", px + pw - 26, py + 8, 18, 16, mx, my, false);
        // Refresh reloads the current query even when it hasn't changed, skipping the debounce.
        hits.add(new Hit(px + pw - 26, py + 8, 18, 16, () -> load(searchBox.getValue().trim())));

        g.horizontalLine(px + 1, px + pw - 2, py + HEADER, Theme.BORDER);

        // List.
        int top = py + HEADER + 5;
        int bottom = py + ph - FOOTER - 3;
        int x = px + 8;
        int w = pw - 20;
        int content = list.size() * (ROW_H + GAP);
        // Keeps scroll between 0 and the overflow; for example, 10 rows make 330 pixels, and with
        // a 240-pixel view the maximum is 90.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, content - (bottom - top))));

        g.enableScissor(px + 2, top, px + pw - 2, bottom);
        int y = top - (int) scroll;
        for (int i = 0; i < list.size(); i++, y += ROW_H + GAP) {
            // Rows entirely outside the view are skipped; the scissor clips rows that are partly
            // visible.
            if (y + ROW_H < top || y > bottom) continue;
            ModStore.Addon ad = list.get(i);
            boolean installed = ModStore.isInstalled(ad.slug());
            // Only installed mods that ownedByNokk confirms get a remove button; other installed
            // mods show a label with no action.
            boolean owned = installed && ModStore.ownedByNokk(ad.slug());
            boolean busy = working.contains(ad.slug());
            // The cursor must also be inside the visible band, so rows clipped under the header or
            // footer don't highlight.
            boolean rowHover = UI.inside(mx, my, x, y, w, ROW_H) && my >= top && my < bottom;

            float t = UI.hover("ms_row_" + ad.slug(), rowHover);
            g.fill(x, y, x + w, y + ROW_H, Theme.lerp(Theme.CARD, Theme.CARD_HOVER, t));
            g.outline(x, y, w, ROW_H, installed ? Theme.ACCENT : Theme.BORDER);
            if (installed) g.fill(x, y, x + 3, y + ROW_H, Theme.GOLD); // edge marks an installed mod

            // Reserve enough room both for the button and for the downloads figure, or the name
            // runs under them.
            int bw = 64;
            int bx = x + w - bw - 6;
            int by = y + 7;
            int textW = bx - x - 14;

            String dl = downloads(ad.downloads());
            // The downloads text is drawn at 0.7 scale, so its on-screen width is the font width
            // times 0.7.
            int dlW = (int) (font.width(dl) * 0.7F);
            g.text(font, fit("§l" + ad.name(), textW - dlW - 6), x + 9, y + 5, Theme.TEXT, true);
            UI.scaledText(g, dl, bx - 8 - dlW, y + 6, 0.7F, Theme.TEXT);
            // The description is drawn at 0.75 scale, so the pixel limit is divided by 0.75 to
            // give the unscaled width fit measures.
            UI.scaledText(g, fit(ad.description(), (int) (textW / 0.75F)), x + 9, y + 18, 0.75F, Theme.TEXT_DIM);

            Runnable action = null;
            String label;
            boolean primary = false;
            if (busy) label = "§7...";
            else if (owned) { label = "Fjarlægja"; action = () -> uninstall(ad); }
            else if (installed) label = "§aUppsett";
            else { label = "Setja upp"; action = () -> install(ad); primary = true; }
            UI.button(g, "ms_btn_" + ad.slug(), label, bx, by, bw, 16, mx, my, primary);
            // A button becomes clickable only when it lies fully inside the visible band, so a
            // half-clipped button ignores clicks.
            if (action != null && by >= top && by + 16 <= bottom) {
                hits.add(new Hit(bx, by, bw, 16, action));
            }
        }
        g.disableScissor();

        if (loading && list.size() <= ModStore.ADDONS.size() && !lastQuery.isEmpty()) {
            g.centeredText(font, "§7Leita...", px + pw / 2, top + 30, Theme.TEXT);
        } else if (failed && list.isEmpty()) {
            g.centeredText(font, "§eNæ ekki í Modrinth. Ertu nettengd/ur?", px + pw / 2, top + 30, Theme.TEXT);
        } else if (!loading && list.isEmpty()) {
            g.centeredText(font, "§7Ekkert fannst (eða það er ekki leyft á PvP serverum).",
                    px + pw / 2, top + 30, Theme.TEXT);
        }

        // Scrollbar.
        if (content > bottom - top) {
            // The thumb height follows the visible share of the list, with a minimum of 18; a 240
            // view of 330 content gives 240*240/330 = 174.
            int barH = Math.max(18, (bottom - top) * (bottom - top) / content);
            int barY = top + (int) ((bottom - top - barH) * (scroll / (content - (bottom - top))));
            g.fill(px + pw - 6, barY, px + pw - 4, barY + barH, Theme.ACCENT);
        }

        // Footer.
        int fy = py + ph - FOOTER;
        g.horizontalLine(px + 1, px + pw - 2, fy, Theme.BORDER);

        boolean need = ModStore.restartNeeded();
        String rl = ModStore.canAutoRestart() ? "⟳ Endurræsa" : "Loka leiknum";
        int rw = 82;
        int rx = px + pw - 68 - rw - 6;
        // The label colour switches every 500 ms while a restart is pending.
        boolean pulse = need && System.currentTimeMillis() / 500 % 2 == 0;
        UI.button(g, "ms_restart", need ? (pulse ? "§e" : "§f") + rl : "§7" + rl,
                rx, fy + 8, rw, 18, mx, my, need);
        // The restart button is always clickable, even when no restart is needed.
        hits.add(new Hit(rx, fy + 8, rw, 18, this::restart));
        UI.button(g, "ms_back", "Til baka", px + pw - 68, fy + 8, 60, 18, mx, my, false);
        hits.add(new Hit(px + pw - 68, fy + 8, 60, 18, this::onClose));

        // A fresh message takes priority, then the pending-restart notice, then the default hint.
        String info = !message.isEmpty() && System.currentTimeMillis() - messageAt < 8000 ? message
                : need ? "§eEndurræstu svo breytingarnar taki gildi."
                : "§7Bara mods sem eru leyfð á PvP serverum.";
        // The text is drawn at 0.8 scale, so the space before the restart button is divided by 0.8
        // to get the fit limit.
        UI.scaledText(g, fit(info, (int) ((rx - px - 18) / 0.8F)), px + 10, fy + 13, 0.8F, Theme.TEXT);
        super.extractRenderState(g, mx, my, a);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent e, boolean doubleClick) {
        // Widgets such as the search box get the click first.
        if (super.mouseClicked(e, doubleClick)) return true;
        // Hits are checked in drawing order, and the first one under the cursor runs.
        for (Hit h : hits) {
            if (UI.inside(e.x(), e.y(), h.x, h.y, h.w, h.h)) {
                h.action.run();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        // Each wheel notch moves one row plus its gap. The value may go out of range here until
        // the next render clamps it.
        scroll -= sy * (ROW_H + GAP);
        return true;
    }

    @Override
    public void onClose() {
        // Closing returns to the screen that opened the store.
        minecraft.gui.setScreen(parent);
    }
}
