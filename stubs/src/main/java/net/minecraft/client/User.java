// Stand-in for Minecraft's User: the signed-in account (no token for an offline one).
package net.minecraft.client;

import java.util.UUID;

public class User {
    private final String name;
    private final UUID uuid;
    private final String accessToken;

    public User(String name, UUID uuid, String accessToken) {
        this.name = name;
        this.uuid = uuid;
        this.accessToken = accessToken;
    }

    public String getName() { return name; }
    public UUID getProfileId() { return uuid; }
    public String getAccessToken() { return accessToken; }
}
