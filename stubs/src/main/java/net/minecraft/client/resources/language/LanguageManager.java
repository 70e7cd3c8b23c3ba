// Stand-in for Minecraft's LanguageManager.
package net.minecraft.client.resources.language;

public class LanguageManager {
    /**
     * Always en_us, unlike the game, which returns the chosen language.
     */
    public String getSelected() { return "en_us"; }
}
