// Stand-in for Fabric API's ClientReceiveMessageEvents: game messages, before they reach the chat.
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.chat.Component;

public final class ClientReceiveMessageEvents {
    private ClientReceiveMessageEvents() {}

    /**
     * Only these two game-message events exist here. Fabric API also has chat-message events such
     * as ALLOW_CHAT and CHAT, MODIFY_GAME for rewriting game messages, and events for cancelled
     * messages.
     */
    public static final Event<AllowGame> ALLOW_GAME = new Event<>();
    public static final Event<Game> GAME = new Event<>();

    public interface AllowGame {
        boolean allowReceiveGameMessage(Component message, boolean overlay);
    }

    public interface Game {
        void onReceiveGameMessage(Component message, boolean overlay);
    }
}
