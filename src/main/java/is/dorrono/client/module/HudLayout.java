package is.dorrono.client.module;

import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * Raðar HUD-einingum án eigin staðsetningar í þrjá dálka (vinstri / miðja / hægri)
 * og færir þær undan einingum sem þegar eru staðsettar. Fyllist dálkur færist
 * hann til hliðar.
 */
public final class HudLayout {
    private HudLayout() {}

    private static final int MARGIN = 3;
    private static final int GAP = 2;
    private static final int HOTBAR_SPACE = 62; // bil neðst fyrir miðjudálkinn

    private record Rect(int x, int y, int w, int h) {
        boolean hits(int ox, int oy, int ow, int oh) {
            // Boxes closer than GAP count as overlapping. Exactly GAP apart is free, because the
            // comparisons are strict.
            return ox < x + w + GAP && ox + ow + GAP > x && oy < y + h + GAP && oy + oh + GAP > y;
        }
    }

    /**
     * In preview, hidden modules are laid out too; disabled ones never are. Modules with a custom
     * position only act as obstacles.
     */
    public static void layout(boolean preview) {
        Minecraft mc = Minecraft.getInstance();
        Window win = mc.getWindow();
        int sw = win.getGuiScaledWidth(), sh = win.getGuiScaledHeight();
        List<Rect> taken = new ArrayList<>();
        List<HudModule> auto = new ArrayList<>();
        for (HudModule h : Modules.HUD) {
            if (!h.isEnabled() || (!preview && !h.visible())) continue;
            if (h.hasCustomPos()) { taken.add(new Rect(h.screenX(), h.screenY(), h.scaledW(), h.scaledH())); continue; }
            auto.add(h);
        }
        // Miðjudálkurinn staflast upp frá botninum, hinir niður frá toppnum.
        auto.sort(Comparator.comparingDouble(h -> h.column() == 1 ? -h.defaultY : h.defaultY));
        // The centre cursor starts HOTBAR_SPACE above the bottom; sh=240 gives 178.
        int[] colY = {MARGIN, sh - HOTBAR_SPACE, MARGIN};
        int[] colShift = {0, 0, 0};   // hliðrun dálks eftir að hann fyllist
        int[] colMaxW = {0, 0, 0};
        for (HudModule h : auto) {
            int c = h.column(), w = h.scaledW(), hh = h.scaledH(), x, y;
            for (;;) { // staðsetjum og færum undan hverri hindrun
                if (c == 1) { y = colY[1] - hh; x = sw / 2 - w / 2; } // miðjustafla stígur upp
                else { y = colY[c]; x = (c == 0 ? MARGIN + colShift[0] : sw - MARGIN - w - colShift[2]); }
                // The centre column is full once it would rise above mid-screen. The side columns
                // are full once a module's bottom passes sh-MARGIN.
                boolean full = c == 1 ? y < sh / 2 : y + hh > sh - MARGIN;
                if (full) {
                    // A full side column moves inward by its widest module plus 4 and restarts at
                    // the top. Once the shift exceeds sw, the loop gives up.
                    if (c != 1 && colShift[c] <= sw) { colShift[c] += colMaxW[c] + 4; colMaxW[c] = 0; colY[c] = MARGIN; continue; }
                    break; // hvergi pláss — einingin stendur þar sem hún lenti
                }
                boolean blocked = false;
                // A hit moves the cursor past the obstacle and retries. The cursor only moves one
                // way, so each module's loop ends.
                for (Rect r : taken) if (r.hits(x, y, w, hh)) {
                    blocked = true;
                    if (c == 1) colY[1] = r.y() - GAP;        // miðja: færist ofar
                    else colY[c] = r.y() + r.h() + GAP;        // færist niður fyrir hindrunina
                    break;
                }
                if (!blocked) break;
            }
            // Clamped because a centre module taller than its space can end up above the screen
            // top.
            h.autoX = x; h.autoY = Math.max(0, y);
            taken.add(new Rect(x, h.autoY, w, hh));
            if (c == 1) colY[1] = y - GAP;
            else { colY[c] = y + hh + GAP; colMaxW[c] = Math.max(colMaxW[c], w); }
        }
    }
}
