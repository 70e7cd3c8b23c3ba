package is.dorrono.client;

import java.awt.Color;

/** Resolves the HUD customization options to actual colors via the global
    color/text/background/shadow settings. */
public final class HudStyle {
    private HudStyle() {}

    /**
     * Index order must match COLORS and the numbering documented on NokkConfig.hudColor;
     * CROSSHAIR_NAMES shares this list.
     */
    public static final String[] COLOR_NAMES =
            {"Þema", "Rautt", "Gull", "Blátt", "Grænt", "Fjólublátt", "Bleikt", "Hvítt", "Regnbogi"};
    /**
     * Entries 0 and 8 are placeholders; pick() resolves them to the theme colour and rainbow
     * before any lookup.
     */
    private static final int[] COLORS = {
            0,                            // 0 = theme
            0xFFE53935,                   // red
            0xFFF5C044,                   // gold
            0xFF2F80FF,                   // blue
            0xFF43D17A,                   // green
            0xFF9B5CFF,                   // purple
            0xFFFF6FB5,                   // pink
            0xFFFFFFFF,                   // white
            0,                            // 8 = rainbow
    };
    private static final int RAINBOW = 8;

    public static final String[] TEXT_NAMES =
            {"Hvítt", "Eins og HUD litur", "Regnbogi", "Grátt"};
    public static final int[] BACKGROUNDS = {0, 25, 50, 65, 80, 95};
    public static final String[] CROSSHAIR_NAMES = COLOR_NAMES;

    private static NokkConfig c() { return NokkClient.CONFIG; }

    private static int rainbow(float offset) {
        // One hue cycle per 4000 ms of wall clock; offset shifts the phase and % 1f wraps it back
        // into 0..1.
        float h = (System.currentTimeMillis() % 4000L) / 4000f + offset;
        return 0xFF000000 | (Color.HSBtoRGB(h % 1f, 0.75f, 1f) & 0xFFFFFF);
    }

    /** Resolves a 0=theme colour index to ARGB. */
    private static int pick(int idx, int theme) {
        if (idx == RAINBOW) return rainbow(0f);
        // Index 0 and any out-of-range value fall back to the theme colour.
        return (idx > 0 && idx < COLORS.length) ? COLORS[idx] : theme;
    }

    /** Primary accent (logo, totals, highlights). */
    public static int accent() { return pick(c().hudColor, Theme.HUD_ACCENT); }

    /** Accent for tiny caption labels; "Þema" maps to Theme.ACCENT_LIGHT. */
    public static int label() {
        int i = c().hudColor;
        return i == 0 ? Theme.ACCENT_LIGHT : accent();
    }

    /** Main text colour. */
    public static int text() {
        return switch (c().hudTextColor) {
            case 1 -> accent();
            // Offset 0.15 keeps rainbow text at a different hue from a rainbow accent.
            case 2 -> rainbow(0.15f);
            case 3 -> 0xFFB8B8C0;
            default -> Theme.TEXT;
        };
    }

    /** Panel background (ARGB) with the configured opacity. */
    public static int background() {
        int pct = Math.max(0, Math.min(100, c().hudBackground));
        // Percent to alpha byte, e.g. the default 65 gives round(165.75) = 166.
        int a = Math.round(pct * 2.55f);
        return (a << 24) | 0x00200808;
    }

    public static boolean shadow() { return c().hudShadow; }

    /** Crosshair colour: rainbow, a fixed colour, or the HUD accent for the theme. */
    public static int crosshair() { return pick(c().crosshairColor, Theme.HUD_ACCENT); }
}
