// Stand-in for Minecraft's InactivityFpsLimit.
package net.minecraft.client;

public enum InactivityFpsLimit {
    MINIMIZED, AFK
}
