// Stand-in for Minecraft's DeltaTracker: the partial tick of a frame.
package net.minecraft.client;

public class DeltaTracker {
    public static final DeltaTracker ONE = new DeltaTracker();
}
