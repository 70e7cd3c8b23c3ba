// Stand-in for Minecraft's GuiGraphicsExtractor: paints the GUI onto a BufferedImage with Java2D.
package net.minecraft.client.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
    private static final Map<Identifier, BufferedImage> TEXTURES = new HashMap<>();
    private static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);
    private static final int[] CODES = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
            0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};

    private final BufferedImage image;
    private final Graphics2D g;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final Deque<Shape> scissors = new ArrayDeque<>();

    public GuiGraphicsExtractor(BufferedImage image) {
        this.image = image;
        this.g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setFont(AWT_FONT);
    }

    public Matrix3x2fStack pose() { return pose; }

    private Graphics2D at() {
        Matrix3x2f m = pose;
        g.setTransform(new AffineTransform(m.m00, m.m01, m.m10, m.m11, m.m20, m.m21));
        return g;
    }

    private static Color color(int argb) {
        return new Color(argb, true);
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        Graphics2D gr = at();
        gr.setColor(color(argb));
        gr.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int top, int bottom) {
        Graphics2D gr = at();
        gr.setPaint(new GradientPaint(0, y1, color(top), 0, y2, color(bottom)));
        gr.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void outline(int x, int y, int w, int h, int argb) {
        fill(x, y, x + w, y + 1, argb);
        fill(x, y + h - 1, x + w, y + h, argb);
        fill(x, y + 1, x + 1, y + h - 1, argb);
        fill(x + w - 1, y + 1, x + w, y + h - 1, argb);
    }

    public void horizontalLine(int x1, int x2, int y, int argb) {
        fill(Math.min(x1, x2), y, Math.max(x1, x2) + 1, y + 1, argb);
    }

    public void verticalLine(int x, int y1, int y2, int argb) {
        fill(x, Math.min(y1, y2) + 1, x + 1, Math.max(y1, y2), argb);
    }

    /** Draws text a fixed width a character, honouring § colour codes (§r back to the given colour). */
    public void text(Font font, String s, int x, int y, int argb, boolean shadow) {
        // The font argument is ignored in this stub: each character is drawn in a monospaced AWT
        // font and moves on a fixed 6 pixels. Minecraft draws each glyph from the given font at
        // that glyph's own width.
        if (shadow) drawText(s, x + 1, y + 1, argb, true);
        drawText(s, x, y, argb, false);
    }

    public void text(Font font, String s, int x, int y, int argb) {
        text(font, s, x, y, argb, true);
    }

    public void centeredText(Font font, String s, int cx, int y, int argb) {
        text(font, s, cx - font.width(s) / 2, y, argb, true);
    }

    private void drawText(String s, int x, int y, int argb, boolean shadow) {
        Graphics2D gr = at();
        int alpha = argb >>> 24 == 0 ? 0xFF : argb >>> 24;
        int rgb = argb & 0xFFFFFF;
        int cx = x;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '§' && i + 1 < s.length()) {
                int k = "0123456789abcdef".indexOf(Character.toLowerCase(s.charAt(++i)));
                if (k >= 0) rgb = CODES[k];
                else if (Character.toLowerCase(s.charAt(i)) == 'r') rgb = argb & 0xFFFFFF;
                continue;
            }
            int col = shadow ? (rgb & 0xFCFCFC) >> 2 : rgb;
            gr.setColor(new Color(alpha << 24 | col, true));
            gr.drawString(String.valueOf(c), cx, y + 7);
            cx += Font.CHAR_W;
        }
    }

    /** Draws the texture of that id from the class path, its whole size taken as texW×texH. */
    public void blit(String pipeline, Identifier id, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        // The pipeline argument is ignored in this stub, while Minecraft draws through that render
        // pipeline. A texture that is not on the class path gives a 16×16 checker here.
        BufferedImage img = TEXTURES.computeIfAbsent(id, GuiGraphicsExtractor::load);
        int sx1 = Math.round(u / texW * img.getWidth()), sy1 = Math.round(v / texH * img.getHeight());
        int sx2 = Math.round((u + w) / texW * img.getWidth()), sy2 = Math.round((v + h) / texH * img.getHeight());
        at().drawImage(img, x, y, x + w, y + h, sx1, sy1, sx2, sy2, null);
    }

    private static BufferedImage load(Identifier id) {
        try (InputStream in = GuiGraphicsExtractor.class.getResourceAsStream("/assets/" + id.getNamespace() + "/" + id.getPath())) {
            if (in != null) return ImageIO.read(in);
        } catch (Exception ignored) {}
        BufferedImage checker = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < 16; i++)
            for (int j = 0; j < 16; j++) checker.setRGB(i, j, (i / 8 + j / 8) % 2 == 0 ? 0xFFF800F8 : 0xFF000000);
        return checker;
    }

    /** An item as a small square in a colour of its id, with its first letters. */
    public void item(ItemStack s, int x, int y) {
        if (s.isEmpty()) return;
        String id = s.getItem().id();
        // Minecraft renders the item's model. This stub instead paints a square tinted by the hash
        // of the id and writes the id's first two letters on it.
        fill(x, y, x + 16, y + 16, 0xFF000000 | (id.hashCode() & 0x7F7F7F) + 0x404040);
        outline(x, y, 16, 16, 0xFF202020);
        drawText(id.substring(0, Math.min(2, id.length())).toUpperCase(), x + 2, y + 4, 0xFFFFFFFF, false);
    }

    public void item(ItemStack s, int x, int y, int seed) {
        // The seed is ignored in this stub, while Minecraft uses it to seed the item model it
        // renders.
        item(s, x, y);
    }

    /** Count in the corner and a durability bar. */
    public void itemDecorations(Font font, ItemStack s, int x, int y) {
        if (s.getCount() > 1) {
            String n = String.valueOf(s.getCount());
            text(font, n, x + 17 - font.width(n), y + 9, 0xFFFFFFFF, true);
        }
        if (s.isDamageableItem() && s.getDamageValue() > 0) {
            int w = Math.round(13f * (s.getMaxDamage() - s.getDamageValue()) / s.getMaxDamage());
            fill(x + 2, y + 13, x + 15, y + 15, 0xFF000000);
            // The bar is always green here, while Minecraft colours it by the durability left,
            // shifting from green towards red.
            fill(x + 2, y + 13, x + 2 + w, y + 14, 0xFF40E040);
        }
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        scissors.push(g.getClip() == null ? new Rectangle(0, 0, image.getWidth(), image.getHeight()) : g.getClip());
        g.setTransform(new AffineTransform());
        Shape s = new AffineTransform(pose.m00, pose.m01, pose.m10, pose.m11, pose.m20, pose.m21)
                .createTransformedShape(new Rectangle(x1, y1, x2 - x1, y2 - y1));
        g.clip(s);
    }

    public void disableScissor() {
        g.setTransform(new AffineTransform());
        // Calling this with nothing pushed clears the clip in this stub, while Minecraft throws on
        // a scissor stack underflow.
        g.setClip(scissors.isEmpty() ? null : scissors.pop());
    }

    /** Host: a thin line in frame pixels (rain streaks). */
    public void streak(int x1, int y1, int x2, int y2, int argb) {
        Graphics2D gr = at();
        gr.setStroke(new BasicStroke(1f));
        gr.setColor(color(argb));
        gr.drawLine(x1, y1, x2, y2);
    }

    public void dispose() {
        g.dispose();
    }
}
