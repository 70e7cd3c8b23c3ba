// Stand-in for Minecraft's ClientboundPongResponsePacket: the answer to a ping, with its time.
package net.minecraft.network.protocol.ping;

import net.minecraft.network.protocol.Packet;

public record ClientboundPongResponsePacket(long time) implements Packet {
    public long getTime() { return time; }
}
