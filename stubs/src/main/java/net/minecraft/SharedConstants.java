// Stand-in for Minecraft's SharedConstants: the game version.
package net.minecraft;

/**
 * The name is always this one here, unlike the game, which reports its own build.
 */
public final class SharedConstants {
    private SharedConstants() {}

    public record Version(String name) {}

    private static final Version CURRENT = new Version("26.1");

    public static Version getCurrentVersion() { return CURRENT; }
}
