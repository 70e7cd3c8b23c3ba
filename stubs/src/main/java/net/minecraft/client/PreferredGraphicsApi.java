// Stand-in for Minecraft's PreferredGraphicsApi.
package net.minecraft.client;

public enum PreferredGraphicsApi {
    DEFAULT, OPENGL, VULKAN
}
