// Stand-in for Minecraft's ClientPacketListener: the connection to a server, with its tab list.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.ping.ClientboundPongResponsePacket;
import net.minecraft.network.protocol.ping.ServerboundPingRequestPacket;

public class ClientPacketListener {
    private final Map<UUID, PlayerInfo> players = new LinkedHashMap<>();
    private final String brand;
    private final int latency;

    public ClientPacketListener(String brand, int latency) {
        this.brand = brand;
        this.latency = latency;
    }

    public PlayerInfo getPlayerInfo(UUID id) { return players.get(id); }
    public Collection<PlayerInfo> getOnlinePlayers() { return players.values(); }
    public String serverBrand() { return brand; }

    public void addPlayer(GameProfile profile) {
        players.put(profile.id(), new PlayerInfo(profile, latency));
    }

    /** The server answers a ping with a pong carrying the same time, one round trip (the latency) later. */
    public void send(Packet packet) {
        // Only ping requests get an answer here and every other packet is dropped, whereas the
        // game's listener sends each packet over its connection.
        if (packet instanceof ServerboundPingRequestPacket p) {
            Minecraft mc = Minecraft.getInstance();
            CompletableFuture.delayedExecutor(latency, TimeUnit.MILLISECONDS).execute(() ->
                    mc.execute(() -> handlePongResponse(new ClientboundPongResponsePacket(p.time()))));
        }
    }

    public void handlePongResponse(ClientboundPongResponsePacket packet) {}
}
