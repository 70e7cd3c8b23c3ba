// Stand-in for Minecraft's DebugScreenEntryList: which debug entries are on.
package net.minecraft.client.gui.components.debug;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.Identifier;

public class DebugScreenEntryList {
    private final Set<Identifier> enabled = new LinkedHashSet<>();

    public boolean isCurrentlyEnabled(Identifier id) { return enabled.contains(id); }

    public void toggleStatus(Identifier id) {
        if (!enabled.remove(id)) enabled.add(id);
    }

    public Set<Identifier> enabled() { return enabled; }
}
