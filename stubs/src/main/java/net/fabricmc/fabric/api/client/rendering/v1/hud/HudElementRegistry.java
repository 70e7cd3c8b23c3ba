// Stand-in for Fabric API's HudElementRegistry: HUD elements drawn in order over the world.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private HudElementRegistry() {}

    private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    public interface HudElement {
        void render(GuiGraphicsExtractor g, DeltaTracker tracker);
    }

    public static void addLast(Identifier id, HudElement element) { ELEMENTS.put(id, element); }

    public static Collection<HudElement> elements() { return new ArrayList<>(ELEMENTS.values()); }
}
