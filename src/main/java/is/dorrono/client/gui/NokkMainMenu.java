package is.dorrono.client.gui;

import is.dorrono.client.ClientMode;
import is.dorrono.client.ServerSetup;
import is.dorrono.client.Theme;
import is.dorrono.client.net.PlayerCount;

import java.net.URI;

import net.minecraft.SharedConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.multiplayer.SafetyScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.network.chat.Component;

/**
 * The Ice Client title screen: a shimmering logo, one-click access to the IceCraft server, and the
 * client's menus. Drawn over the panorama, with a tint and light streaks sweeping across on top.
 */
public class NokkMainMenu extends Screen {
    // Menu button labels; the Discord link sits in the top-right corner instead.
    private static final String[] LABELS = {
            "Spila á IceCraft",
            "Singleplayer",
            "Multiplayer",
            "Mods",
            "Stillingar",
            "Hætta",
            "Serverar",
            "Public Worlds",
            "Mod Búð"};
    /**
     * Reference time for the header's slide-in.
     */
    private final long openedAt = System.currentTimeMillis();
    private static final int LOGO = 40;
    private static final int HEADER_H = LOGO + 39; // logo + tagline + online count
    private static final int BUTTONS_H = 144;

    public NokkMainMenu() {
        super(Component.literal(ClientMode.NAME));
    }

    /** Button block width. */
    private int bw() { return 200; }

    /** The whole header (icon, title, tagline, online count) centres vertically with the buttons. */
    private int headerTop() {
        // Centres header and buttons together, lifted 10 px, but never closer than 6 px to the
        // top.
        return Math.max(6, (height - HEADER_H - BUTTONS_H) / 2 - 10);
    }

    // Layout rows: 0 = primary action (taller), 1-2 = full width, 3-5 = paired buttons.
    private static final int[] ROW = {0, 1, 2, 4, 4, 5, 3, 3, 5};
    // Column within the row (-1 = full width), so rows can pair.
    private static final int[] COL = {-1, -1, -1, 0, 1, 1, 0, 1, 0};
    private static final int DISCORD_W = 150;

    /**
     * Returns {x, y, w, h} for button i. LABELS, ROW and COL are indexed together and must stay
     * the same length. Paired buttons are (200 - 4) / 2 = 98 wide, and column 1 starts 102 px
     * right.
     */
    private int[] rect(int i) {
        int x = width / 2 - bw() / 2;
        int w = bw();
        int h = ROW[i] == 0 ? 24 : 20;
        if (COL[i] >= 0) {
            w = (bw() - 4) / 2;
            x += COL[i] * (w + 4);
        }
        return new int[]{x, by(ROW[i]), w, h};
    }

    private int by(int row) {
        int top = headerTop() + HEADER_H;
        if (row == 0) return top;
        // Row 0 is 24 tall plus a 4 px gap, so row 1 starts at top + 28 and later rows step 20 +
        // 4. Row 5 ends at top + 144, which is BUTTONS_H.
        return top + 28 + (row - 1) * 24;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float a) {
        extractPanorama(g, a);
        // Dark wash across the whole screen so the panels read.
        g.fillGradient(0, 0, width, height, 0x906A0A0A, 0xE0180404);
        long t = System.currentTimeMillis();
        for (int i = 0; i < 6; i++) {
            // Each of the six streaks moves at its own speed, one px per 20, 27, 34... ms, and is
            // offset by 173 px. It wraps over width + 200, so it enters and leaves 100 px
            // off-screen.
            int x = (int) ((t / (20 + i * 7) + i * 173) % (width + 200)) - 100;
            g.fillGradient(x, 0, x + 2, height, 0x00D62828, 0x30F5C044);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float a) {
        super.extractRenderState(g, mx, my, a);

        // Ramps from 0 to 1 over 600 ms; the header slides down the last 20 px as it does.
        float intro = Math.min(1f, (System.currentTimeMillis() - openedAt) / 600f);
        int cx = width / 2;
        int top = headerTop() - (int) ((1f - intro) * 20);

        // Logo + shimmering title, side by side and centred as a pair.
        float titleScale = 3f;
        int titleW = (int) (font.width("ICE CLIENT") * titleScale);
        int logoW = LOGO;
        int rowW = logoW + 10 + titleW;
        int rowX = cx - rowW / 2;
        UI.iceLogo(g, rowX, top, LOGO);
        int textH = (int) (8 * titleScale); // glyph height at the title scale
        UI.scaledText(g, "ICE CLIENT", rowX + logoW + 10,
                top + (LOGO - textH) / 2f + 1f, titleScale, Theme.pulse());
        UI.scaledCentered(g, "Survival Client fyrir Minecraft " + SharedConstants.getCurrentVersion().name(),
                cx, top + LOGO + 6, 1.0F, Theme.TEXT_DIM);

        // Live count of players on IceCraft. The dot's colour follows the count's state and it
        // blinks while the count is live.
        PlayerCount.tick();
        String online = PlayerCount.text();
        int st = PlayerCount.state();
        // A positive state is live (green), a negative state is an error (red), and zero is
        // neither.
        int dot = st > 0 ? Theme.GREEN : st < 0 ? 0xFFE05A5A : 0xFF8899AA;
        // While live, the dot switches to a darker green every other 600 ms.
        if (st > 0 && System.currentTimeMillis() / 600 % 2 == 0) dot = 0xFF2FA85A;
        // Text width at its 0.85 scale plus 8 px for the dot and gap, so the pair centres as one.
        int ow = (int) (font.width(online) * 0.85f) + 8;
        int ox = cx - ow / 2;
        int oy = top + LOGO + 18;
        g.fill(ox, oy + 1, ox + 4, oy + 5, dot);
        UI.scaledText(g, online, ox + 8, oy, 0.85f, st > 0 ? 0xFFB8F5CC : Theme.TEXT_DIM);

        // Buttons.
        for (int i = 0; i < LABELS.length; i++) {
            int[] r = rect(i);
            UI.button(g, "mm_" + i, LABELS[i], r[0], r[1], r[2], r[3], mx, my, ROW[i] == 0);
        }

        // Discord: a proper panel when there's room for one, a small button otherwise.
        if (wideDiscord()) {
            int dx = width - DISCORD_W - 6;
            int dy = 6;
            UI.panel(g, dx, dy, DISCORD_W, 52);
            g.text(font, "§lDiscord", dx + 8, dy + 7, DISCORD_COLOR, true);
            UI.scaledText(g, "Joinaðu Discord serverinn okkar", dx + 8, dy + 18, 0.75f, Theme.TEXT);
            UI.scaledText(g, "svo þú getur séð meiri fréttir þar!", dx + 8, dy + 25, 0.75f, Theme.TEXT_DIM);
            discordButton(g, dx + 8, dy + 33, DISCORD_W - 16, 14, "Joina Discord", mx, my);
        } else {
            discordButton(g, width - 66, 6, 60, 16, "Discord", mx, my);
        }

        // Corner hints.
        g.text(font, "Ice Client 1.0", 4, height - 12, 0xFF9A6A55, true);
        String site = "glacierplay.example";
        g.text(font, site, width - font.width(site) - 4, height - 12, Theme.ACCENT_LIGHT, true);
    }

    /** The Discord panel is shown only on wide windows. */
    private boolean wideDiscord() {
        return width >= 580;
    }

    /** The clickable Discord area, in whichever anchor layout is active. */
    private int[] discordRect() {
        // Must match the drawn button: dx + 8, and dy + 33 = 39 in the wide layout.
        if (wideDiscord()) return new int[]{width - DISCORD_W - 6 + 8, 39, DISCORD_W - 16, 14};
        return new int[]{width - 66, 6, 60, 16};
    }

    private void discordButton(GuiGraphicsExtractor g, int x, int y, int w, int h, String label, int mx, int my) {
        float t = UI.hover("discord", UI.inside(mx, my, x, y, w, h));
        g.fill(x, y, x + w, y + h, Theme.lerp(0xFF4752C4, 0xFF5865F2, t));
        g.outline(x, y, w, h, Theme.lerp(0xFF6B76F5, 0xFFFFFFFF, t));
        g.centeredText(font, label, x + w / 2, y + (h - 8) / 2, Theme.TEXT);
    }

    /** Discord's purple. */
    private static final int DISCORD_COLOR = 0xFF5865F2;

    @Override
    public boolean mouseClicked(MouseButtonEvent e, boolean doubleClick) {
        // Discord is checked first, so it takes the click wherever it overlaps a menu button.
        int[] d = discordRect();
        if (UI.inside(e.x(), e.y(), d[0], d[1], d[2], d[3])) {
            ConfirmLinkScreen.confirmLinkNow(this, URI.create("https://glacierplay.example/discord"), true);
            return true;
        }
        // Rectangles are recomputed from the current size, so clicks always line up with what was
        // drawn.
        for (int i = 0; i < LABELS.length; i++) {
            int[] r = rect(i);
            if (UI.inside(e.x(), e.y(), r[0], r[1], r[2], r[3])) {
                click(i);
                return true;
            }
        }
        return super.mouseClicked(e, doubleClick);
    }

    private void click(int i) {
        Minecraft mc = minecraft;
        // Cases are LABELS indices; reordering LABELS means updating these cases along with ROW
        // and COL.
        switch (i) {
            case 0 -> ConnectScreen.startConnecting(this, mc,
                    ServerAddress.parseString(ServerSetup.IP),
                    ServerSetup.serverData(), false, null);
            case 1 -> mc.gui.setScreen(new SelectWorldScreen(this));
            // Unless the player has opted to skip it, the multiplayer safety notice comes first.
            case 2 -> mc.gui.setScreen(mc.options.skipMultiplayerWarning
                    ? new JoinMultiplayerScreen(this) : new SafetyScreen(this));
            case 3 -> mc.gui.setScreen(new NokkScreen(this));
            case 4 -> mc.gui.setScreen(new OptionsScreen(this, mc.options));
            case 5 -> mc.stop();
            case 6 -> mc.gui.setScreen(new ServersScreen(this));
            case 7 -> mc.gui.setScreen(new PublicWorldsScreen(this));
            case 8 -> mc.gui.setScreen(new ModStoreScreen(this));
        }
    }

    // The title screen has nowhere to go back to, so Escape does nothing.
    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }
}
