// Stand-in for Fabric Loader's FabricLoader: the game and config folders and the loaded mods.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir = Path.of("run");
    private final Set<String> mods = new LinkedHashSet<>();

    public static FabricLoader getInstance() { return INSTANCE; }

    /** Host: set by the launcher from --gameDir. */
    public void setGameDir(Path dir) { gameDir = dir.toAbsolutePath(); }

    /** Host: a mod the loader found. */
    public void addMod(String id) { mods.add(id); }

    public Path getGameDir() { return gameDir; }

    public Path getConfigDir() {
        Path p = gameDir.resolve("config");
        p.toFile().mkdirs();
        return p;
    }

    public boolean isModLoaded(String id) { return mods.contains(id); }

    public Collection<String> getAllMods() { return mods; }
}
