// Stand-in for Minecraft's Items: the items the mod names, plus the shulker boxes.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ShulkerBoxBlock;

public final class Items {
    private Items() {}

    /**
     * Each item here has only an id and a durability, with 0 for none; Minecraft items also carry
     * properties such as stack size, which is 16 for ender pearls.
     */
    public static final Item ARROW = new Item("arrow", 0);
    public static final Item ENDER_PEARL = new Item("ender_pearl", 0);
    public static final Item TOTEM_OF_UNDYING = new Item("totem_of_undying", 0);
    public static final Item GOLDEN_APPLE = new Item("golden_apple", 0);
    public static final Item COOKED_BEEF = new Item("cooked_beef", 0);
    public static final Item GOLDEN_CARROT = new Item("golden_carrot", 0);
    public static final Item ENCHANTED_GOLDEN_APPLE = new Item("enchanted_golden_apple", 0);
    public static final Item SPLASH_POTION = new Item("splash_potion", 0);
    public static final Item WATER_BUCKET = new Item("water_bucket", 0);
    public static final Item END_CRYSTAL = new Item("end_crystal", 0);
    public static final Item EXPERIENCE_BOTTLE = new Item("experience_bottle", 0);
    public static final Item WIND_CHARGE = new Item("wind_charge", 0);
    public static final Item SNOWBALL = new Item("snowball", 0);
    public static final Item FIREWORK_ROCKET = new Item("firework_rocket", 0);
    public static final Item BREAD = new Item("bread", 0);
    public static final Item COOKED_PORKCHOP = new Item("cooked_porkchop", 0);
    public static final Item BAKED_POTATO = new Item("baked_potato", 0);
    public static final Item COOKED_CHICKEN = new Item("cooked_chicken", 0);
    public static final Item IRON_INGOT = new Item("iron_ingot", 0);
    public static final Item GOLD_INGOT = new Item("gold_ingot", 0);
    public static final Item DIAMOND = new Item("diamond", 0);
    public static final Item EMERALD = new Item("emerald", 0);
    public static final Item NETHERITE_INGOT = new Item("netherite_ingot", 0);
    public static final Item COAL = new Item("coal", 0);
    public static final Item REDSTONE = new Item("redstone", 0);
    public static final Item LAPIS_LAZULI = new Item("lapis_lazuli", 0);
    public static final Item STRING = new Item("string", 0);
    public static final Item GUNPOWDER = new Item("gunpowder", 0);
    public static final Item BONE = new Item("bone", 0);
    public static final Item BLAZE_ROD = new Item("blaze_rod", 0);
    public static final Item ENDER_EYE = new Item("ender_eye", 0);
    public static final Item SHULKER_SHELL = new Item("shulker_shell", 0);
    public static final Item LAVA_BUCKET = new Item("lava_bucket", 0);
    public static final Item MILK_BUCKET = new Item("milk_bucket", 0);
    public static final Item SLIME_BALL = new Item("slime_ball", 0);
    public static final Item HONEY_BOTTLE = new Item("honey_bottle", 0);
    public static final Item POTION = new Item("potion", 0);
    public static final Item LINGERING_POTION = new Item("lingering_potion", 0);
    public static final Item TIPPED_ARROW = new Item("tipped_arrow", 0);
    public static final Item SPECTRAL_ARROW = new Item("spectral_arrow", 0);
    public static final Item DIAMOND_HELMET = new Item("diamond_helmet", 363);
    public static final Item DIAMOND_CHESTPLATE = new Item("diamond_chestplate", 528);
    public static final Item DIAMOND_LEGGINGS = new Item("diamond_leggings", 495);
    public static final Item DIAMOND_BOOTS = new Item("diamond_boots", 429);
    public static final Item DIAMOND_SWORD = new Item("diamond_sword", 1561);
    public static final Item BOW = new Item("bow", 384);
    public static final Item FLINT_AND_STEEL = new Item("flint_and_steel", 64);
    public static final Item TRIDENT = new Item("trident", 250);
    public static final Item SHIELD = new Item("shield", 336);
    public static final Item COBWEB = block("cobweb");
    public static final Item OBSIDIAN = block("obsidian");
    public static final Item RESPAWN_ANCHOR = block("respawn_anchor");
    public static final Item GLOWSTONE = block("glowstone");
    public static final Item TNT = block("tnt");
    public static final Item TORCH = block("torch");
    public static final Item LADDER = block("ladder");
    public static final Item SCAFFOLDING = block("scaffolding");
    public static final Item COBBLESTONE = block("cobblestone");
    public static final Item OAK_PLANKS = block("oak_planks");
    public static final Item SAND = block("sand");
    public static final Item DIRT = block("dirt");
    public static final Item SHULKER_BOX = new BlockItem("shulker_box", new ShulkerBoxBlock("Shulker Box", null));

    static {
        // Dyed shulker boxes get no constants here and can be reached only through Item.BY_ID,
        // unlike Minecraft, which has one field per colour, such as WHITE_SHULKER_BOX.
        for (DyeColor c : DyeColor.values()) {
            String id = c.getName() + "_shulker_box";
            new BlockItem(id, new ShulkerBoxBlock(Item.pretty(id), c));
        }
    }

    private static Item block(String id) {
        return new BlockItem(id, new Block(Item.pretty(id)));
    }
}
