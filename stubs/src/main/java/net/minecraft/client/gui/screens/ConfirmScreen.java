// Stand-in for Minecraft's ConfirmScreen: a question with Yes and No.
package net.minecraft.client.gui.screens;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class ConfirmScreen extends MenuScreen {
    protected final Consumer<Boolean> callback;
    private final Component message;

    public ConfirmScreen(Consumer<Boolean> callback, Component title, Component message) {
        super(title.getString(), null);
        this.callback = callback;
        this.message = message;
    }

    /**
     * One unwrapped line; the game's ConfirmScreen wraps long messages.
     */
    @Override protected List<String> lines() { return List.of(message.getString()); }

    @Override protected void buttons() {
        button("Yes", b -> callback.accept(true));
        button("No", b -> callback.accept(false));
    }

    @Override public void onClose() { callback.accept(false); }
}
