/*
 * Prefixes each chat message with the local time when chat timestamps are on, by rewriting the
 * message argument as addMessage is entered.
 */
package is.dorrono.client.mixin;

import is.dorrono.client.NokkClient;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/** Tími á undan hverri línu í chat þegar kveikt er á því í Stillingum. */
@Mixin(ChatComponent.class)
public class ChatComponentMixin {

    @ModifyVariable(method = "addMessage", at = @At("HEAD"), argsOnly = true)
    private Component nokk$timestamp(Component message) {
        if (!NokkClient.CONFIG.chatTimestamps) return message;
        // A message added at 9:05 becomes "[09:05] " followed by the original component, which
        // keeps its own styling.
        return Component.literal("[" + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")) + "] ").append(message);
    }
}
