// Stand-in for Minecraft's PauseScreen: Back to Game and Disconnect.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class PauseScreen extends MenuScreen {
    public PauseScreen() {
        super("Game Menu", null);
    }

    /**
     * Two buttons; the game's pause menu has more.
     */
    @Override protected void buttons() {
        button("Back to Game", b -> minecraft.gui.setScreen(null));
        button("Disconnect", b -> minecraft.disconnectFromWorld(Component.literal("Disconnected")));
    }

    @Override public void onClose() { minecraft.gui.setScreen(null); }
}
