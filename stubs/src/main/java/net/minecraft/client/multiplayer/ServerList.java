// Stand-in for Minecraft's ServerList: the saved servers, kept in servers.dat (one "name\tip" a line).
package net.minecraft.client.multiplayer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;

public class ServerList {
    private final Path file;
    private final List<ServerData> servers = new ArrayList<>();

    public ServerList(Minecraft mc) {
        this.file = mc.gameDirectory.resolve("servers.dat");
    }

    public void load() {
        servers.clear();
        try {
            if (!Files.exists(file)) return;
            for (String line : Files.readAllLines(file)) {
                String[] p = line.split("\t", 2);
                if (p.length == 2) servers.add(new ServerData(p[0], p[1], ServerData.Type.OTHER));
            }
        } catch (IOException e) {
            servers.clear();
        }
    }

    public void save() {
        StringBuilder b = new StringBuilder();
        for (ServerData s : servers) b.append(s.name).append('\t').append(s.ip).append('\n');
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, b.toString());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int size() { return servers.size(); }
    public ServerData get(int i) { return servers.get(i); }
    public void remove(ServerData s) { servers.remove(s); }

    public void add(ServerData s, boolean hidden) {
        // A hidden server is dropped here, whereas the game's list keeps it in a separate hidden
        // list.
        if (!hidden) servers.add(s);
    }

    public void swap(int a, int b) { Collections.swap(servers, a, b); }
}
