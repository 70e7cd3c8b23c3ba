// Stand-in for Minecraft's ShulkerBoxBlock: a block with an optional dye colour.
package net.minecraft.world.level.block;

import net.minecraft.world.item.DyeColor;

public class ShulkerBoxBlock extends Block {
    private final DyeColor color;

    public ShulkerBoxBlock(String name, DyeColor color) {
        super(name);
        this.color = color;
    }

    public DyeColor getColor() { return color; }
}
