// Stand-in for Minecraft's AbstractWidget: a box on a screen that can be clicked, focused and typed into.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int x, y, width, height;
    protected Component message;
    public boolean active = true;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public Component getMessage() { return message; }
    public void setMessage(Component m) { message = m; }
    public boolean isFocused() { return focused; }
    public void setFocused(boolean f) { focused = f; }

    /**
     * This stub tests only the bounds. Minecraft's widget also requires being active and visible
     * here, and Screen.mouseClicked checks active itself.
     */
    public boolean isMouseOver(double mx, double my) {
        return mx >= x && my >= y && mx < x + width && my < y + height;
    }

    public void onClick(double mx, double my) {}

    public boolean keyPressed(KeyEvent e) { return false; }

    public boolean charTyped(char c) { return false; }

    public abstract void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float a);
}
