// Stand-in for Minecraft's Level: dimension, time, weather, light and blocks of one flat world.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelData;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.of("overworld");
    public static final ResourceKey<Level> NETHER = ResourceKey.of("the_nether");
    public static final ResourceKey<Level> END = ResourceKey.of("the_end");
    private static final Holder<Biome> PLAINS = new Holder<>(new Biome(), ResourceKey.of("plains"));
    private static final BlockState GRASS = new BlockState(new Block("Grass Block"));
    private static final BlockState AIR = new BlockState(new Block("Air"));

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final LevelData levelData = new LevelData();
    private long clockTime = 1000;
    private boolean raining, thundering;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return clientSide; }
    public LevelData getLevelData() { return levelData; }
    /**
     * Plains everywhere here, unlike Minecraft's generated biomes.
     */
    public Holder<Biome> getBiome(BlockPos pos) { return PLAINS; }

    /** Flat world: grass up to y 63, air above. */
    public BlockState getBlockState(BlockPos pos) { return pos.getY() < 64 ? GRASS : AIR; }

    public long getDefaultClockTime() { return clockTime; }
    public void setClockTime(long t) { clockTime = t; }

    public boolean isRaining() { return raining; }
    public boolean isThundering() { return thundering; }
    public void setWeather(boolean rain, boolean thunder) { raining = rain || thunder; thundering = thunder; }

    /** Sky light that reaches the ground at this time and weather (15 by day, 4 at night). */
    public int getSkyDarken() {
        long t = clockTime % 24000L;
        // Jumps between 0 and 11 at ticks 13000 and 23000; Minecraft changes the darkening
        // gradually over dusk and dawn.
        int d = t >= 13000 && t < 23000 ? 11 : 0;
        if (thundering) d = Math.max(d, 5); else if (raining) d = Math.max(d, 3);
        return d;
    }

    public int getBrightness(LightLayer layer, BlockPos pos) {
        // Block light is always 0 here and sky light depends on y alone; Minecraft propagates
        // both.
        return layer == LightLayer.SKY ? (pos.getY() >= 63 ? 15 : 0) : 0;
    }

    public int getMaxLocalRawBrightness(BlockPos pos) {
        return Math.max(getBrightness(LightLayer.BLOCK, pos), getBrightness(LightLayer.SKY, pos) - getSkyDarken());
    }

    public void tick() {
        clockTime++;
    }
}
