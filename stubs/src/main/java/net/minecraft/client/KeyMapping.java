// Stand-in for Minecraft's KeyMapping: a bound key with its held state and queued presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    public record Category(Identifier id) {
        public static final Category GAMEPLAY = new Category(Identifier.withDefaultNamespace("gameplay"));

        public static Category register(Identifier id) { return new Category(id); }
    }

    private final String name;
    private final InputConstants.Type type;
    private final int key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.type = type;
        this.key = key;
        ALL.add(this);
    }

    public String getName() { return name; }
    public boolean isDown() { return down; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** A key or button of this type went down or up. */
    public static void set(InputConstants.Type type, int key, boolean down) {
        for (KeyMapping k : ALL) {
            if (k.type == type && k.key == key) {
                // Here set also counts a press on each up-to-down change; Minecraft's set only
                // records the held state, and its click method counts presses.
                if (down && !k.down) k.clickCount++;
                k.down = down;
            }
        }
    }

    public static void releaseAll() {
        for (KeyMapping k : ALL) k.down = false;
    }
}
