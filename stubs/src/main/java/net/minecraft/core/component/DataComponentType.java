// Stand-in for Minecraft's DataComponentType: a key for item data.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {}
