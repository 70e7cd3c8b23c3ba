/*
 * Feeds each mouse button event to Stats before the game handles it, and lets NokkClient take
 * wheel input while zooming.
 */
package is.dorrono.client.mixin;

import is.dorrono.client.NokkClient;
import is.dorrono.client.Stats;

import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Músartakkar í leiknum fara í {@link Stats} (CPS, Keystrokes); skrun meðan zoomað er breytir zoominu. */
@Mixin(MouseHandler.class)
public class MouseHandlerMixin {

    @Inject(method = "onButton", at = @At("HEAD"))
    private void nokk$click(int button, boolean pressed, CallbackInfo ci) {
        // Both presses and releases reach onButton so held state can be tracked; only presses
        // count as clicks.
        Stats.onButton(button, pressed);
        if (pressed) Stats.onClick(button);
    }

    @Inject(method = "onScroll", at = @At("HEAD"), cancellable = true)
    private void nokk$scrollZoom(double amount, CallbackInfo ci) {
        // When onScrollWhileZooming reports that it used the scroll, cancelling stops the vanilla
        // handler, so the hotbar slot stays put.
        if (NokkClient.onScrollWhileZooming(amount)) ci.cancel();
    }
}
