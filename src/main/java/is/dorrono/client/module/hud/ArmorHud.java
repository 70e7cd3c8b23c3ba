/*
 * Draws a fixed column of five rows, one each for the four armor slots and the main hand, 17 px
 * apart. Each row shows the item icon with either its remaining durability points, coloured by the
 * fraction left, or its stack count. In preview, empty slots get a diamond sample item when a
 * world is loaded. Without a world they get a tinted box with a slot name.
 */
package is.dorrono.client.module.hud;

import is.dorrono.client.HudStyle;
import is.dorrono.client.Theme;
import is.dorrono.client.module.HudModule;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Sýnir brynjuna þína og endinguna (hvort hún er að brotna). */
public class ArmorHud extends HudModule {

    private static final EquipmentSlot[] SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.MAINHAND};

    public ArmorHud() {
        super("armor_hud", "Armor HUD", "Sýnir brynju og endingu hennar", true, 0.01f, 0.62f);
    }

    @Override public int width() { return 62; }
    /**
     * 5 rows × 17 px + 2 px = 87 px.
     */
    @Override public int height() { return SLOTS.length * 17 + 2; }

    @Override
    public void draw(GuiGraphicsExtractor g, boolean preview) {
        Minecraft mc = Minecraft.getInstance();
        g.fill(0, 0, width(), height(), HudStyle.background());
        g.fill(0, 0, 2, height(), HudStyle.accent());

        int y = 1;
        for (EquipmentSlot slot : SLOTS) {
            // Without a player every slot reads as empty, so outside preview no rows get an icon.
            ItemStack s = mc.player != null ? mc.player.getItemBySlot(slot) : ItemStack.EMPTY;
            if (s.isEmpty() && preview) {
                if (mc.level == null) {
                    // Enginn heimur: teiknum merkimiða í staðinn fyrir tómt rými.
                    g.fill(4, y, 20, y + 16, 0x402F80FF);
                    g.text(mc.font, previewLabel(slot), 23, y + 4, Theme.TEXT_DIM, true);
                    y += 17;
                    continue;
                }
                // The sample item only replaces the slot for this draw; the player's equipment is
                // not touched.
                s = previewItem(slot);
            }
            if (!s.isEmpty()) {
                g.item(s, 4, y);
                String t;
                int col = Theme.TEXT;
                if (s.isDamageableItem()) {
                    int left = s.getMaxDamage() - s.getDamageValue();
                    float pct = (float) left / s.getMaxDamage();
                    // Above half is green, above a fifth is yellow, otherwise red. For example,
                    // 100 of 363 left is 0.275, which shows yellow.
                    col = pct > 0.5f ? Theme.GREEN : pct > 0.2f ? 0xFFFFD24C : Theme.RED;
                    t = String.valueOf(left);
                } else {
                    // Non-damageable items show a count only when stacked, otherwise an empty
                    // string.
                    t = s.getCount() > 1 ? "x" + s.getCount() : "";
                }
                g.text(mc.font, t, 23, y + 4, col, true);
            }
            y += 17;
        }
    }

    /** Íslenskt merki fyrir forskoðun þegar rauf er tóm. */
    private static String previewLabel(EquipmentSlot slot) {
        return switch (slot) {
            case HEAD -> "Hjálmur";
            case CHEST -> "Brynja";
            case LEGS -> "Buxur";
            case FEET -> "Skór";
            // The default case covers MAINHAND, the only non-armor slot in SLOTS.
            default -> "Sverð";
        };
    }

    /** Dæmi-hlutur fyrir forskoðun þegar staðurinn er tómur. */
    private static ItemStack previewItem(EquipmentSlot slot) {
        return switch (slot) {
            case HEAD -> new ItemStack(Items.DIAMOND_HELMET);
            case CHEST -> new ItemStack(Items.DIAMOND_CHESTPLATE);
            case LEGS -> new ItemStack(Items.DIAMOND_LEGGINGS);
            case FEET -> new ItemStack(Items.DIAMOND_BOOTS);
            // The sword matches MAINHAND through the default case, as in previewLabel.
            default -> new ItemStack(Items.DIAMOND_SWORD);
        };
    }
}
