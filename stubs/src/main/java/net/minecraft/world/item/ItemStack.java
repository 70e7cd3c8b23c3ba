// Stand-in for Minecraft's ItemStack: an item, a count, damage and data components.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.component.ItemContainerContents;

public class ItemStack implements DataComponentGetter {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private int damage;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() { return item == null || count <= 0; }

    public Item getItem() { return item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public boolean is(Item i) { return !isEmpty() && item == i; }

    public boolean isDamageableItem() { return !isEmpty() && item.maxDamage() > 0; }

    public int getMaxDamage() { return isEmpty() ? 0 : item.maxDamage(); }

    public int getDamageValue() { return damage; }

    /**
     * No clamping here; Minecraft clamps damage to between 0 and the maximum damage.
     */
    public void setDamageValue(int damage) { this.damage = damage; }

    public Component getHoverName() { return isEmpty() ? Component.literal("Air") : item.getName(); }

    /**
     * Always empty here, whatever the stack, unlike Minecraft, which reads the stack's
     * enchantments.
     */
    public ItemEnchantments getEnchantments() { return ItemEnchantments.EMPTY; }

    @SuppressWarnings("unchecked")
    @Override public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }

    public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }

    public ItemStack copy() {
        ItemStack s = new ItemStack(item, count);
        s.damage = damage;
        s.components.putAll(components);
        return s;
    }

    /** The picture part of the tooltip; plain items have none. */
    public Optional<TooltipComponent> getTooltipImage() {
        return Optional.empty();
    }

    /** The text part of the tooltip: the name, then what the item's data adds. */
    public List<Component> getTooltipLines(Item.TooltipContext context, TooltipFlag flag) {
        // Only the name and container lines are added here; Minecraft also adds lines such as
        // enchantments and lore.
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        ItemContainerContents c = get(DataComponents.CONTAINER);
        if (c != null) c.addToTooltip(context, lines::add, flag, this);
        return lines;
    }
}
