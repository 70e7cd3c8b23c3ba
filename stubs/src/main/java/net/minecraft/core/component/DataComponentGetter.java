// Stand-in for Minecraft's DataComponentGetter: something holding item data.
package net.minecraft.core.component;

public interface DataComponentGetter {
    <T> T get(DataComponentType<T> type);
}
