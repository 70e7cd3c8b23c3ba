/*
 * Passes the time carried by each pong response to Ping.onPong as the packet arrives.
 */
package is.dorrono.client.mixin;

import is.dorrono.client.Ping;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.ping.ClientboundPongResponsePacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Svarið við ping-pakkanum okkar mælir pingið. */
@Mixin(ClientPacketListener.class)
public class ClientPacketListenerMixin {

    /**
     * Injected at HEAD, so Ping sees the packet before the game handles it. The time is the value
     * the client sent in its ping request, echoed back by the server.
     */
    @Inject(method = "handlePongResponse", at = @At("HEAD"))
    private void nokk$pong(ClientboundPongResponsePacket packet, CallbackInfo ci) {
        Ping.onPong(packet.getTime());
    }
}
