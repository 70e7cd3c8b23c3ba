// Stand-in for Minecraft's OptionsScreen: shows a few of the options.
package net.minecraft.client.gui.screens.options;

import java.util.List;

import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.MenuScreen;
import net.minecraft.client.gui.screens.Screen;

public class OptionsScreen extends MenuScreen {
    private final Options options;

    public OptionsScreen(Screen parent, Options options) {
        super("Options", parent);
        this.options = options;
    }

    /**
     * Read-only text; the game's screen offers an FOV slider and more.
     */
    @Override protected List<String> lines() {
        return List.of("FOV: " + options.fov().get(), "Graphics API: " + options.preferredGraphicsBackend().get());
    }

    @Override protected void buttons() {
        button("Done", b -> onClose());
    }
}
