// Stand-in for Minecraft's ServerAddress: host and port.
package net.minecraft.client.multiplayer.resolver;

public record ServerAddress(String host, int port) {
    public static ServerAddress parseString(String s) {
        int c = s.lastIndexOf(':');
        if (c > 0) {
            try {
                return new ServerAddress(s.substring(0, c), Integer.parseInt(s.substring(c + 1)));
            } catch (NumberFormatException ignored) {}
        }
        return new ServerAddress(s, 25565);
    }
}
