/*
 * Adds a grid preview of a shulker box's contents to its item tooltip. image checks the preview
 * module and the item, copies up to 27 stacks, and picks a border colour from the box's dye. It
 * wraps these in a Data record. Client takes a Data and reports the tooltip's size, then draws a
 * bordered 9 by 3 slot grid with the items and their decorations.
 */
package is.dorrono.client.gui;

import is.dorrono.client.module.Modules;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.ShulkerBoxBlock;

/** Renders the items a shulker box holds, right in its item tooltip. */
public final class ShulkerTooltip {
    /**
     * Grid columns and rows, slot pitch in pixels, and padding between the border and the slots.
     */
    private static final int COLS = 9, ROWS = 3, SLOT = 18, PAD = 3;

    private ShulkerTooltip() {}

    /** Carries the box contents into the tooltip pipeline. */
    public record Data(List<ItemStack> items, int color) implements TooltipComponent {}

    /**
     * Requires the preview module to exist and be enabled, the stack to be a block item whose
     * block is a shulker box, and the box to hold at least one non-empty stack.
     */
    public static boolean active(ItemStack stack) {
        return Modules.SHULKER_PREVIEW != null
                && Modules.SHULKER_PREVIEW.isEnabled()
                && stack.getItem() instanceof BlockItem bi
                && bi.getBlock() instanceof ShulkerBoxBlock
                && hasItems(stack);
    }

    private static boolean hasItems(ItemStack stack) {
        ItemContainerContents c = stack.get(DataComponents.CONTAINER);
        return c != null && c.nonEmptyItems().iterator().hasNext();
    }

    public static Optional<TooltipComponent> image(ItemStack stack) {
        if (!active(stack)) return Optional.empty();
        ItemContainerContents c = stack.get(DataComponents.CONTAINER);
        List<ItemStack> items = new ArrayList<>();
        // Only the first 27 copies are kept, one for each grid slot.
        c.itemCopies().limit(COLS * ROWS).forEach(items::add);
        DyeColor dye = ((ShulkerBoxBlock) ((BlockItem) stack.getItem()).getBlock()).getColor();
        // An undyed box has no DyeColor and gets a fixed colour. A dyed box uses the dye's diffuse
        // colour with its alpha forced fully opaque.
        int color = dye == null ? 0xFF8E6A8E : 0xFF000000 | dye.getTextureDiffuseColor();
        return Optional.of(new Data(items, color));
    }

    public static final class Client implements ClientTooltipComponent {
        private final Data data;

        public Client(Data data) {
            this.data = data;
        }

        @Override
        public int getHeight(Font font) {
            // Two pixels taller than the drawn box (3 * 18 + 6 = 60), which leaves a small gap
            // below it.
            return ROWS * SLOT + PAD * 2 + 2;
        }

        @Override
        public int getWidth(Font font) {
            return COLS * SLOT + PAD * 2;
        }

        @Override
        public void extractImage(Font font, int x, int y, int w, int h, GuiGraphicsExtractor g) {
            int bw = COLS * SLOT + PAD * 2;
            int bh = ROWS * SLOT + PAD * 2;
            g.fill(x, y, x + bw, y + bh, data.color());
            // Filling the inside one pixel in leaves a 1 px border in the box colour.
            g.fill(x + 1, y + 1, x + bw - 1, y + bh - 1, 0xFF1E1E26);
            for (int i = 0; i < COLS * ROWS; i++) {
                // Slot i goes to column i % 9 and row i / 9. For example, i = 10 sits at x + 3 +
                // 18, y + 3 + 18.
                int sx = x + PAD + (i % COLS) * SLOT;
                int sy = y + PAD + (i / COLS) * SLOT;
                // Each slot background is 17 px inside an 18 px pitch, leaving a 1 px gap between
                // slots.
                g.fill(sx, sy, sx + SLOT - 1, sy + SLOT - 1, 0xFF2E2E3A);
                // Slots beyond the copied list, and empty stacks, show only their background.
                if (i < data.items().size()) {
                    ItemStack it = data.items().get(i);
                    if (!it.isEmpty()) {
                        g.item(it, sx + 1, sy + 1, i);
                        g.itemDecorations(font, it, sx + 1, sy + 1);
                    }
                }
            }
        }
    }
}
