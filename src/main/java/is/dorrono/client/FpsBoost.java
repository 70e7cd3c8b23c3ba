package is.dorrono.client;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.PreferredGraphicsApi;

/** One-click FPS apply: writes low-latency video options and saves them. */
public final class FpsBoost {
    private FpsBoost() {}

    /** Applies the boost. Returns true if Minecraft changed a setting that
        requires a restart to take effect (caller should restart the client). */
    public static boolean apply() {
        Options o = Minecraft.getInstance().options;
        o.enableVsync().set(false);
        o.cloudStatus().set(CloudStatus.OFF);
        o.cutoutLeaves().set(false);
        o.preferredGraphicsBackend().set(PreferredGraphicsApi.VULKAN);
        // Saved before the restart check, so the new values persist even when the caller restarts
        // right away.
        o.save();
        return o.isRestartRequiredToApplyVideoSettings();
    }
}
