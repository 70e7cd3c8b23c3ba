/*
 * Keeps the player's saved multiplayer list in line with the featured servers once the client has
 * started. ensureServer loads the list and deletes entries whose address matches REMOVED, ignoring
 * case. It then adds each SERVERS entry that is missing, under its coloured name, and swaps each
 * entry upward until it sits at its index in SERVERS order. If any step throws, the exception is
 * logged and the list is not saved.
 */
package is.dorrono.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;
import net.minecraft.resources.Identifier;

/** Client-side server branding and server-list management. */
public final class ServerSetup {
    private ServerSetup() {}

    public record NokkServer(String name, String ip, String description, Identifier logo, int accent) {
        public ServerData serverData() {
            return new ServerData(name, ip, ServerData.Type.OTHER);
        }
    }

    private static final NokkServer ICECRAFT = new NokkServer(
            "IceCraft", "mc.server-two.example",
            "Íslenskur survival server. Heimili Ice Client.",
            Identifier.fromNamespaceAndPath(NokkClient.MOD_ID, "textures/gui/servers/icecraft.png"),
            Theme.ACCENT);

    public static final List<NokkServer> SERVERS = List.of(ICECRAFT);
    /**
     * Addresses deleted from the saved list, matched against the full address with case ignored.
     */
    private static final List<String> REMOVED = List.of("server-one.example");
    public static final String IP = SERVERS.get(0).ip();

    public static ServerData serverData() {
        return SERVERS.get(0).serverData();
    }

    public static void ensureServer(Minecraft mc) {
        try {
            ServerList list = new ServerList(mc);
            list.load();
            // Iterates from the end so that removing an entry does not shift the indices still to
            // be visited.
            for (int i = list.size() - 1; i >= 0; i--) {
                String ip = list.get(i).ip;
                if (REMOVED.stream().anyMatch(r -> r.equalsIgnoreCase(ip))) list.remove(list.get(i));
            }
            for (int target = 0; target < SERVERS.size(); target++) {
                NokkServer s = SERVERS.get(target);
                int index = -1;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).ip.equalsIgnoreCase(s.ip())) { index = i; break; }
                }
                // A missing server is appended as unhidden, so index becomes the last slot before
                // it is moved up.
                if (index == -1) {
                    list.add(new ServerData(colored(s), s.ip(), ServerData.Type.OTHER), false);
                    index = list.size() - 1;
                }
                // Move the server up to its slot in SERVERS order.
                for (; index > target; index--) list.swap(index, index - 1);
            }
            // Writes the list back only after all removals, additions and reordering have
            // succeeded.
            list.save();
        } catch (Exception e) {
            NokkClient.LOGGER.warn("Gat ekki bætt IceCraft server við server listann", e);
        }
    }

    private static String colored(NokkServer s) {
        return "§c§l" + s.name();
    }

}
