// Stand-in for Minecraft's ChatComponent: the chat lines, newest last.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class ChatComponent {
    private final List<String> lines = new ArrayList<>();

    public void addMessage(Component message) {
        // Every message is kept with no limit, while Minecraft caps the chat history at 100
        // messages.
        lines.add(message.getString());
    }

    public List<String> lines() { return lines; }

    public void clearMessages() { lines.clear(); }
}
