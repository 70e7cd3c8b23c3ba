// Stand-in for Minecraft's player Inventory: 36 slots (the first 9 the hotbar), then feet, legs, chest, head, offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private static final EquipmentSlot[] EQUIPMENT = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST,
            EquipmentSlot.HEAD, EquipmentSlot.OFFHAND};
    private final ItemStack[] items = new ItemStack[36];
    private final Map<EquipmentSlot, ItemStack> equipment;
    private int selected;

    public Inventory(Map<EquipmentSlot, ItemStack> equipment) {
        this.equipment = equipment;
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() { return items.length + EQUIPMENT.length; }

    public ItemStack getItem(int i) {
        // Throws past the last slot, where Minecraft gives an empty stack.
        return i < items.length ? items[i] : equipment.getOrDefault(EQUIPMENT[i - items.length], ItemStack.EMPTY);
    }

    public void setItem(int i, ItemStack s) {
        if (i < items.length) items[i] = s;
        else equipment.put(EQUIPMENT[i - items.length], s);
    }

    public int getSelectedSlot() { return selected; }
    /**
     * No hotbar check; Minecraft rejects other slots.
     */
    public void setSelectedSlot(int s) { selected = s; }
}
