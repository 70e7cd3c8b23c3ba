package is.dorrono.client.module;

import is.dorrono.client.NokkClient;
import is.dorrono.client.NokkConfig;

/**
 * Grunnklasi eininga. Staða hverrar einingar (kveikt/slökkt o.fl.) er geymd í
 * {@link NokkConfig} undir auðkenni hennar.
 */
public class Module {
    public final String id;
    public final String name;
    public final String description;
    public final Category category;
    private final boolean defaultOn;

    public Module(String id, String name, String description, Category category, boolean defaultOn) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.category = category;
        this.defaultOn = defaultOn;
    }

    /** Sækir stöðu einingarinnar og býr hana til með sjálfgefnu gildi ef hún er ekki til. */
    public NokkConfig.ModuleState state() {
        // Requires NokkClient.CONFIG to be set. The first read adds an entry with defaultOn, so
        // the next save writes it.
        return NokkClient.CONFIG.modules.computeIfAbsent(id, k -> {
            var s = new NokkConfig.ModuleState();
            s.enabled = defaultOn;
            return s;
        });
    }

    public boolean isEnabled() { return state().enabled; }

    public void setEnabled(boolean on) {
        // A call that changes nothing fires no hook and does not save.
        if (state().enabled == on) return;
        state().enabled = on;
        // The state is set before the hook, so onEnable and onDisable already see the new value.
        // The save happens after the hook.
        if (on) onEnable(); else onDisable();
        NokkClient.CONFIG.save();
    }

    public void toggle() {
        setEnabled(!isEnabled());
    }

    protected void onEnable() {}

    protected void onDisable() {}

    public void tick() {}
}
