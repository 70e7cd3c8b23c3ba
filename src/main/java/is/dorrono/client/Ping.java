package is.dorrono.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.ping.ServerboundPingRequestPacket;
import net.minecraft.util.Util;

/** Current server ping. We send a vanilla ServerboundPingRequestPacket and time
    the matching pong (volatile read/write). Reset when the connection is gone. */
public final class Ping {
    private Ping() {}

    private static final int INTERVAL_TICKS = 60;      // 3 s between probes
    private static int timer = 0;
    /**
     * Volatile so a value written by onPong is visible to readers on any thread.
     */
    private static volatile long ping = -1L;           // ms, -1 = unknown
    private static Object lastConnection;              // connection identity

    public static long get() { return ping; }

    /** Called from the main-thread client tick. */
    public static void tick(Minecraft mc) {
        ClientPacketListener c = mc.getConnection();
        if (c == null || mc.player == null) {
            ping = -1L;
            lastConnection = null;
            return;
        }
        // New connection (server switch / reconnect) → reset.
        if (c != lastConnection) {
            lastConnection = c;
            ping = -1L;
            timer = 0;
        }
        // timer is 0 after a reset, so the first probe goes out on the very next tick.
        if (--timer <= 0) {
            timer = INTERVAL_TICKS;
            c.send(new ServerboundPingRequestPacket(Util.getMillis()));
        }
    }

    /** Called when a pong arrives. */
    public static void onPong(long sentAt) {
        long v = Util.getMillis() - sentAt;
        // Negative or implausible round trips (60 s or more) are ignored and keep the previous
        // value.
        if (v >= 0 && v < 60000) ping = v;
    }
}
