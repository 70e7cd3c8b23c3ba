// Stand-in for Minecraft's IntegratedServer: the singleplayer world's server; the e4mc stand-in opens it.
package net.minecraft.client.server;

import link.e4mc.E4mc;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.WorldData;

public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(WorldData worldData) {
        super(worldData);
    }

    @Override public int getPlayerCount() {
        Minecraft mc = Minecraft.getInstance();
        // Counts the players in the client's level rather than in the server's player list.
        return mc.level == null ? 0 : mc.level.players().size();
    }

    @Override public boolean publishServer(MultiplayerScope scope, boolean cheats, int port) {
        boolean ok = super.publishServer(scope, cheats, port);
        if (ok) E4mc.onPublished(this);
        return ok;
    }

    /** The world closes. */
    public void halt() {
        if (isPublished()) E4mc.onClosed(this);
    }
}
