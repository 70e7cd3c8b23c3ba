// Stand-in for Minecraft's TitleScreen: the vanilla main menu.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.multiplayer.SafetyScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;

public class TitleScreen extends MenuScreen {
    public TitleScreen() {
        super("MINECRAFT", null);
    }

    /**
     * Four buttons only; the game's title screen adds Realms, language and accessibility buttons.
     */
    @Override protected void buttons() {
        button("Singleplayer", b -> minecraft.gui.setScreen(new SelectWorldScreen(this)));
        button("Multiplayer", b -> minecraft.gui.setScreen(minecraft.options.skipMultiplayerWarning
                ? new JoinMultiplayerScreen(this) : new SafetyScreen(this)));
        button("Options...", b -> minecraft.gui.setScreen(new OptionsScreen(this, minecraft.options)));
        button("Quit Game", b -> minecraft.stop());
    }

    @Override public boolean shouldCloseOnEsc() { return false; }
}
