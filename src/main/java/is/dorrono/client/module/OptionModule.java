/*
 * Binds a module's enabled state to one game option. Enabling saves the current value unless it
 * already equals onValue, then writes onValue. Disabling restores the saved value, or offValue
 * when none was saved. Writes go through set, which saves the options and logs any failure instead
 * of throwing it.
 */
package is.dorrono.client.module;

import is.dorrono.client.NokkClient;

import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.Options;

/**
 * Module sem stillir eiginleika í vanilla Options og setur fyrra gildi
 * aftur þegar slökkt er á henni.
 */
public class OptionModule<T> extends Module {
    private final Function<Options, OptionInstance<T>> option;
    private final T onValue;
    private final T offValue;
    /**
     * Value to restore on disable; null means fall back to offValue.
     */
    private T previous;

    public OptionModule(String id, String name, String description, Category category,
                        Function<Options, OptionInstance<T>> option, T onValue, T offValue) {
        // Starts disabled whatever the option currently holds.
        super(id, name, description, category, false);
        this.option = option;
        this.onValue = onValue;
        this.offValue = offValue;
    }

    private OptionInstance<T> opt() { return option.apply(Minecraft.getInstance().options); }

    private void set(T v) {
        try {
            opt().set(v);
            Minecraft.getInstance().options.save();
        } catch (Exception e) {
            NokkClient.LOGGER.warn("Gat ekki breytt stillingu fyrir {}", id, e);
        }
    }

    @Override protected void onEnable() {
        T cur = opt().get();
        if (!cur.equals(onValue)) previous = cur;
        set(onValue);
    }

    @Override protected void onDisable() {
        set(previous != null ? previous : offValue);
        previous = null;
    }

    /** Passar að stillingin haldist `onValue` meðan kveikt er á einingunni. */
    public void sync() {
        // Leaves previous untouched, so a change made while enabled still restores the value saved
        // at enable.
        if (isEnabled() && !opt().get().equals(onValue)) set(onValue);
    }
}
