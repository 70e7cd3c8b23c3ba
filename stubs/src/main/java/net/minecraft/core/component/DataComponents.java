// Stand-in for Minecraft's DataComponents: the item data the mod reads.
package net.minecraft.core.component;

import net.minecraft.world.item.component.ItemContainerContents;

public final class DataComponents {
    private DataComponents() {}

    public static final DataComponentType<ItemContainerContents> CONTAINER = new DataComponentType<>("container");
}
