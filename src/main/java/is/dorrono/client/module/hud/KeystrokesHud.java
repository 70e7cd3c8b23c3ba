/*
 * Draws W, A, S and D as 22 px keys in a three-column layout with 2 px gaps. Below them is a row
 * split into left and right mouse buttons with click rates from Stats, then a full-width jump bar.
 * Each key's highlight eases toward its pressed state using a per-label value kept in anim between
 * draws, so the highlight fades in and out instead of switching at once.
 */
package is.dorrono.client.module.hud;

import is.dorrono.client.HudStyle;
import is.dorrono.client.Stats;
import is.dorrono.client.Theme;
import is.dorrono.client.module.HudModule;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Sýnir WASD, músartakkana (með CPS) og stökk, með mjúkri hreyfingu þegar
 * þú ýtir á takka.
 */
public class KeystrokesHud extends HudModule {

    private static final int K = 22;   // lykilstærð
    private static final int GAP = 2;

    /** Hreyfistaða hvers takka (0..1), jöfnuð milli ramma. */
    private final Map<String, Float> anim = new HashMap<>();

    public KeystrokesHud() {
        super("keystrokes", "Keystrokes", "Sýnir WASD, músartakka og CPS", true, 0.01f, 0.30f);
    }

    /**
     * 3 × 22 + 2 × 2 = 70 px.
     */
    @Override public int width() { return K * 3 + GAP * 2; }
    /**
     * Three 24 px rows plus the 12 px jump bar gives 84 px.
     */
    @Override public int height() { return (K + GAP) * 3 + 12; }

    @Override
    public void draw(GuiGraphicsExtractor g, boolean preview) {
        Options o = Minecraft.getInstance().options;
        int full = width();

        // Efsta röðin: W
        key(g, "W", o.keyUp, K + GAP, 0, K, K, null);
        // Mið röð: A S D
        key(g, "A", o.keyLeft, 0, K + GAP, K, K, null);
        key(g, "S", o.keyDown, K + GAP, K + GAP, K, K, null);
        key(g, "D", o.keyRight, (K + GAP) * 2, K + GAP, K, K, null);

        // Neðri röð: LMB og RMB (með CPS)
        int y = (K + GAP) * 2;
        // (70 − 2) / 2 = 34. The right button takes the remainder, 70 − 34 − 2 = 34, so an odd
        // width would still fill the row.
        int half = (full - GAP) / 2;
        // A button counts as pressed if either the Stats flag or the key mapping reports it down.
        key(g, "LMB", Stats.leftDown || o.keyAttack.isDown(), 0, y, half, K, Stats.leftCps() + " CPS");
        key(g, "RMB", Stats.rightDown || o.keyUse.isDown(), half + GAP, y, full - half - GAP, K, Stats.rightCps() + " CPS");

        // Stökk stikan neðst
        key(g, "▬▬▬", o.keyJump, 0, y + K + GAP, full, 12, null);
    }

    private void key(GuiGraphicsExtractor g, String label, KeyMapping km, int x, int y, int w, int h, String sub) {
        key(g, label, km.isDown(), x, y, w, h, sub);
    }

    private void key(GuiGraphicsExtractor g, String label, boolean down, int x, int y, int w, int h, String sub) {
        Font font = Minecraft.getInstance().font;
        // Animation state is keyed by label, so every key must have a distinct label.
        float a = anim.getOrDefault(label, 0f);
        // mjúk nálgun að markgildinu
        a += ((down ? 1f : 0f) - a) * 0.35f;
        anim.put(label, a);

        // The pressed colour is the accent's RGB with alpha forced to 0xE0.
        int bg = Theme.lerp(HudStyle.background(), 0xE0000000 | (HudStyle.accent() & 0xFFFFFF), a);
        g.fill(x, y, x + w, y + h, bg);
        g.outline(x, y, w, h, Theme.lerp(0x608A5A1E, Theme.ACCENT_LIGHT, a));

        int color = HudStyle.text();
        if (sub == null) {
            // Centres 8 px text vertically. For a 22 px key that puts the text 7 px down.
            g.centeredText(font, label, x + w / 2, y + (h - 8) / 2, color);
        } else {
            // Push and pop confine the 0.6 scale to the CPS text. Translating first lets that text
            // be drawn at the origin.
            g.pose().pushMatrix();
            g.centeredText(font, label, x + w / 2, y + 3, color);
            g.pose().translate(x + w / 2f, y + 13);
            g.pose().scale(0.6f, 0.6f);
            g.centeredText(font, sub, 0, 0, Theme.TEXT_DIM);
            g.pose().popMatrix();
        }
    }

}
