// Stand-in for Minecraft's DyeColor: the sixteen dyes and a colour for each.
package net.minecraft.world.item;

public enum DyeColor {
    /**
     * Not the game's colour values.
     */
    WHITE(0xF0F0F0), ORANGE(0xF08020), MAGENTA(0xC050C0), LIGHT_BLUE(0x40B0E0), YELLOW(0xF0D030),
    LIME(0x80C820), PINK(0xF090B0), GRAY(0x484C50), LIGHT_GRAY(0x9A9A94), CYAN(0x169C9C),
    PURPLE(0x8030B0), BLUE(0x3040A0), BROWN(0x805030), GREEN(0x5E7C16), RED(0xB02E26), BLACK(0x1E1E22);

    private final int rgb;

    DyeColor(int rgb) { this.rgb = rgb; }

    public int getTextureDiffuseColor() { return rgb; }

    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
