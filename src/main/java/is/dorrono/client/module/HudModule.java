package is.dorrono.client.module;

import is.dorrono.client.NokkClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/** Eining sem teiknast á HUD og notandinn getur dregið um skjáinn. */
public abstract class HudModule extends Module {
    /**
     * defaultX also picks the column: below 0.3 is left, below 0.6 is centre, otherwise right.
     */
    final float defaultX, defaultY; // 0..1 sjálfgefin staða sem hlutfall af skjánum
    int autoX, autoY;               // staða reiknuð af {@link HudLayout}

    protected HudModule(String id, String name, String description, boolean defaultOn,
                        float defaultX, float defaultY) {
        this(id, name, description, Category.HUD, defaultOn, defaultX, defaultY);
    }

    protected HudModule(String id, String name, String description, Category category,
                        boolean defaultOn, float defaultX, float defaultY) {
        super(id, name, description, category, defaultOn);
        this.defaultX = defaultX;
        this.defaultY = defaultY;
    }

    // Undirklasar gefa upp stærð innihalds og teikna það.
    public abstract int width();

    public abstract int height();

    /** Teiknar innihaldið frá 0,0 á innihaldssvæðið {@link #width()}×{@link #height()}. */
    public abstract void draw(GuiGraphicsExtractor g, boolean preview);

    /** Hvort einingin sé sýnileg; sjálfgefið alltaf. */
    public boolean visible() {
        return true;
    }

    /** Skali einingarinnar úr stillingum. */
    public float scale() {
        return this.state().scale;
    }

    public boolean hasCustomPos() {
        // A negative x or y means no custom position; resetPos writes -1.
        return this.state().x >= 0 && this.state().y >= 0;
    }

    /** Dálkur eftir sjálfgefinni láréttri stöðu: 0 vinstri, 1 miðja, 2 hægri. */
    int column() {
        return defaultX < 0.3f ? 0 : defaultX < 0.6f ? 1 : 2;
    }

    int scaledW() {
        // Rounds up so the box never undercounts: width 33 at scale 1.5 gives 50.
        return (int) Math.ceil(width() * scale());
    }

    int scaledH() {
        return (int) Math.ceil(height() * scale());
    }

    public int screenX() {
        if (!hasCustomPos()) return autoX;
        int sw = Minecraft.getInstance().getWindow().getGuiScaledWidth();
        // Stored as a fraction of the GUI width so the position follows resizing. It is clamped so
        // the whole module stays on screen. A module wider than the screen sits at 0.
        return clamp((int) (this.state().x * sw), 0, Math.max(0, sw - scaledW()));
    }

    public int screenY() {
        if (!hasCustomPos()) return autoY;
        int sh = Minecraft.getInstance().getWindow().getGuiScaledHeight();
        return clamp((int) (this.state().y * sh), 0, Math.max(0, sh - scaledH()));
    }

    public void setScreenPos(int x, int y) {
        Minecraft mc = Minecraft.getInstance();
        // Inverse of screenX. A negative x or y stores a negative fraction, which clears the
        // custom position.
        this.state().x = (float) x / mc.getWindow().getGuiScaledWidth();
        this.state().y = (float) y / mc.getWindow().getGuiScaledHeight();
    }

    public void resetPos() {
        this.state().x = -1;
        this.state().y = -1;
        // Resetting also restores the scale to 1.
        this.state().scale = 1f;
    }

    /** Teiknar eininguna á sinni stöðu með sínum skala. */
    public void render(GuiGraphicsExtractor g, boolean preview) {
        // Translate first, then scale, so draw works in local coordinates scaled from the module's
        // top-left corner.
        g.pose().pushMatrix();
        g.pose().translate(screenX(), screenY());
        g.pose().scale(scale(), scale());
        try {
            draw(g, preview);
        } catch (Exception e) { // villa í einni einingu drepur ekki leikinn; skráð einu sinni
            if (!loggedError) { NokkClient.LOGGER.error("HUD mod '{}' gat ekki teiknast", id, e); loggedError = true; }
        } finally {
            // Popped in finally so a failing draw does not leave its transform on the stack.
            g.pose().popMatrix();
        }
    }

    private boolean loggedError = false;

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }
}
