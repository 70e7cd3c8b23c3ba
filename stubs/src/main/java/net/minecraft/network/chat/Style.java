// Stand-in for Minecraft's chat Style: only the click event.
package net.minecraft.network.chat;

public record Style(ClickEvent clickEvent) {
    public static final Style EMPTY = new Style(null);

    public ClickEvent getClickEvent() { return clickEvent; }

    public Style withClickEvent(ClickEvent e) { return new Style(e); }
}
