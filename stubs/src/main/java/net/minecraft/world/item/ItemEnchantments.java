// Stand-in for Minecraft's ItemEnchantments: none are modelled.
package net.minecraft.world.item;

public class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments();

    public int size() { return 0; }
}
