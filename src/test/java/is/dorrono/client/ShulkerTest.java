/*
 * Checks the shulker box preview. With SHULKER_PREVIEW on, a box holding items gives a
 * ShulkerTooltip.Data tooltip image listing its items, and a frame in the box's dye colour is
 * drawn. Its text tooltip is then cut down to the name line alone. An empty box, or any box while
 * the module is off, gives no image and keeps the plain list of items.
 */
package is.dorrono.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import is.dorrono.client.gui.ShulkerTooltip;
import is.dorrono.client.module.Modules;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;

class ShulkerTest {

    /**
     * Tooltip lines as plain strings, read with an empty context and the normal, non-advanced
     * flag.
     */
    private static List<String> lines(ItemStack s) {
        return s.getTooltipLines(Item.TooltipContext.EMPTY, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    @Test
    void hoveringAFullShulkerShowsItsGridInItsColour() {
        Modules.SHULKER_PREVIEW.setEnabled(true);
        Game.run("world Kassar", "give lime_shulker_box 1 0 diamond:5,golden_apple:3", "key 8", "move 248 205", "tick");
        // The tooltip: the name line, then the 9×3 grid framed in the box's dye colour.
        int lime = 0xFF000000 | DyeColor.LIME.getTextureDiffuseColor();
        // The dye colour with its alpha forced to full, so it can be compared with a pixel of the
        // frame in the rendered image.
        assertEquals(lime, Game.MC.gameRenderer.render().getRGB(261, 203));
        ItemStack box = Game.MC.player.getInventory().getItem(0);
        var data = (ShulkerTooltip.Data) box.getTooltipImage().orElseThrow();
        assertEquals(List.of("diamond", "golden_apple"), data.items().stream().map(i -> i.getItem().id()).toList());
        assertEquals(List.of("Lime Shulker Box"), lines(box), "no text list beside the grid");
        Game.menu();
    }

    @Test
    void textListStaysWhenNoGridIsDrawn() {
        Game.run("world Kassar", "give shulker_box 1 0 diamond:5", "give shulker_box 1 1");
        ItemStack full = Game.MC.player.getInventory().getItem(0), empty = Game.MC.player.getInventory().getItem(1);
        Modules.SHULKER_PREVIEW.setEnabled(true);
        assertTrue(empty.getTooltipImage().isEmpty(), "nothing inside: no grid");
        Modules.SHULKER_PREVIEW.setEnabled(false);
        assertTrue(full.getTooltipImage().isEmpty());
        assertEquals(List.of("Shulker Box", "Diamond x5"), lines(full));
        Modules.SHULKER_PREVIEW.setEnabled(true);
        Game.menu();
    }
}
