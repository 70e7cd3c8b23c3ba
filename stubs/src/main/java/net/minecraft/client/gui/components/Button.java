// Stand-in for Minecraft's Button.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    public interface OnPress {
        void onPress(Button button);
    }

    private final OnPress onPress;

    private Button(int x, int y, int w, int h, Component message, OnPress onPress) {
        super(x, y, w, h, message);
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    @Override public void onClick(double mx, double my) {
        if (active) onPress.onPress(this);
    }

    /**
     * Flat fills and an outline here, unlike the game's button, which draws textured sprites.
     */
    @Override public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float a) {
        g.fill(x, y, x + width, y + height, active ? (isMouseOver(mx, my) ? 0xFF707070 : 0xFF505050) : 0xFF303030);
        g.outline(x, y, width, height, 0xFF000000);
        g.centeredText(Minecraft.getInstance().font, message.getString(), x + width / 2, y + (height - 8) / 2,
                active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, w = 150, h = 20;

        Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int w, int h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            return this;
        }

        public Button build() { return new Button(x, y, w, h, message, onPress); }
    }
}
