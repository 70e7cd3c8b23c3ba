// Stand-in for Minecraft's PlayerSkin: the textures a player is drawn with.
package net.minecraft.world.entity.player;

import net.minecraft.core.ClientAsset;

public record PlayerSkin(ClientAsset.Texture body, ClientAsset.Texture cape, ClientAsset.Texture elytra,
                         PlayerSkin.Model model, boolean secure) {
    public enum Model { WIDE, SLIM }
}
