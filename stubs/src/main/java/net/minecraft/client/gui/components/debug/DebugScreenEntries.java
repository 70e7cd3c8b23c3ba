// Stand-in for Minecraft's DebugScreenEntries: the debug entry the mod toggles.
package net.minecraft.client.gui.components.debug;

import net.minecraft.resources.Identifier;

public final class DebugScreenEntries {
    private DebugScreenEntries() {}

    public static final Identifier ENTITY_HITBOXES = Identifier.withDefaultNamespace("entity_hitboxes");
}
