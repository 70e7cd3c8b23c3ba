/*
 * After options finish loading, switches the preferred graphics backend to Vulkan when the last
 * start ended cleanly and the vulkan module is not turned off.
 */
package is.dorrono.client.mixin;

import is.dorrono.client.NokkClient;
import is.dorrono.client.NokkConfig;

import net.minecraft.client.OptionInstance;
import net.minecraft.client.Options;
import net.minecraft.client.PreferredGraphicsApi;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Þegar Vulkan-einingin er virk þvingum við Vulkan eftir að stillingar hafa verið lesnar,
 * svo framarlega sem síðasta ræsing endaði eðlilega.
 */
@Mixin(Options.class)
public abstract class OptionsVulkanMixin {

    @Shadow public boolean startedCleanly;
    @Shadow private PreferredGraphicsApi preferredGraphicsBackendFromStartup;

    @Shadow public abstract OptionInstance<PreferredGraphicsApi> preferredGraphicsBackend();

    @Inject(method = "load", at = @At("TAIL"))
    private void nokk$forceVulkan(CallbackInfo ci) {
        // After a start that did not end cleanly, the stored backend choice is left as it is.
        if (!startedCleanly || !vulkanWanted()) return;
        if (preferredGraphicsBackend().get() != PreferredGraphicsApi.VULKAN) {
            preferredGraphicsBackend().set(PreferredGraphicsApi.VULKAN);
            // The startup copy is changed too, so it matches the option that was just set.
            preferredGraphicsBackendFromStartup = PreferredGraphicsApi.VULKAN;
        }
    }

    private static boolean vulkanWanted() {
        // Reads the config from disk when NokkClient.CONFIG is still null.
        var c = NokkClient.CONFIG != null ? NokkClient.CONFIG : NokkConfig.load();
        var s = c.modules.get("vulkan");
        // A missing vulkan entry counts as enabled.
        return s == null || s.enabled; // sjálfgefið kveikt
    }
}
