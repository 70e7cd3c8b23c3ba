/*
 * Registers the PvP-category modules: a grid of TextHud readouts, three modules with their own
 * behaviour, and item counters. Each readout comes from hud(), which places it with the shared row
 * counter and wraps a lambda that TextHud calls on every query. Many lambdas use p() without a
 * null check. A thrown exception makes TextHud treat the value as null, and a null value hides the
 * element, so the readouts drop out when there is no player. init() places entries in call order,
 * so reordering the calls moves them on screen.
 */
package is.dorrono.client.module;

import is.dorrono.client.ClientMode;
import is.dorrono.client.Stats;

import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.debug.DebugScreenEntries;
import net.minecraft.client.gui.components.debug.DebugScreenEntryList;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** PvP-tölfræði og aðstoð í bardaga. */
final class PvpModules {

    private PvpModules() {}

    private static Minecraft mc() {
        return Minecraft.getInstance();
    }

    private static Player p() {
        return mc().player;
    }

    /**
     * Number of readouts placed so far. init() makes 30 hud() calls, so rows 0 to 29 are used.
     */
    private static int row = 0;

    private static void hud(String id, String name, String desc, String label, Supplier<String> value) {
        // Rows wrap every 16. Row 5 gives y = 0.04 + 5 × 0.055 = 0.315. Row 16 starts a second
        // column at x 0.40 back at y 0.04, and row 29 lands at y 0.755.
        float y = 0.04f + (row % 16) * 0.055f;
        float x = (row < 16) ? 0.62f : 0.40f;
        row++;
        Modules.addModule(new TextHud(id, name, desc, Category.PVP, false, x, y, label, value));
    }

    private static void counter(String id, String name, String label, Item item) {
        // The lambda looks up the player when it runs, not when the module is registered, so a
        // counter follows whichever player currently exists.
        hud(id, name + " teljari", "Hve mörg " + name + " þú átt", label,
                () -> String.valueOf(Stats.countItem(p(), item)));
    }

    /**
     * Locale.ROOT keeps the decimal separator a dot whatever the system locale is.
     */
    private static String f1(double d) {
        return String.format(Locale.ROOT, "%.1f", d);
    }

    static void init() {
        hud("target_hud", "Target HUD", "Nafn síðasta óvinar sem þú hittir", "Target",
                () -> {
                    LivingEntity t = Stats.target();
                    // No recorded target returns null, which hides the readout.
                    return t == null ? null : t.getName().getString();
                });

        hud("lowest_armor", "Lægsta brynja", "Ending brynjunnar þinnar sem er verst farin", "Brynja",
                () -> {
                    // -1 means no damageable armor was found yet. It makes the first match win,
                    // and if it stays -1 the readout is hidden.
                    int worst = -1;
                    for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                            EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
                        ItemStack s = p().getItemBySlot(slot);
                        if (!s.isEmpty() && s.isDamageableItem()) {
                            // Integer percentage of durability left, truncated. Max 363 with 100
                            // damage gives 263 × 100 / 363 = 72.
                            int pct = (s.getMaxDamage() - s.getDamageValue()) * 100 / s.getMaxDamage();
                            if (worst < 0 || pct < worst) worst = pct;
                        }
                    }
                    return worst < 0 ? null : worst + "%";
                });

        hud("hit_counter", "Hit Counter", "Hve oft þú hefur hitt í þessu sessioni", "Högg",
                () -> String.valueOf(Stats.totalHits));
        hud("max_combo", "Max Combo", "Lengsta combo í þessu sessioni", "Max combo",
                () -> String.valueOf(Stats.maxCombo));
        hud("accuracy", "Accuracy", "Hlutfall smella sem hittu", "Accuracy", () -> {
            // Guards the division below, so a session with no clicks shows "-" instead of failing.
            if (Stats.totalLeftClicks == 0) return "-";
            // Capped at 100 because hits and clicks are counted separately. For example, 45 hits
            // out of 60 clicks gives 75%.
            return Math.min(100, Stats.totalHits * 100 / Stats.totalLeftClicks) + "%";
        });
        hud("attack_cooldown", "Attack Cooldown", "Hve hlaðið sverðið er", "Högg kraftur",
                () -> (int) (p().getAttackStrengthScale(0.0f) * 100) + "%");
        hud("bow_charge", "Bow Charge", "Hve mikið boginn er dreginn", "Bogi", () -> {
            Player pl = p();
            if (pl.isUsingItem() && pl.getUseItem().is(Items.BOW)) {
                // Twenty ticks of drawing counts as full. Ten ticks gives 0.5, so 50%, and
                // anything past 20 stays at 100%.
                float c = Math.min(1.0f, pl.getTicksUsingItem() / 20.0f);
                return (int) (c * 100) + "%";
            }
            return null;
        });
        hud("active_effects", "Virk effects", "Hve mörg potion effects eru á þér", "Effects",
                () -> String.valueOf(p().getActiveEffects().size()));
        hud("hurt_time", "Högg-ónæmi", "Hvort þú ert enn ónæm/ur eftir síðasta högg", "Ónæmi",
                () -> p().hurtTime > 0 ? "§cJá" : "§aNei");
        hud("movement_state", "Movement State", "Sprint, sneak eða ganga", "Staða", () -> {
            Player pl = p();
            // Sneaking is checked before sprinting, so a sneaking player always reads "Sneaking".
            if (pl.isShiftKeyDown()) return "Sneaking";
            if (pl.isSprinting()) return "§aSprinting";
            // Squared horizontal speed above 1.0E-4 (0.01 blocks per tick) counts as walking;
            // anything slower reads as standing still.
            return pl.getDeltaMovement().horizontalDistanceSqr() > 1.0E-4 ? "Walking" : "Kyrr";
        });
        hud("y_velocity", "Y Velocity", "Hraði upp/niður (fyrir knockback)", "Y vel",
                () -> String.format(Locale.ROOT, "%.2f", p().getDeltaMovement().y * 20.0));
        hud("absorption", "Absorption", "Gul hjörtu", "Gul ❤", () -> {
            float a = p().getAbsorptionAmount();
            return a <= 0 ? null : f1(a);
        });
        hud("saturation", "Saturation", "Saturation (falið hungur)", "Saturation",
                () -> f1(p().getFoodData().getSaturationLevel()));
        hud("offhand_hud", "Offhand HUD", "Hvað þú ert með í offhand", "Offhand", () -> {
            ItemStack s = p().getOffhandItem();
            // The count suffix is added only for stacks above one.
            return s.isEmpty() ? null : s.getHoverName().getString() + (s.getCount() > 1 ? " x" + s.getCount() : "");
        });

        counter("steak_counter", "Steik", "Steik", Items.COOKED_BEEF);
        counter("gcarrot_counter", "Golden Carrot", "G. Carrot", Items.GOLDEN_CARROT);
        counter("egapple_counter", "God Apple", "God Apple", Items.ENCHANTED_GOLDEN_APPLE);
        counter("pot_counter", "Splash Potion", "Pots", Items.SPLASH_POTION);
        counter("water_counter", "Water Bucket", "Vatn", Items.WATER_BUCKET);
        counter("web_counter", "Cobweb", "Webs", Items.COBWEB);
        counter("obby_counter", "Obsidian", "Obby", Items.OBSIDIAN);
        counter("crystal_counter", "End Crystal", "Crystals", Items.END_CRYSTAL);
        counter("anchor_counter", "Respawn Anchor", "Anchors", Items.RESPAWN_ANCHOR);
        counter("glowstone_counter", "Glowstone", "Glowstone", Items.GLOWSTONE);
        counter("xp_counter", "XP Bottle", "XP flöskur", Items.EXPERIENCE_BOTTLE);
        counter("tnt_counter", "TNT", "TNT", Items.TNT);
        counter("wind_counter", "Wind Charge", "Wind", Items.WIND_CHARGE);
        counter("snowball_counter", "Snjóbolta", "Snjóboltar", Items.SNOWBALL);
        counter("firework_counter", "Firework", "Fireworks", Items.FIREWORK_ROCKET);
        hud("block_counter", "Block teljari", "Hve marga blokkir þú átt til að byggja", "Blokkir",
                () -> String.valueOf(Stats.countBlocks(p())));

        // Enabled by default, unlike the readouts registered above.
        Modules.addModule(new Module("low_armor", "Low Armor viðvörun", "Varar þig við þegar brynja er að brotna", Category.PVP, true) {
            // Time of the last warning in milliseconds. It starts at 0, so the first low-armor
            // tick warns at once.
            private long lastWarn;

            @Override
            public void tick() {
                Player pl = PvpModules.p();
                // Warnings are throttled to one per 15 seconds.
                if (pl == null || System.currentTimeMillis() - lastWarn < 15_000) return;
                for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                        EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
                    ItemStack s = pl.getItemBySlot(slot);
                    // Warns when less than 10% durability is left. With max 363 the threshold is
                    // 36.3, so 36 left warns and 37 does not. The return after the first hit means
                    // only one piece is reported per warning.
                    if (s.isDamageableItem() && (s.getMaxDamage() - s.getDamageValue()) < s.getMaxDamage() * 0.10) {
                        PvpModules.mc().gui.hud.setOverlayMessage(Component.literal("§6⚠ " + s.getHoverName().getString() + " er að brotna!"), false);
                        pl.playSound(SoundEvents.ANVIL_LAND, 0.4f, 1.6f);
                        lastWarn = System.currentTimeMillis();
                        return;
                    }
                }
            }
        });

        Modules.addModule(new Module("totem_pop_alert", "Totem Pop Alert", "Segir þér þegar totemið þitt poppar", Category.PVP, true) {
            // Totem count from the previous tick. -1 means unknown; it is reset while there is no
            // player so a rejoin is not compared with a stale count.
            private int last = -1;

            @Override
            public void tick() {
                Player pl = PvpModules.p();
                if (pl == null) {
                    last = -1;
                    return;
                }
                int now = Stats.countItem(pl, Items.TOTEM_OF_UNDYING);
                // Fires only when the count drops by exactly one while the player is hurt. For
                // example, 3 then 2 with hurtTime above 0 reports "2 eftir". The last > 0 check
                // keeps the first tick after a reset silent.
                if (last > 0 && now == last - 1 && pl.hurtTime > 0) {
                    pl.sendSystemMessage(Component.literal(ClientMode.TAG + " §6Totem poppaði! §f" + now + " eftir."));
                }
                last = now;
            }
        });

        Modules.addModule(new Module("hitboxes", "Hitboxes", "Sýnir hitboxes (eins og F3+B)", Category.PVP, false) {
            private void set(boolean on) {
                DebugScreenEntryList list = PvpModules.mc().debugEntries;
                // The list only offers a toggle, so it is flipped only when the current state
                // differs from the requested one. This keeps enable and disable from inverting a
                // state the user already set with F3+B.
                if (list.isCurrentlyEnabled(DebugScreenEntries.ENTITY_HITBOXES) != on) {
                    list.toggleStatus(DebugScreenEntries.ENTITY_HITBOXES);
                }
            }

            @Override
            protected void onEnable() {
                set(true);
            }

            @Override
            protected void onDisable() {
                set(false);
            }
        });
    }
}
