/*
 * Replaces ItemStack.getTooltipImage with ShulkerTooltip's image whenever one is available.
 */
package is.dorrono.client.mixin;

import is.dorrono.client.gui.ShulkerTooltip;

import java.util.Optional;

import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Skilar eigin ábendingarmynd fyrir geymsluhluti þegar {@link ShulkerTooltip} gefur hana. */
@Mixin(ItemStack.class)
public class ShulkerTooltipMixin {

    @Inject(method = "getTooltipImage", at = @At("HEAD"), cancellable = true)
    private void nokk$shulker(CallbackInfoReturnable<Optional<TooltipComponent>> cir) {
        Optional<TooltipComponent> img = ShulkerTooltip.image((ItemStack) (Object) this);
        // An empty Optional leaves the call uncancelled, so the normal method runs and supplies
        // its own result.
        if (img.isPresent()) cir.setReturnValue(img);
    }
}
