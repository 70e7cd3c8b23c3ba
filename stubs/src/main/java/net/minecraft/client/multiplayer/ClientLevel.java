// Stand-in for Minecraft's ClientLevel: the level the client sees, with its entities.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final List<Entity> entities = new ArrayList<>();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    public List<Entity> entities() { return entities; }

    public List<AbstractClientPlayer> players() {
        List<AbstractClientPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof AbstractClientPlayer p) out.add(p);
        return out;
    }

    public int getEntityCount() { return entities.size(); }

    /**
     * This stub ticks entities here too; the game ticks them in a separate tickEntities call.
     */
    @Override public void tick() {
        super.tick();
        for (Entity e : List.copyOf(entities)) e.tick();
        entities.removeIf(e -> !e.isAlive() && !(e instanceof AbstractClientPlayer));
    }
}
