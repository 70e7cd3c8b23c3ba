// Stand-in helper for the game's own menu screens: a title, lines of text and a column of buttons.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class MenuScreen extends Screen {
    protected final Screen parent;
    protected final List<String> lines = new ArrayList<>();
    private int buttonY;

    protected MenuScreen(String title, Screen parent) {
        super(Component.literal(title));
        this.parent = parent;
    }

    @Override protected final void init() {
        buttonY = 40 + lines().size() * 12;
        buttons();
    }

    protected List<String> lines() { return lines; }

    protected abstract void buttons();

    protected void button(String label, Consumer<Button> press) {
        addRenderableWidget(Button.builder(Component.literal(label), press::accept)
                .bounds(width / 2 - 100, buttonY, 200, 20).build());
        buttonY += 24;
    }

    @Override public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float a) {
        g.centeredText(font, title.getString(), width / 2, 15, 0xFFFFFFFF);
        int y = 35;
        for (String l : lines()) {
            g.centeredText(font, l, width / 2, y, 0xFFD0D0D0);
            y += 12;
        }
        super.extractRenderState(g, mx, my, a);
    }

    @Override public void onClose() { minecraft.gui.setScreen(parent); }
}
