// Stand-in for the in-game HUD's overlay message (the line above the hotbar).
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Hud {
    private Component overlay;
    private int overlayTime;

    public void setOverlayMessage(Component message, boolean animate) {
        overlay = message;
        overlayTime = 60;
    }

    /** The message while it shows, else null. */
    public Component overlayMessage() { return overlayTime > 0 ? overlay : null; }

    public void tick() {
        if (overlayTime > 0) overlayTime--;
    }
}
