// Stand-in for Minecraft's MobEffect: a named potion effect.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;

public class MobEffect {
    private final String id;

    public MobEffect(String id) {
        this.id = id;
    }

    /**
     * A literal name from the id, not the game's translated one.
     */
    public Component getDisplayName() { return Component.literal(Item.pretty(id)); }
}
