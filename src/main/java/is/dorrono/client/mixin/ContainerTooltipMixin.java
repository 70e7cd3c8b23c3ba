/*
 * Stops the contents list from being added to an item's tooltip whenever ShulkerTooltip.active
 * reports the stack as handled. The injection cancels addToTooltip at its head, so no lines reach
 * the consumer for those stacks.
 */
package is.dorrono.client.mixin;

import is.dorrono.client.gui.ShulkerTooltip;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemContainerContents;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Felur textalista innihaldsins í ábendingunni þegar {@link ShulkerTooltip} sýnir sína mynd.
 */
@Mixin(ItemContainerContents.class)
public class ContainerTooltipMixin {

    @Inject(method = "addToTooltip", at = @At("HEAD"), cancellable = true)
    private void nokk$hideText(Item.TooltipContext context, Consumer<Component> consumer,
                               TooltipFlag flag, DataComponentGetter components, CallbackInfo ci) {
        // Only an ItemStack can be checked. Any other component source always gets the normal text
        // lines.
        if (components instanceof ItemStack s && ShulkerTooltip.active(s)) {
            ci.cancel();
        }
    }
}
