// Stand-in for Minecraft's ConfirmLinkScreen: asks before a link opens.
package net.minecraft.client.gui.screens;

import java.net.URI;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;

public class ConfirmLinkScreen extends ConfirmScreen {
    private final URI uri;

    public ConfirmLinkScreen(Screen parent, URI uri) {
        super(open -> {
            if (open) Util.getPlatform().openUri(uri);
            Minecraft.getInstance().gui.setScreen(parent);
        }, Component.literal("Open this link?"), Component.literal(uri.toString()));
        this.uri = uri;
    }

    @Override protected void buttons() {
        button("Open", b -> callback.accept(true));
        button("Copy to Clipboard", b -> minecraft.keyboardHandler.setClipboard(uri.toString()));
        button("Cancel", b -> callback.accept(false));
    }

    /**
     * The trusted flag is ignored in this stub, while Minecraft uses it to add a warning for links
     * that are not trusted.
     */
    public static void confirmLinkNow(Screen parent, URI uri, boolean trusted) {
        Minecraft.getInstance().gui.setScreen(new ConfirmLinkScreen(parent, uri));
    }
}
