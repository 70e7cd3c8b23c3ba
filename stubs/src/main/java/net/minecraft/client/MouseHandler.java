// Stand-in for Minecraft's MouseHandler: the pointer position and, in game, raw SDL buttons and the wheel.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class MouseHandler {
    private final Minecraft minecraft;
    private double x, y;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public double xpos() { return x; }
    public double ypos() { return y; }

    public void move(double nx, double ny) {
        x = nx;
        y = ny;
    }

    /** An SDL button (1 left, 2 middle, 3 right) went down or up in game. */
    public void onButton(int button, boolean pressed) {
        KeyMapping.set(InputConstants.Type.MOUSE, button, pressed);
    }

    /** The wheel in game picks the hotbar slot. */
    public void onScroll(double amount) {
        if (minecraft.player == null) return;
        var inv = minecraft.player.getInventory();
        inv.setSelectedSlot(Math.floorMod(inv.getSelectedSlot() - (int) Math.signum(amount), 9));
    }
}
