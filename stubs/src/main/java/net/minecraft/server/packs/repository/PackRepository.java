// Stand-in for Minecraft's PackRepository: only the built-in pack is on.
package net.minecraft.server.packs.repository;

import java.util.Collection;
import java.util.List;

public class PackRepository {
    public Collection<String> getSelectedIds() { return List.of("vanilla"); }
}
