// Stand-in for Minecraft's Entity: position, motion, rotation and the state the mod reads.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    protected final UUID uuid;
    protected final Component name;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    public double fallDistance;
    private int remainingFireTicks;
    private int airSupply = 300;
    private boolean shiftKeyDown, sprinting;

    public Entity(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = Component.literal(name);
    }

    public UUID getUUID() { return uuid; }
    public Component getName() { return name; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public int getBlockX() { return Mth.floor(x); }
    public int getBlockY() { return Mth.floor(y); }
    public int getBlockZ() { return Mth.floor(z); }
    public BlockPos blockPosition() { return new BlockPos(getBlockX(), getBlockY(), getBlockZ()); }
    public ChunkPos chunkPosition() { return new ChunkPos(getBlockX() >> 4, getBlockZ() >> 4); }

    /** Moves the entity; the step becomes its motion. */
    public void setPos(double nx, double ny, double nz) {
        // The game's setPos leaves motion alone; here the step just taken becomes the delta
        // movement.
        deltaMovement = new Vec3(nx - x, ny - y, nz - z);
        x = nx;
        y = ny;
        z = nz;
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }

    public Direction getDirection() { return Direction.fromYRot(yRot); }

    public Vec3 getEyePosition() { return new Vec3(x, y + 1.62, z); }
    /**
     * Every entity gets this fixed player-sized box, whereas the game takes width and height from
     * the entity's type.
     */
    public float getBbWidth() { return 0.6f; }
    public AABB getBoundingBox() { return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }

    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int t) { remainingFireTicks = t; }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    public int getAirSupply() { return airSupply; }
    public int getMaxAirSupply() { return 300; }
    public float getPercentFrozen() { return 0f; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean v) { shiftKeyDown = v; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean v) { sprinting = v; }

    /**
     * Always true here, whereas the game's entity stays alive only until it is removed.
     */
    public boolean isAlive() { return true; }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        Minecraft.getInstance().soundsPlayed.add(sound.toString());
    }

    public void sendSystemMessage(Component message) {}

    /** One game tick. */
    public void tick() {
        if (remainingFireTicks > 0) remainingFireTicks--;
    }
}
