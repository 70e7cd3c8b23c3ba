package is.dorrono.client;

/** Single source of truth for the Ice Client visual language. */
public final class Theme {
    private Theme() {}

    // Accent
    public static final int ACCENT = 0xFFD62828;          // primary accent
    public static final int ACCENT_LIGHT = 0xFFFF5A3C;     // hover accent
    public static final int ACCENT_DARK = 0xFF8E1414;
    public static final int GOLD = 0xFFF5C044;            // HUD/logo accent

    // Neutrals
    public static final int BG = 0xE0180606;
    public static final int PANEL = 0xF0230A0A;
    public static final int CARD = 0xFF3A1010;
    public static final int CARD_HOVER = 0xFF551818;
    public static final int CARD_ON = 0xFF9A2A14;
    public static final int BORDER = 0xFF8A5A1E;
    public static final int TEXT = 0xFFFFFFFF;
    public static final int TEXT_DIM = 0xFFE8C9A0;
    public static final int GREEN = 0xFF4CE07A;
    public static final int RED = 0xFFFF5A5A;

    // HUD
    public static final int HUD_BG = 0x90200808;
    /**
     * Same value as GOLD; HudStyle uses it as the theme HUD colour.
     */
    public static final int HUD_ACCENT = 0xFFF5C044;

    // GUI widget chrome: muted accent, field background, card gradient, switches.
    public static final int MUTED = 0xFFB08050;           // muted accent: coords, captions
    public static final int MUTED_DARK = 0xFF9A6A40;      // darker variant for name/lines
    public static final int FIELD = 0xFF1A0606;           // text field background
    public static final int CARD_ON_BASE = 0xFF6A1C10;    // active-card gradient base
    public static final int SWITCH_OFF = 0xFF3A2020;      // inactive switch gradient base
    public static final int SWITCH_EDGE = 0xFF5A3A2A;     // inactive switch ring
    public static final int SCRIM_TOP = 0xA0300808;       // main menu scrim gradient
    public static final int SCRIM_BOTTOM = 0xC0140202;

    // ---- helpers ----------------------------------------------------------

    public static int lerp(int a, int b, float t) {
        // >>> reads alpha without sign extension; each channel is blended separately so none
        // bleeds into another.
        int aa = a >>> 24, ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
        int ba = b >>> 24, br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
        // Casts truncate; t is expected in 0..1, since values outside it can push a channel past
        // 255 into the neighbouring bits.
        return (int) (aa + (ba - aa) * t) << 24
                | (int) (ar + (br - ar) * t) << 16
                | (int) (ag + (bg - ag) * t) << 8
                | (int) (ab + (bb - ab) * t);
    }

    /** "Pulse" oscillates between ACCENT and GOLD based on wall clock. */
    public static int pulse() {
        // Maps sin into 0..1 with a period of 2π·600 ≈ 3770 ms.
        float t = (float) (0.5 + 0.5 * Math.sin(System.currentTimeMillis() / 600.0));
        return lerp(ACCENT, GOLD, t);
    }

}
