// Stand-in for Minecraft's Player: inventory, food and experience.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(equipment);
    private final FoodData foodData = new FoodData();
    public int experienceLevel;
    public float experienceProgress;
    public int totalExperience;

    public Player(UUID uuid, String name) {
        super(uuid, name);
    }

    public Inventory getInventory() { return inventory; }
    public FoodData getFoodData() { return foodData; }

    /**
     * Always 1 here; in Minecraft the value grows as the attack cooldown recovers.
     */
    public float getAttackStrengthScale(float partialTick) { return 1f; }

    /** The main hand is the selected hotbar slot. */
    @Override public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getItem(inventory.getSelectedSlot()) : super.getItemBySlot(slot);
    }
}
