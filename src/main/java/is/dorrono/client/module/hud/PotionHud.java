/*
 * Builds one text line per active effect, holding the name, a level numeral and the remaining
 * time. Both visibility and layout derive from that list. visible uses the real list, while width
 * and height use the preview list, which adds two sample lines when nothing is active. The box is
 * the widest line plus padding, at least 60 px, and 12 px per line.
 */
package is.dorrono.client.module.hud;

import is.dorrono.client.HudStyle;
import is.dorrono.client.module.HudModule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.effect.MobEffectInstance;

/** Sýnir virku potion-effect-ana þína og hve mikið tíma þeir eiga eftir. */
public class PotionHud extends HudModule {

    public PotionHud() {
        super("potion_hud", "Potion HUD", "Sýnir potion áhrif og tíma", true, 0.80f, 0.40f);
    }

    private List<String> lines(boolean preview) {
        List<String> out = new ArrayList<>();
        LocalPlayer p = Minecraft.getInstance().player;
        if (p != null) {
            Collection<MobEffectInstance> effects = p.getActiveEffects();
            for (MobEffectInstance e : effects) {
                String name = e.getEffect().value().getDisplayName().getString();
                if (e.getAmplifier() > 0) name += " " + roman(e.getAmplifier() + 1);
                // Ticks divided by 20 give whole seconds. For example, 1830 ticks is 91 s, which
                // shows "1:31".
                String time = e.isInfiniteDuration() ? "∞" : fmt(e.getDuration() / 20);
                out.add(name + "§7 " + time);
            }
        }
        // Samples are added only when there are no real effects and only for preview.
        if (out.isEmpty() && preview) {
            out.add("Speed II§7 1:30");
            out.add("Strength§7 2:00");
        }
        return out;
    }

    @Override
    public boolean visible() {
        return !lines(false).isEmpty();
    }

    @Override
    public int width() {
        int w = 60;
        // Measured on the preview lines, so the box also fits the samples.
        for (String l : lines(true)) w = Math.max(w, Minecraft.getInstance().font.width(l) + 10);
        return w;
    }

    @Override
    public int height() {
        // Keeps room for at least one line. An empty list still gives 1 × 12 + 4 = 16 px.
        return Math.max(1, lines(true).size()) * 12 + 4;
    }

    @Override
    public void draw(GuiGraphicsExtractor g, boolean preview) {
        Font font = Minecraft.getInstance().font;
        List<String> ls = lines(preview);
        g.fill(0, 0, width(), height(), HudStyle.background());
        g.fill(0, 0, 2, height(), HudStyle.accent());
        int y = 3;
        for (String l : ls) {
            g.text(font, l, 6, y, HudStyle.label(), HudStyle.shadow());
            y += 12;
        }
    }

    private static String fmt(int s) {
        // Minutes are not padded and seconds always take two digits. For example, 125 s shows
        // "2:05".
        return (s / 60) + ":" + String.format("%02d", s % 60);
    }

    private static String roman(int n) {
        return switch (n) {
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> String.valueOf(n);
        };
    }
}
