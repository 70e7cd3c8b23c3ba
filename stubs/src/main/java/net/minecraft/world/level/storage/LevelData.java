// Stand-in for Minecraft's LevelData: the difficulty.
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;

public class LevelData {
    public Difficulty getDifficulty() { return Difficulty.NORMAL; }
}
