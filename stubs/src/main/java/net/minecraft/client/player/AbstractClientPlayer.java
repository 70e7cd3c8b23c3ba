// Stand-in for Minecraft's AbstractClientPlayer: a player the client draws, with its skin.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerSkin;

public class AbstractClientPlayer extends Player {
    private static final ClientAsset.Texture DEFAULT_BODY =
            new ClientAsset.ResourceTexture(Identifier.withDefaultNamespace("entity/player/wide/steve"));

    public AbstractClientPlayer(GameProfile profile) {
        super(profile.id(), profile.name());
    }

    /** The default skin: no cape. */
    public PlayerSkin getSkin() {
        return new PlayerSkin(DEFAULT_BODY, null, null, PlayerSkin.Model.WIDE, true);
    }
}
