// Stand-in for Minecraft's Item: an id, a stack size and a durability.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

public class Item {
    /** Every item by id, for the launcher's give command. */
    public static final Map<String, Item> BY_ID = new LinkedHashMap<>();

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }

    private final String id;
    private final int maxDamage;

    public Item(String id, int maxDamage) {
        this.id = id;
        this.maxDamage = maxDamage;
        BY_ID.put(id, this);
    }

    public String id() { return id; }

    public int maxDamage() { return maxDamage; }

    public Component getName() { return Component.literal(pretty(id)); }

    /** "diamond_helmet" → "Diamond Helmet". */
    public static String pretty(String id) {
        StringBuilder b = new StringBuilder();
        for (String w : id.split("_")) {
            if (b.length() > 0) b.append(' ');
            b.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        }
        return b.toString();
    }
}
