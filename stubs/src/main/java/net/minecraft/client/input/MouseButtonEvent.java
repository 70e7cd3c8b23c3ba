// Stand-in for Minecraft's MouseButtonEvent: where a screen was clicked, and with which button.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) {
    public int button() { return buttonInfo.button(); }
}
