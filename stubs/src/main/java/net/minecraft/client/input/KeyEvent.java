// Stand-in for Minecraft's KeyEvent: an SDL scancode.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {}
