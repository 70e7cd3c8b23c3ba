// Stand-in for Minecraft's ItemContainerContents: the slots of a container item.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class ItemContainerContents {
    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) {
        this.items = items;
    }

    public static ItemContainerContents fromItems(List<ItemStack> items) {
        return new ItemContainerContents(new ArrayList<>(items));
    }

    public Iterable<ItemStack> nonEmptyItems() {
        return items.stream().filter(s -> !s.isEmpty()).toList();
    }

    public Stream<ItemStack> itemCopies() {
        return items.stream().map(ItemStack::copy);
    }

    /** The text list: up to five stacks, then how many more. */
    public void addToTooltip(Item.TooltipContext context, Consumer<Component> consumer, TooltipFlag flag,
                             DataComponentGetter components) {
        int shown = 0, more = 0;
        for (ItemStack s : nonEmptyItems()) {
            // Literal text; Minecraft builds these lines as translatable components.
            if (shown++ < 5) consumer.accept(Component.literal(s.getHoverName().getString() + " x" + s.getCount()));
            else more++;
        }
        // Minecraft also sets this line italic.
        if (more > 0) consumer.accept(Component.literal("and " + more + " more..."));
    }
}
