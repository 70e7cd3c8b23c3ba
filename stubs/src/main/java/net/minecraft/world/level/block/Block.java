// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Block {
    private final String name;

    public Block(String name) {
        this.name = name;
    }

    /**
     * Literal name; Minecraft's is translatable.
     */
    public MutableComponent getName() { return Component.literal(name); }
}
