// Stand-in for Minecraft's Font: a fixed width a character; § codes take no room.
package net.minecraft.client.gui;

public class Font {
    public static final int CHAR_W = 6;
    public final int lineHeight = 9;

    /** The text without its § codes. */
    public static String strip(String s) {
        return s.replaceAll("§.", "");
    }

    public int width(String s) {
        String plain = strip(s);
        return plain.codePointCount(0, plain.length()) * CHAR_W;
    }

    public String plainSubstrByWidth(String s, int maxWidth) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (width(b.toString() + s.charAt(i)) > maxWidth) break;
            b.append(s.charAt(i));
        }
        return b.toString();
    }
}
