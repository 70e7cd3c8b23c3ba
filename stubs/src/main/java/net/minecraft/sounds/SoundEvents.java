// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent EXPERIENCE_ORB_PICKUP = of("entity.experience_orb.pickup");
    public static final Holder<SoundEvent> NOTE_BLOCK_BELL = Holder.direct(of("block.note_block.bell"));
    public static final SoundEvent ANVIL_LAND = of("block.anvil.land");

    private static SoundEvent of(String path) {
        // Builds an unregistered event, whereas the game registers each one.
        return new SoundEvent(Identifier.withDefaultNamespace(path));
    }
}
