// Stand-in for Minecraft's SelectWorldScreen: makes a new world and joins it.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.MenuScreen;
import net.minecraft.client.gui.screens.Screen;

public class SelectWorldScreen extends MenuScreen {
    public SelectWorldScreen(Screen parent) {
        super("Select World", parent);
    }

    @Override protected void buttons() {
        button("Create New World", b -> minecraft.startWorld("New World"));
        button("Back", b -> onClose());
    }
}
