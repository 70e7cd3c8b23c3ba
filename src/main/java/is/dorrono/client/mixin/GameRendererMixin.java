/*
 * Changes four values the game renderer asks for. The field of view is always divided by the
 * current zoom. Fire overlay height, rain level and world light change only while their modules
 * are on.
 */
package is.dorrono.client.mixin;

import is.dorrono.client.NokkClient;
import is.dorrono.client.module.Modules;

import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Zoom, Low Fire, Engin rigning og Birta 100%. */
@Mixin(GameRenderer.class)
public class GameRendererMixin {

    /**
     * Runs on every return with no module check, so a zoom of 1 leaves the FOV unchanged; at zoom
     * 4, an FOV of 70 becomes 17.5.
     */
    @Inject(method = "getFov", at = @At("RETURN"), cancellable = true)
    private void nokk$zoom(float partialTick, CallbackInfoReturnable<Float> cir) {
        cir.setReturnValue(cir.getReturnValue() / NokkClient.currentZoom());
    }

    @Inject(method = "getFireOverlayHeight", at = @At("RETURN"), cancellable = true)
    private void nokk$lowFire(CallbackInfoReturnable<Float> cir) {
        // Scales the vanilla height rather than replacing it, so 1.0 becomes 0.4.
        if (Modules.LOW_FIRE.isEnabled()) cir.setReturnValue(cir.getReturnValue() * 0.4f);
    }

    @Inject(method = "getRainLevel", at = @At("HEAD"), cancellable = true)
    private void nokk$clearWeather(CallbackInfoReturnable<Float> cir) {
        // Cancelling at HEAD skips the vanilla computation and reports no rain.
        if (Modules.CLEAR_WEATHER.isEnabled()) cir.setReturnValue(0f);
    }

    @Inject(method = "getWorldLight", at = @At("HEAD"), cancellable = true)
    private void nokk$fullbright(CallbackInfoReturnable<Float> cir) {
        // Also cancels at HEAD, so the vanilla light value is never computed while the module is
        // on.
        if (Modules.FULLBRIGHT.isEnabled()) cir.setReturnValue(1f);
    }
}
