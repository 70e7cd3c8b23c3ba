// Stand-in for Minecraft's PrioritizeChunkUpdates.
package net.minecraft.client;

public enum PrioritizeChunkUpdates {
    NONE, PLAYER_AFFECTED, NEARBY
}
