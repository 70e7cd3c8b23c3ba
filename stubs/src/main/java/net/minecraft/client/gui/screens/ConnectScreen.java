// Stand-in for Minecraft's ConnectScreen: joins a multiplayer session with that server at once.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;

public final class ConnectScreen {
    private ConnectScreen() {}

    public static void startConnecting(Screen parent, Minecraft mc, ServerAddress address, ServerData data,
                                       boolean quickPlay, Object transferState) {
        mc.joinServer(data);
    }
}
