// Stand-in for Minecraft's LivingEntity: health, hurt time, equipment and effects.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public class LivingEntity extends Entity {
    public int hurtTime;
    private float health = 20f;
    private float absorption;
    protected final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<String, MobEffectInstance> effects = new LinkedHashMap<>();

    public LivingEntity(UUID uuid, String name) {
        super(uuid, name);
    }

    public float getHealth() { return health; }
    public void setHealth(float h) { health = Math.max(0f, Math.min(getMaxHealth(), h)); }
    /**
     * Fixed at 20 here, unlike Minecraft, which reads the max-health attribute.
     */
    public float getMaxHealth() { return 20f; }
    public boolean isDeadOrDying() { return health <= 0f; }
    @Override public boolean isAlive() { return !isDeadOrDying(); }

    /** Takes damage: absorption first, then health; a totem in either hand is used up instead of dying. */
    public void hurt(float amount) {
        // Armor and invulnerability ticks are ignored here, unlike Minecraft.
        float a = Math.min(absorption, amount);
        absorption -= a;
        setHealth(health - (amount - a));
        hurtTime = 10;
        for (EquipmentSlot hand : new EquipmentSlot[]{EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND}) {
            ItemStack s = getItemBySlot(hand);
            if (isDeadOrDying() && s.is(net.minecraft.world.item.Items.TOTEM_OF_UNDYING)) {
                s.setCount(s.getCount() - 1);
                // Only health comes back here; Minecraft's totem also clears effects and grants
                // regeneration, absorption and fire resistance.
                setHealth(1f);
            }
        }
    }

    public float getAbsorptionAmount() { return absorption; }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack s) { equipment.put(slot, s); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    /** Armor points of the worn pieces. */
    public int getArmorValue() {
        int v = 0;
        for (EquipmentSlot s : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            String id = getItemBySlot(s).isEmpty() ? "" : getItemBySlot(s).getItem().id();
            // Diamond values for any material, chosen by id suffix; Minecraft sums the armor
            // attribute.
            if (id.endsWith("_helmet") || id.endsWith("_boots")) v += 3;
            else if (id.endsWith("_chestplate")) v += 8;
            else if (id.endsWith("_leggings")) v += 6;
        }
        return v;
    }

    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }
    public void addEffect(String id, MobEffectInstance e) { effects.put(id, e); }

    public boolean isUsingItem() { return false; }
    public ItemStack getUseItem() { return ItemStack.EMPTY; }
    public int getTicksUsingItem() { return 0; }

    @Override public void tick() {
        super.tick();
        if (hurtTime > 0) hurtTime--;
        effects.values().removeIf(e -> !e.tick());
    }
}
