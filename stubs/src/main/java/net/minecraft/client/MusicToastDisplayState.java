// Stand-in for Minecraft's MusicToastDisplayState.
package net.minecraft.client;

public enum MusicToastDisplayState {
    NEVER, PAUSE, PAUSE_AND_TOAST
}
