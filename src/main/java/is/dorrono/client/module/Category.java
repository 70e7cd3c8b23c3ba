/*
 * Categories for the module list; each one carries the label shown for it.
 */
package is.dorrono.client.module;

/** Flokkar einingalistans. */
public enum Category {
    ALL("Allt"),
    HUD("HUD"),
    PVP("PvP"),
    INFO("Info"),
    VISUAL("Útlit"),
    SOUND("Hljóð"),
    UTILITY("Tól"),
    PERFORMANCE("FPS");

    public final String label;
    Category(String label) { this.label = label; }
}
