// Stand-in for Minecraft's GameRenderer: draws a frame; one plain method for each effect a module changes.
package net.minecraft.client.renderer;

import java.awt.image.BufferedImage;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.PlayerSkin;

public class GameRenderer {
    private final Minecraft minecraft;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Field of view in degrees. */
    public float getFov(float partialTick) {
        // Ignores partialTick and returns the options value as it stands, whereas the game's
        // renderer also scales the angle by the player's field-of-view modifier and by effects
        // such as being underwater.
        return minecraft.options.fov().get();
    }

    /** How bright the world is drawn, 0 to 1: the light where the player stands. */
    public float getWorldLight() {
        if (minecraft.level == null || minecraft.player == null) return 1f;
        return minecraft.level.getMaxLocalRawBrightness(minecraft.player.blockPosition()) / 15f;
    }

    /** How hard it rains, 0 to 1. */
    public float getRainLevel() {
        if (minecraft.level == null) return 0f;
        return minecraft.level.isThundering() ? 1f : minecraft.level.isRaining() ? 0.6f : 0f;
    }

    /** How high the fire overlay reaches while burning, as a share of the screen. */
    public float getFireOverlayHeight() {
        return minecraft.player != null && minecraft.player.isOnFire() ? 0.5f : 0f;
    }

    /**
     * The game's renderer draws to the window and returns nothing; this one paints a new image on
     * each call and returns it.
     */
    public BufferedImage render() {
        int w = minecraft.getWindow().getGuiScaledWidth(), h = minecraft.getWindow().getGuiScaledHeight();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(img);
        g.fill(0, 0, w, h, 0xFF000000);
        if (minecraft.level != null) world(g, w, h);
        Screen s = minecraft.gui.screen();
        if (s != null) s.extractFrame(g, (int) minecraft.mouseHandler.xpos(), (int) minecraft.mouseHandler.ypos(), 1f);
        g.dispose();
        return img;
    }

    private static int shade(int rgb, float light) {
        int r = (int) (((rgb >> 16) & 0xFF) * light), gr = (int) (((rgb >> 8) & 0xFF) * light), b = (int) ((rgb & 0xFF) * light);
        return 0xFF000000 | r << 16 | gr << 8 | b;
    }

    private void world(GuiGraphicsExtractor g, int w, int h) {
        float light = 0.1f + 0.9f * getWorldLight();
        g.fillGradient(0, 0, w, h / 2, shade(0x6C9CE8, light), shade(0xB8D4F0, light));
        g.fill(0, h / 2, w, h, shade(0x5C8A3C, light));
        float rain = getRainLevel();
        for (int i = 0; i < (int) (rain * 120); i++) {
            int x = (i * 97) % w, y = (i * 53) % h;
            g.streak(x, y, x - 2, y + 8, 0xA0A0B8FF);
        }
        float fire = getFireOverlayHeight();
        if (fire > 0) g.fillGradient(0, (int) (h * (1 - fire)), w, h, 0x40FF8000, 0xE0FF4000);
        players(g, w, h);
        hotbar(g, w, h);
        for (HudElementRegistry.HudElement e : HudElementRegistry.elements()) e.render(g, DeltaTracker.ONE);
        List<String> chat = minecraft.gui.chat.lines();
        int y = h - 40;
        for (int i = chat.size() - 1; i >= Math.max(0, chat.size() - 10); i--, y -= 9) {
            g.fill(2, y - 1, 2 + 320, y + 8, 0x80000000);
            g.text(minecraft.font, chat.get(i), 4, y, 0xFFFFFFFF, true);
        }
        Component overlay = minecraft.gui.hud.overlayMessage();
        if (overlay != null) g.centeredText(minecraft.font, overlay.getString(), w / 2, h - 60, 0xFFFFFFFF);
    }

    /** The other players: a figure each, with its name, and its cape when the skin carries one. */
    private void players(GuiGraphicsExtractor g, int w, int h) {
        int x = w / 2 + 40;
        for (AbstractClientPlayer p : minecraft.level.players()) {
            if (p == minecraft.player) continue;
            PlayerSkin skin = p.getSkin();
            if (skin.cape() != null) {
                g.fill(x - 3, h / 2 - 12, x + 11, h / 2 + 8, 0xFF202020);
                g.blit(RenderPipelines.GUI_TEXTURED, skin.cape().texturePath(), x - 3, h / 2 - 12, 0, 0, 14, 20, 14, 20);
            }
            g.fill(x, h / 2 - 20, x + 8, h / 2 + 12, 0xFF3A6EA5);
            g.centeredText(minecraft.font, p.getName().getString(), x + 4, h / 2 - 30, 0xFFFFFFFF);
            x += 40;
        }
    }

    private void hotbar(GuiGraphicsExtractor g, int w, int h) {
        Inventory inv = minecraft.player.getInventory();
        int x0 = w / 2 - 91, y0 = h - 22;
        g.fill(x0, y0, x0 + 182, y0 + 22, 0xA0202020);
        for (int i = 0; i < 9; i++) {
            int x = x0 + 1 + i * 20;
            if (i == inv.getSelectedSlot()) g.outline(x - 1, y0, 22, 22, 0xFFFFFFFF);
            g.item(inv.getItem(i), x + 2, y0 + 3);
            g.itemDecorations(minecraft.font, inv.getItem(i), x + 2, y0 + 3);
        }
        int hearts = Math.round(minecraft.player.getHealth());
        g.text(minecraft.font, "§c❤ " + hearts / 2.0, x0, y0 - 10, 0xFFFFFFFF, true);
    }
}
