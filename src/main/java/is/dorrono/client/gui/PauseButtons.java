/*
 * Registers a hook that runs after each screen's init and, only for the pause menu in a
 * singleplayer game, adds a button in the top-left corner. If the world is already public, the
 * button shows its address and copies that address to the clipboard when pressed. Otherwise,
 * pressing it asks PublicWorlds to make the world public.
 */
package is.dorrono.client.gui;

import is.dorrono.client.net.PublicWorlds;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.Component;

/**
 * Adds a "Public World" button to the in-game pause menu
 * (Esc). Visible only in singleplayer. Uses Fabric's Screens API to
 * add the widget.
 */
public final class PauseButtons {
    private PauseButtons() {}

    public static void register() {
        ScreenEvents.AFTER_INIT.register((mc, screen, w, h) -> {
            if (!(screen instanceof PauseScreen)) return;
            if (!mc.hasSingleplayerServer()) return;

            Button b;
            if (PublicWorlds.isPublic()) {
                String addr = PublicWorlds.address();
                // The width fits the address label plus 16 pixels of padding, capped at the screen
                // width minus the two 6-pixel margins.
                b = Button.builder(Component.literal("§aPublic: §f" + addr), btn -> {
                    Minecraft.getInstance().keyboardHandler.setClipboard(addr);
                    btn.setMessage(Component.literal("§aAfritað!"));
                }).bounds(6, 6, Math.min(w - 12, Minecraft.getInstance().font.width("Public: " + addr) + 16), 20).build();
            } else {
                b = Button.builder(Component.literal("Public World"), btn -> {
                    PublicWorlds.makePublic();
                    // Disabled after one press, so this button cannot call makePublic a second
                    // time.
                    btn.active = false;
                    btn.setMessage(Component.literal("§7Opna..."));
                }).bounds(6, 6, 110, 20).build();
            }
            // Added through Fabric's widget list because the pause screen's own init has already
            // run.
            Screens.getWidgets(screen).add(b);
        });
    }
}
