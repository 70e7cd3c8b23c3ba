// Stand-in for authlib's MinecraftSessionService: joinServer posts to the session server (the services stand-in).
package com.mojang.authlib.minecraft;

import com.google.gson.JsonObject;
import com.mojang.authlib.exceptions.AuthenticationException;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.UUID;

/**
 * This stub is a class with its own HTTP client; in authlib, MinecraftSessionService is an
 * interface whose implementation comes from the authentication service.
 */
public class MinecraftSessionService {
    private static final URI JOIN = URI.create("https://sessionserver.mojang.com/session/minecraft/join");
    private static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    public MinecraftSessionService() {}

    public void joinServer(UUID profileId, String accessToken, String serverId) throws AuthenticationException {
        if (accessToken == null || accessToken.isBlank()) throw new AuthenticationException("Not logged in (no access token)");
        if (profileId == null) throw new AuthenticationException("No profile");
        JsonObject body = new JsonObject();
        body.addProperty("accessToken", accessToken);
        body.addProperty("selectedProfile", profileId.toString().replace("-", ""));
        body.addProperty("serverId", serverId);
        HttpRequest req = HttpRequest.newBuilder(JOIN).timeout(Duration.ofSeconds(10))
            .header("Content-Type", "application/json")
            .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
        int status;
        try {
            status = HTTP.send(req, HttpResponse.BodyHandlers.discarding()).statusCode();
        } catch (IOException e) {
            throw new AuthenticationException("Session server unreachable: " + e, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new AuthenticationException("Interrupted", e);
        }
        if (status / 100 != 2) throw new AuthenticationException("Session server answered " + status);
    }
}
