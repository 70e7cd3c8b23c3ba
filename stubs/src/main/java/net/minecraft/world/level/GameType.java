// Stand-in for Minecraft's GameType.
package net.minecraft.world.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    /**
     * Literal text; Minecraft's is translatable.
     */
    public Component getShortDisplayName() { return Component.literal(Item.pretty(name().toLowerCase())); }
}
