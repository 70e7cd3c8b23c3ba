/*
 * Changes the skin returned by getSkin for players that CapeManager has assigned a cape. It runs
 * after the original method returns and builds a new PlayerSkin from the original's body, model
 * and secure flag. The cape texture goes into both texture slots after the body.
 */
package is.dorrono.client.mixin;

import is.dorrono.client.cosmetic.CapeManager;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.ClientAsset;
import net.minecraft.world.entity.player.PlayerSkin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractClientPlayer.class)
public abstract class AbstractClientPlayerMixin {

    @Inject(method = "getSkin", at = @At("RETURN"), cancellable = true)
    private void nokk$cape(CallbackInfoReturnable<PlayerSkin> cir) {
        String cape = CapeManager.capeFor(((AbstractClientPlayer) (Object) this).getUUID());
        // Players without a cape get the original result unchanged.
        if (cape == null) return;
        PlayerSkin s = cir.getReturnValue();
        ClientAsset.Texture tex = CapeManager.texture(cape);
        cir.setReturnValue(new PlayerSkin(s.body(), tex, tex, s.model(), s.secure()));
    }
}
