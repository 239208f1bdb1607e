// Stand-in for Minecraft 1.12.2's Item: registry name, max stack size, creative tab; registers the vanilla items the project names.
package net.minecraft.item;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Item extends IForgeRegistryEntry.Impl<Item> {

    /** Item.REGISTRY, the same registry as ForgeRegistries.ITEMS. */
    public static final ForgeRegistry<Item> field_150901_e = new ForgeRegistry<>();

    static {
        CreativeTabs blocks = CreativeTabs.field_78030_b;
        CreativeTabs materials = CreativeTabs.field_78035_l;
        CreativeTabs misc = CreativeTabs.field_78026_f;
        vanilla("air", new Item());
        // Plain items here; in Minecraft block items are ItemBlock instances.
        vanilla("dirt", new Item().setCreativeTab(blocks));
        vanilla("iron_block", new Item().setCreativeTab(blocks));
        vanilla("gold_block", new Item().setCreativeTab(blocks));
        vanilla("diamond_block", new Item().setCreativeTab(blocks));
        vanilla("obsidian", new Item().setCreativeTab(blocks));
        vanilla("iron_ingot", new Item().setCreativeTab(materials));
        vanilla("gold_ingot", new Item().setCreativeTab(materials));
        vanilla("diamond", new Item().setCreativeTab(materials));
        vanilla("emerald", new Item().setCreativeTab(materials));
        vanilla("stick", new Item().setCreativeTab(materials));
        vanilla("dye", new Item().setCreativeTab(materials));
        vanilla("slime_ball", new Item().setCreativeTab(misc));
        vanilla("shulker_shell", new Item().setCreativeTab(misc));
        vanilla("ender_pearl", new Item().setMaxStackSize(16).setCreativeTab(misc));
        vanilla("water_bucket", new Item().setMaxStackSize(1).setCreativeTab(misc));
        vanilla("arrow", new ItemArrow().setCreativeTab(CreativeTabs.field_78037_j));
        vanilla("diamond_sword", new Item().setMaxStackSize(1).setCreativeTab(CreativeTabs.field_78037_j));
    }

    private int maxStackSize = 64;
    private CreativeTabs tab;

    private static void vanilla(String name, Item item) {
        field_150901_e.register(item.setRegistryName("minecraft", name));
    }

    /** getByNameOrId("ns:path"): the registered item or null. */
    public static Item func_111206_d(String id) {
        // Looks up by name only; Minecraft's also accepts a numeric item id.
        return field_150901_e.func_82594_a(new ResourceLocation(id));
    }

    public Item setMaxStackSize(int size) {
        maxStackSize = size;
        return this;
    }

    public int getItemStackLimit() {
        return maxStackSize;
    }

    public Item setCreativeTab(CreativeTabs tab) {
        this.tab = tab;
        return this;
    }

    public CreativeTabs func_77640_w() {
        return tab;
    }

    /** The registry path in Title Case words: "iron_ingot" gives "Iron Ingot". */
    public String getItemStackDisplayName(ItemStack stack) {
        // Minecraft translates the unlocalized name; here the name comes from the registry path
        // only.
        if (getRegistryName() == null) {
            return "";
        }
        StringBuilder name = new StringBuilder();
        for (String word : getRegistryName().func_110623_a().split("_")) {
            if (!word.isEmpty()) {
                name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return name.toString();
    }
}
