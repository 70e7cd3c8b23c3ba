// Stand-in for Minecraft's Difficulty.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;

    /**
     * Literal text; Minecraft's is translatable.
     */
    public net.minecraft.network.chat.Component getDisplayName() {
        return net.minecraft.network.chat.Component.literal(net.minecraft.world.item.Item.pretty(name().toLowerCase()));
    }
}
