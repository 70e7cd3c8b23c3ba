// Stand-in for Minecraft's JoinMultiplayerScreen: the server list, a button a server.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.MenuScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;
import net.minecraft.client.multiplayer.resolver.ServerAddress;

public class JoinMultiplayerScreen extends MenuScreen {
    public JoinMultiplayerScreen(Screen parent) {
        super("Play Multiplayer", parent);
    }

    @Override protected void buttons() {
        ServerList list = new ServerList(minecraft);
        list.load();
        // A button a server, joining on click; the game shows a list with pings instead.
        for (int i = 0; i < list.size(); i++) {
            ServerData s = list.get(i);
            button(s.name + " (" + s.ip + ")", b ->
                    ConnectScreen.startConnecting(this, minecraft, ServerAddress.parseString(s.ip), s, false, null));
        }
        button("Back", b -> onClose());
    }
}
