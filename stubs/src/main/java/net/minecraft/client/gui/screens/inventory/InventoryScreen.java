// Stand-in for Minecraft's InventoryScreen: the 36 slots; a hovered item shows its tooltip.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.ClientTooltipComponentCallback;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class InventoryScreen extends Screen {
    private static final int SLOT = 18, INVENTORY_KEY = 8;
    private final Player player;

    public InventoryScreen(Player player) {
        super(Component.literal("Inventory"));
        this.player = player;
    }

    private int left() { return width / 2 - 9 * SLOT / 2; }

    private int top() { return height / 2 - 2 * SLOT; }

    /** Rows from the top: 9-17, 18-26, 27-35, then the hotbar 0-8. */
    private int slotAt(double mx, double my) {
        int c = (int) Math.floor((mx - left()) / SLOT), r = (int) Math.floor((my - top()) / SLOT);
        if (c < 0 || c > 8 || r < 0 || r > 3) return -1;
        return r == 3 ? c : 9 + r * 9 + c;
    }

    /**
     * This stub draws only the 36 storage slots. Minecraft's inventory screen also shows armour,
     * the offhand slot, the crafting grid and the player model, and lets items be moved.
     */
    @Override public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float a) {
        Inventory inv = player.getInventory();
        g.fill(left() - 6, top() - 16, left() + 9 * SLOT + 6, top() + 4 * SLOT + 6, 0xFFC6C6C6);
        g.text(font, "Inventory", left(), top() - 12, 0xFF404040, false);
        for (int i = 0; i < 36; i++) {
            int r = i < 9 ? 3 : (i - 9) / 9, c = i % 9;
            int x = left() + c * SLOT, y = top() + r * SLOT;
            g.fill(x, y, x + SLOT - 1, y + SLOT - 1, 0xFF8B8B8B);
            g.item(inv.getItem(i), x + 1, y + 1);
            g.itemDecorations(font, inv.getItem(i), x + 1, y + 1);
        }
        super.extractRenderState(g, mx, my, a);
        int s = slotAt(mx, my);
        if (s >= 0 && !inv.getItem(s).isEmpty()) tooltip(g, inv.getItem(s), mx + 12, my - 12);
    }

    /** The text lines, then the tooltip picture the item gives (through Fabric's callback). */
    private void tooltip(GuiGraphicsExtractor g, ItemStack stack, int x, int y) {
        // This stub always passes the normal flag and an empty context. Minecraft passes a context
        // from the level and the flag from the advanced tooltips setting.
        List<Component> lines = stack.getTooltipLines(Item.TooltipContext.EMPTY, TooltipFlag.NORMAL);
        ClientTooltipComponent image = stack.getTooltipImage().map(d -> {
            for (ClientTooltipComponentCallback l : ClientTooltipComponentCallback.EVENT.listeners()) {
                ClientTooltipComponent c = l.getComponent(d);
                if (c != null) return c;
            }
            return null;
        }).orElse(null);
        int w = 0, h = lines.size() * 10;
        for (Component l : lines) w = Math.max(w, font.width(l.getString()));
        if (image != null) {
            w = Math.max(w, image.getWidth(font));
            h += image.getHeight(font);
        }
        x = Math.min(x, width - w - 4);
        y = Math.max(4, Math.min(y, height - h - 4));
        g.fill(x - 3, y - 3, x + w + 3, y + h + 3, 0xF0100010);
        g.outline(x - 3, y - 3, w + 6, h + 6, 0xFF5000FF);
        for (Component l : lines) {
            g.text(font, l.getString(), x, y, 0xFFFFFFFF, true);
            y += 10;
        }
        if (image != null) image.extractImage(font, x, y, w, h, g);
    }

    @Override public boolean keyPressed(KeyEvent e) {
        if (e.key() == INVENTORY_KEY) {
            onClose();
            return true;
        }
        return super.keyPressed(e);
    }

    @Override public boolean isPauseScreen() { return false; }
}
