// Stand-in for Minecraft's LocalPlayer: the player this client controls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(GameProfile profile) {
        super(profile);
    }

    @Override public void sendSystemMessage(Component message) {
        Minecraft.getInstance().gui.chat.addMessage(message);
    }

    /** Walking forward while sprinting or not, from the movement keys. */
    @Override public void tick() {
        Minecraft mc = Minecraft.getInstance();
        if (!mc.options.keyUp.isDown()) setSprinting(false);
        setShiftKeyDown(mc.options.keyShift.isDown());
        double step = mc.options.keyUp.isDown() ? (isSprinting() ? 0.28 : 0.216) : 0;
        setPos(getX(), getY(), getZ() + step);
        super.tick();
    }
}
