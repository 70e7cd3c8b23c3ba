// Stand-in for Minecraft's Zombie: a target for the attack command.
package net.minecraft.world.entity.monster;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;

public class Zombie extends LivingEntity {
    public Zombie() {
        super(UUID.randomUUID(), "Zombie");
    }
}
