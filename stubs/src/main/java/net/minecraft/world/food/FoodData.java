// Stand-in for Minecraft's FoodData.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturation = 5f;

    /**
     * Both values stay fixed here; Minecraft changes them as the player eats and exerts.
     */
    public int getFoodLevel() { return foodLevel; }
    public float getSaturationLevel() { return saturation; }
}
