// Stand-in for Minecraft's MinecraftServer: a world's server, which can be opened to others.
package net.minecraft.server;

import net.minecraft.world.level.storage.WorldData;

public abstract class MinecraftServer {
    public enum MultiplayerScope { LAN }

    private final WorldData worldData;
    private int publishedPort = -1;

    protected MinecraftServer(WorldData worldData) {
        this.worldData = worldData;
    }

    public WorldData getWorldData() { return worldData; }
    public boolean isPublished() { return publishedPort >= 0; }

    /**
     * Opens no socket and always succeeds, unlike Minecraft's LAN publishing.
     */
    public boolean publishServer(MultiplayerScope scope, boolean cheats, int port) {
        publishedPort = port;
        return true;
    }

    public abstract int getPlayerCount();
}
