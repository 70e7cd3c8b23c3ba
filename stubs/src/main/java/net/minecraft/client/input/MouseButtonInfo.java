// Stand-in for Minecraft's MouseButtonInfo: 0 left, 1 right, 2 middle.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {}
