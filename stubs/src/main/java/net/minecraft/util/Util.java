// Stand-in for Minecraft's Util: the clock and the platform that opens links and folders.
package net.minecraft.util;

import java.net.URI;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

public final class Util {
    private Util() {}

    public static long getMillis() { return System.nanoTime() / 1_000_000L; }

    public static OS getPlatform() { return OS.INSTANCE; }

    /** Nothing opens here: the host keeps what was asked for, for the launcher's print. */
    public enum OS {
        INSTANCE;

        public void openUri(URI uri) { Minecraft.getInstance().opened.add(uri.toString()); }

        public void openPath(Path path) { Minecraft.getInstance().opened.add(path.toString()); }
    }
}
