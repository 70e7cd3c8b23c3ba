// Stand-in for Minecraft's SafetyScreen: the warning before online play.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.screens.MenuScreen;
import net.minecraft.client.gui.screens.Screen;

public class SafetyScreen extends MenuScreen {
    public SafetyScreen(Screen parent) {
        super("Multiplayer Warning", parent);
        lines.add("Online play is offered by third-party servers.");
    }

    @Override protected void buttons() {
        button("Proceed", b -> minecraft.gui.setScreen(new JoinMultiplayerScreen(parent)));
        // A separate button here; the game's warning uses a checkbox checked on Proceed.
        button("Proceed, don't show again", b -> {
            minecraft.options.skipMultiplayerWarning = true;
            minecraft.options.save();
            minecraft.gui.setScreen(new JoinMultiplayerScreen(parent));
        });
        button("Back", b -> onClose());
    }
}
