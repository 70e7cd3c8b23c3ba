// Stand-in for Minecraft's EditBox: a one-line text field.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private static final int BACKSPACE = 42;
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private int textColor = 0xFFE0E0E0;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int w, int h, Component message) {
        super(x, y, w, h, message);
        this.font = font;
    }

    public void setBordered(boolean b) { bordered = b; }
    public void setMaxLength(int n) { maxLength = n; }
    public void setTextColor(int c) { textColor = c; }
    public void setHint(Component c) { hint = c; }
    public void setResponder(Consumer<String> r) { responder = r; }
    public String getValue() { return value; }

    public void setValue(String v) {
        value = v.length() > maxLength ? v.substring(0, maxLength) : v;
        if (responder != null) responder.accept(value);
    }

    @Override public boolean charTyped(char c) {
        if (!isFocused() || value.length() >= maxLength) return false;
        // This stub only appends at the end. Minecraft's EditBox inserts at a movable cursor and
        // drops characters not allowed in chat, which this stub does not check.
        setValue(value + c);
        return true;
    }

    @Override public boolean keyPressed(KeyEvent e) {
        if (!isFocused() || e.key() != BACKSPACE || value.isEmpty()) return false;
        setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float a) {
        if (bordered) {
            g.fill(x, y, x + width, y + height, 0xFF000000);
            g.outline(x, y, width, height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        }
        int ty = y + (height - 8) / 2, tx = bordered ? x + 4 : x;
        if (value.isEmpty() && hint != null) g.text(font, hint.getString(), tx, ty, 0xFF808080, false);
        else g.text(font, value + (isFocused() ? "_" : ""), tx, ty, textColor, false);
    }
}
