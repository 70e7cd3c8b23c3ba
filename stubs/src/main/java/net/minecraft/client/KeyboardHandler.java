// Stand-in for Minecraft's KeyboardHandler: the clipboard.
package net.minecraft.client;

public class KeyboardHandler {
    private String clipboard = "";

    public void setClipboard(String s) { clipboard = s; }
    public String getClipboard() { return clipboard; }
}
