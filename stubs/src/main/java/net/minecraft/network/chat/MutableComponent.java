// Stand-in for Minecraft's MutableComponent.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

public class MutableComponent implements Component {
    public record Literal(String text) implements ComponentContents {}

    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    public MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    @Override public ComponentContents getContents() { return contents; }
    @Override public List<Component> getSiblings() { return siblings; }
    @Override public Style getStyle() { return style; }

    public MutableComponent append(Component c) {
        siblings.add(c);
        return this;
    }

    public MutableComponent withStyle(Style s) {
        style = s;
        return this;
    }

    /** Colour is kept only as a style mark; the frame uses § codes. */
    public MutableComponent withColor(int color) {
        // The colour argument is ignored and the style stays as it was, whereas the game's method
        // sets the style's colour.
        return this;
    }

    @Override public String toString() { return getString(); }
}
