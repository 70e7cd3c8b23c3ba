/*
 * Shows a scrollable list of worlds fetched through PublicWorlds, with loading, failure and empty
 * messages, plus a text field for joining any address directly. init creates the field and starts
 * the first fetch; the fetch callback sets worlds, loading and failed, which the next frame reads.
 * Instead of using widgets, each frame draws its buttons and rows and records their rectangles and
 * actions as Hit entries. mouseClicked then checks those entries from the last drawn frame, newest
 * first. Joining trims the address and passes it to the connect screen.
 */
package is.dorrono.client.gui;

import is.dorrono.client.Theme;
import is.dorrono.client.net.PublicWorlds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.network.chat.Component;

/**
 * "Public Worlds" browser. Lists the worlds fetched from
 * {@link PublicWorlds} (with a message when the list can't be loaded)
 * and a manual-address join box.
 */
public class PublicWorldsScreen extends Screen {

    private final Screen parent;

    private int px, py, pw, ph;
    private static final int HEADER = 30, FOOTER = 54, ROW_H = 34, GAP = 4;

    /**
     * Null until the first fetch completes; after that it is never null, because a failed fetch
     * stores an empty list.
     */
    private List<PublicWorlds.World> worlds;
    private boolean loading, failed;
    private int scroll;
    private EditBox addressBox;

    /**
     * A clickable rectangle recorded during rendering, together with the action to run when it is
     * clicked.
     */
    private record Hit(int x, int y, int w, int h, Runnable action) {}
    private final List<Hit> hits = new ArrayList<>();

    public PublicWorldsScreen(Screen parent) {
        super(Component.literal("Public Worlds"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        pw = Math.min(width - 20, 420);
        ph = Math.min(height - 20, 300);
        px = (width - pw) / 2;
        py = (height - ph) / 2;

        // init runs again on resize and rebuilds the field, so the typed address is carried over
        // from the old one.
        String old = addressBox != null ? addressBox.getValue() : "";
        addressBox = new EditBox(font, px + 10, py + ph - FOOTER + 8, pw - 20 - 70, 18,
                Component.literal("Vistfang"));
        addressBox.setMaxLength(80);
        addressBox.setHint(Component.literal("§7Eða límdu vistfang (t.d. xyz.e4mc.link)"));
        addressBox.setValue(old);
        addRenderableWidget(addressBox);

        // Fetches only when nothing is loaded or in flight, so later inits reuse the list; the
        // header button calls refresh for a new fetch.
        if (worlds == null && !loading) refresh();
    }

    private void refresh() {
        loading = true; failed = false;
        // A null list marks the fetch as failed and is replaced by an empty list, so the rendering
        // code can always read worlds once loading is false.
        PublicWorlds.fetch(list -> {
            loading = false;
            failed = (list == null);
            worlds = (list != null) ? list : List.of();
            scroll = 0;
        });
    }

    private void join(String name, String address) {
        address = address.trim();
        // Blank input does nothing; ServerData receives the given label as its name and the
        // trimmed address.
        if (address.isEmpty()) return;
        ConnectScreen.startConnecting(this, minecraft,
                ServerAddress.parseString(address),
                new ServerData(name, address, ServerData.Type.OTHER), false, null);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float a) {
        if (minecraft.level == null) super.extractBackground(g, mouseX, mouseY, a);
        g.fillGradient(0, 0, width, height, Theme.SCRIM_TOP, Theme.SCRIM_BOTTOM);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float a) {
        // Hits from the previous frame are dropped, and the order of the adds below sets click
        // priority because mouseClicked checks them in reverse.
        hits.clear();
        UI.panel(g, px, py, pw, ph);
        g.text(font, "§lPublic Worlds", px + 10, py + 12, Theme.TEXT, true);
        UI.scaledText(g, "Heimar sem aðrir leikmenn hafa opnað",
                px + 10 + font.width("§lPublic Worlds") + 8, py + 13, 0.75f, Theme.TEXT_DIM);
        UI.button(g, "pw_refresh", "⟳", px + pw - 26, py + 8, 18, 16, mx, my, false);
        hits.add(new Hit(px + pw - 26, py + 8, 18, 16, this::refresh));
        g.horizontalLine(px + 1, px + pw - 2, py + HEADER, Theme.BORDER);

        int listTop = py + HEADER + 6;
        int listBottom = py + ph - FOOTER - 4;
        int x = px + 10, w = pw - 20;

        if (loading) {
            g.centeredText(font, "§7Sæki heima...", px + pw / 2, listTop + 30, Theme.TEXT);
        } else if (failed) {
            g.centeredText(font, "§eNæ ekki í Public Worlds listann núna.", px + pw / 2, listTop + 24, Theme.TEXT);
            g.centeredText(font, "§7Þú getur samt joinað með vistfangi hér fyrir neðan.", px + pw / 2, listTop + 38, Theme.TEXT);
        } else if (worlds.isEmpty()) {
            g.centeredText(font, "§7Enginn public heimur núna.", px + pw / 2, listTop + 24, Theme.TEXT);
            g.centeredText(font, "§7Opnaðu þinn: ýttu á Esc í heiminum og svo á §fPublic World§7.",
                    px + pw / 2, listTop + 38, Theme.TEXT);
        } else {
            // Counts the whole rows that fit, where the last row needs no trailing gap, with a
            // minimum of 1; a 200-pixel list gives (200 + 4) / 38 = 5 rows.
            int visible = Math.max(1, (listBottom - listTop + GAP) / (ROW_H + GAP));
            // Clamps scroll here because mouseScrolled changes it without limits; with fewer
            // worlds than visible rows the upper bound is negative, and the outer max makes it 0.
            scroll = Math.max(0, Math.min(scroll, worlds.size() - visible));
            int y = listTop;
            for (int i = scroll; i < worlds.size() && i < scroll + visible; i++) {
                PublicWorlds.World wd = worlds.get(i);
                int accent = Theme.ACCENT;
                float t = UI.hover("pw_row_" + i, UI.inside(mx, my, x, y, w, ROW_H));
                g.fill(x, y, x + w, y + ROW_H, Theme.lerp(Theme.CARD, Theme.CARD_HOVER, t));
                g.outline(x, y, w, ROW_H, Theme.lerp(Theme.BORDER, accent, t));
                g.fill(x, y, x + 3, y + ROW_H, accent);
                g.text(font, "§l" + wd.world(), x + 10, y + 6, Theme.TEXT, true);
                String sub = "§7hjá §f" + wd.host() + "  §cIceCraft"
                        + "  §a● " + wd.online() + "/" + wd.max();
                UI.scaledText(g, sub, x + 10, y + 20, 0.8f, Theme.TEXT);
                int bw = 56, bx = x + w - bw - 8, by = y + 8;
                UI.button(g, "pw_join_" + i, "Joina", bx, by, bw, 18, mx, my, true);
                // The whole row is the hit area, not just the drawn button, so a click anywhere on
                // the row joins that world.
                hits.add(new Hit(x, y, w, ROW_H, () -> join(wd.world(), wd.address())));
                y += ROW_H + GAP;
            }
        }

        int fy = py + ph - FOOTER;
        g.horizontalLine(px + 1, px + pw - 2, fy, Theme.BORDER);
        int jx = px + pw - 10 - 62;
        UI.button(g, "pw_join_addr", "Joina", jx, fy + 8, 62, 18, mx, my, true);
        // Reads the field's value when clicked, not when drawn.
        hits.add(new Hit(jx, fy + 8, 62, 18, () -> join("Public World", addressBox.getValue())));
        UI.scaledText(g, "Opnaðu þinn heim: Esc → Public World", px + 10, fy + 36, 0.8f, Theme.TEXT_DIM);
        UI.button(g, "pw_back", "Til baka", px + pw - 68, fy + 32, 60, 16, mx, my, false);
        hits.add(new Hit(px + pw - 68, fy + 32, 60, 16, this::onClose));

        super.extractRenderState(g, mx, my, a);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent e, boolean doubleClick) {
        // Widgets such as the address field get the click first.
        if (super.mouseClicked(e, doubleClick)) return true;
        List<Hit> list = new ArrayList<>(hits);
        // Reversed so that where rectangles overlap, the hit added later wins.
        Collections.reverse(list);
        for (Hit h : list) {
            if (UI.inside(e.x(), e.y(), h.x, h.y, h.w, h.h)) { h.action.run(); return true; }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        // Moves one row per wheel notch in the direction of the scroll; the range is enforced on
        // the next render.
        scroll -= (int) Math.signum(sy);
        return true;
    }

    @Override
    public void onClose() { minecraft.gui.setScreen(parent); }
}
