/*
 * Shows one labelled value that a Supplier produces each time the element is queried. visible,
 * width and draw each call the supplier separately. A null result or a thrown exception hides the
 * element, while preview and draw fall back to a "-" placeholder. The background, accent strip and
 * colours come from HudStyle.
 */
package is.dorrono.client.module;

import is.dorrono.client.HudStyle;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/** Einfalt HUD-element sem birtir eitt gildi sem Supplier úr. */
public class TextHud extends HudModule {

    private final String label;
    private final Supplier<String> value;

    public TextHud(String id, String name, String description, boolean defaultOn,
                   float x, float y, String label, Supplier<String> value) {
        // Defaults the category to HUD. PvpModules uses the other constructor to file its readouts
        // under PVP.
        this(id, name, description, Category.HUD, defaultOn, x, y, label, value);
    }

    public TextHud(String id, String name, String description, Category category, boolean defaultOn,
                   float x, float y, String label, Supplier<String> value) {
        super(id, name, description, category, defaultOn, x, y);
        this.label = label;
        this.value = value;
    }

    private String text() {
        String v;
        // Any exception from the supplier, such as a missing player, is turned into null so the
        // element hides instead of breaking rendering.
        try {
            v = value.get();
        } catch (Exception e) {
            v = null;
        }
        return v;
    }

    @Override
    public boolean visible() {
        return text() != null;
    }

    private String shown(boolean preview) {
        String v = text();
        // Preview shows "-" so an empty element still has visible width. Otherwise the value is
        // blank, and an empty label drops the ": " prefix.
        if (v == null) v = preview ? "-" : "";
        return label.isEmpty() ? v : label + ": " + v;
    }

    @Override
    public int width() {
        // Measured on the preview text so the box fits the placeholder. The 10 px covers the 6 px
        // text inset plus 4 px of right padding.
        return Minecraft.getInstance().font.width(shown(true)) + 10;
    }

    @Override
    public int height() {
        return 15;
    }

    @Override
    public void draw(GuiGraphicsExtractor g, boolean preview) {
        Font font = Minecraft.getInstance().font;
        String v = text();
        // draw always substitutes "-", preview or not.
        if (v == null) v = "-";
        int w = width();
        g.fill(0, 0, w, 15, HudStyle.background());
        g.fill(0, 0, 2, 15, HudStyle.accent());
        if (label.isEmpty()) {
            g.text(font, v, 6, 4, HudStyle.text(), HudStyle.shadow());
        } else {
            String l = label + ": ";
            g.text(font, l, 6, 4, HudStyle.label(), HudStyle.shadow());
            // The value starts where the label's measured width ends, so the two parts can use
            // different colours.
            g.text(font, v, 6 + font.width(l), 4, HudStyle.text(), HudStyle.shadow());
        }
    }
}
