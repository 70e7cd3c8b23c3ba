// Stand-in for Minecraft's MultiPlayerGameMode: the player's game mode.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.GameType;

public class MultiPlayerGameMode {
    public GameType getPlayerMode() { return GameType.SURVIVAL; }
}
