// Stand-in for Blaze3D's InputConstants: where a key code comes from.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {}

    public enum Type { KEYBOARD, MOUSE }
}
