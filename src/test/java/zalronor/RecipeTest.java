/*
 * Tests the backpack upgrade recipes and the QualitySnapshot that a crafted upgrade carries. grid
 * builds a 3 x 3 crafting grid, craft returns the matching recipe's result or null, and upgrades
 * collects the names of all registered recipes. Vanilla starts a server once and checks the four
 * upgrades that exist with only vanilla items, the NBT carried into the result, and the rules of
 * the pattern. Modded registers copper under ore names and the extra items before it starts, so
 * copper, enchanted and blight upgrades are registered too.
 */
package zalronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import zalronor.backpack.BackpackNbt;
import zalronor.backpack.BackpackTier;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.oredict.OreDictionary;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;

/** J5 upgrade recipes and J6 the crafted backpack's QualitySnapshot. */
@RunWith(Enclosed.class)
public class RecipeTest {

    /** A 3 x 3 grid: the backpack in the centre, a on the corners, b on the edges. */
    static InventoryCrafting grid(ItemStack pack, String a, String b) {
        // The null container is enough here, because the grid is only read by recipe matching.
        InventoryCrafting inv = new InventoryCrafting(null, 3, 3);
        // Index 4 is the centre; even indices 0, 2, 6 and 8 are corners and get a, odd ones 1, 3,
        // 5 and 7 are edges and get b. For example, i = 2 gives a and i = 7 gives b.
        for (int i = 0; i < 9; i++)
            inv.func_70299_a(i, i == 4 ? pack : TestHost.stack(i % 2 == 0 ? a : b, 1));
        return inv;
    }

    static ItemStack craft(InventoryCrafting inv) {
        // The world is null; when nothing matches the result is null, which craft passes on so
        // that tests can assert null.
        IRecipe recipe = CraftingManager.findMatchingRecipe(inv, null);
        return recipe == null ? null : recipe.func_77572_b(inv);
    }

    static Set<String> upgrades() {
        Set<String> ids = new HashSet<>();
        // Only the path of each id is kept, without its domain, so names compare as upgrade_iron.
        // The exact-set asserts require that no other recipe is registered.
        for (ResourceLocation id : ForgeRegistries.RECIPES.getKeys()) ids.add(id.func_110623_a());
        return ids;
    }

    @RunWith(HostRunner.class)
    public static class Vanilla {
        @BeforeClass
        public static void start() throws Exception {
            TestHost.start(Side.SERVER);
        }

        @Test
        public void craftsUpgradeKeepingNbtAndSnapshot() {
            Set<String> want = new HashSet<>();
            // With only vanilla items, gold goes straight to diamond and no copper, enchanted or
            // blight recipe exists.
            for (String s : "iron gold gold_to_diamond obsidian".split(" ")) want.add("upgrade_" + s);
            assertEquals(want, upgrades());

            ItemStack pack = TestHost.backpack(BackpackTier.GOLD);
            BackpackNbt.setGemId(pack, "ruby");
            BackpackNbt.addIntegratedBauble(pack, "xat:polarized_stone");
            BackpackNbt.getRoot(pack, true).func_74782_a("StoredData", new NBTTagCompound());
            NBTTagCompound display = new NBTTagCompound();
            display.func_74778_a("Name", "Bag");
            pack.func_77978_p().func_74782_a("display", display);
            // display and othermod are top-level tags outside the backpack's own compound, which
            // are exactly what the snapshot captures.
            pack.func_77978_p().func_74778_a("othermod", "x");

            // A gold backpack with diamonds on the corners and diamond blocks on the edges matches
            // upgrade_gold_to_diamond.
            ItemStack out = craft(grid(pack, "minecraft:diamond", "minecraft:diamond_block"));
            assertEquals(1, out.func_190916_E());
            assertSame(BackpackTier.DIAMOND, BackpackNbt.getTier(out));
            assertEquals(BackpackTier.DIAMOND.getStackCap(), BackpackNbt.getRoot(out, false).func_74762_e("StackCap"));
            // The size compound under the backpack tag has to equal the diamond tier's serialized
            // size, so the result opens with diamond's grid.
            assertEquals(BackpackTier.DIAMOND.getSize().serializeNBT(),
                    out.func_77978_p().func_74775_l("backpack").func_74781_a("size"));
            assertEquals("ruby", BackpackNbt.getAppliedGemId(out));
            assertTrue(BackpackNbt.hasIntegratedBauble(out, "xat:polarized_stone"));
            assertTrue(BackpackNbt.getRoot(out, false).func_74764_b("StoredData"));
            NBTTagCompound snap = BackpackNbt.getRoot(out, false).func_74775_l("QualitySnapshot");
            assertEquals(new HashSet<>(Arrays.asList("display", "othermod")), snap.func_150296_c());

            // the player takes the result: the snapshot goes back on the top level
            out.func_77978_p().func_82580_o("display");
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(TestHost.player, out));
            assertFalse(BackpackNbt.getRoot(out, false).func_74764_b("QualitySnapshot"));
            assertEquals("Bag", out.func_82833_r());
            assertEquals("x", out.func_77978_p().func_74779_i("othermod"));
            // a plain backpack gets no snapshot
            ItemStack plain = craft(grid(TestHost.backpack(BackpackTier.NORMAL), "minecraft:iron_ingot", "minecraft:iron_block"));
            assertFalse(BackpackNbt.getRoot(plain, false).func_74764_b("QualitySnapshot"));
        }

        @Test
        public void patternRules() {
            ItemStack iron = TestHost.backpack(BackpackTier.IRON);
            // primary on the edges and secondary on the corners works too
            assertSame(BackpackTier.GOLD, BackpackNbt.getTier(craft(grid(iron, "minecraft:gold_block", "minecraft:gold_ingot"))));
            // wrong tier in the centre, a wrong or missing material, a plain item in the centre
            assertNull(craft(grid(TestHost.backpack(BackpackTier.GOLD), "minecraft:gold_block", "minecraft:gold_ingot")));
            assertNull(craft(grid(iron, "minecraft:gold_ingot", "minecraft:gold_ingot")));
            assertNull(craft(grid(TestHost.stack("minecraft:stick", 1), "minecraft:iron_ingot", "minecraft:iron_block")));
            InventoryCrafting inv = grid(iron, "minecraft:gold_ingot", "minecraft:gold_block");
            // Emptying slot 7, the bottom edge, is enough to break a grid that otherwise matches.
            inv.func_70299_a(7, ItemStack.field_190927_a);
            assertNull(craft(inv));
            // a grid smaller than 3 x 3
            InventoryCrafting small = new InventoryCrafting(null, 2, 2);
            for (int i = 0; i < 4; i++) small.func_70299_a(i, iron);
            assertNull(craft(small));
        }
    }

    /** Copper by ore names, the glowing ingot and gem, and the blight star exist before the recipes are registered. */
    @RunWith(HostRunner.class)
    public static class Modded {
        @Test
        public void oreDictionaryEnchantedAndBlight() throws Exception {
            // TestHost.item creates and registers the copper items, since nothing else provides
            // them. The ore names must be in place before the start below registers recipes.
            OreDictionary.registerOre("ingotCopper", TestHost.item("othermod:copper_ingot"));
            OreDictionary.registerOre("blockCopper", TestHost.item("othermod:copper_block"));
            TestHost.item("xat:glowing_ingot");
            TestHost.item("xat:glowing_gem");
            TestHost.item("goldenblight:golden_blight_star");
            TestHost.start(Side.SERVER);
            Set<String> want = new HashSet<>();
            // Once copper exists, copper_to_diamond takes the place of gold_to_diamond, so gold
            // leads to copper and copper to diamond, as the next two crafts show.
            for (String s : "iron gold copper copper_to_diamond obsidian enchanted enchanted_blight".split(" "))
                want.add("upgrade_" + s);
            assertEquals(want, upgrades());

            assertSame(BackpackTier.COPPER, BackpackNbt.getTier(craft(grid(TestHost.backpack(BackpackTier.GOLD),
                    "othermod:copper_ingot", "othermod:copper_block"))));
            assertSame(BackpackTier.DIAMOND, BackpackNbt.getTier(craft(grid(TestHost.backpack(BackpackTier.COPPER),
                    "minecraft:diamond", "minecraft:diamond_block"))));
            // the glowing gem only at slot 1, the ingot everywhere else
            ItemStack obsidian = TestHost.backpack(BackpackTier.OBSIDIAN);
            InventoryCrafting inv = grid(obsidian, "xat:glowing_ingot", "xat:glowing_ingot");
            // An all-ingot ring is not enough; the gem is required.
            assertNull(craft(inv));
            // Slot 1 is the top edge; a gem there gives ENCHANTED.
            inv.func_70299_a(1, TestHost.stack("xat:glowing_gem", 1));
            assertSame(BackpackTier.ENCHANTED, BackpackNbt.getTier(craft(inv)));
            inv.func_70299_a(1, TestHost.stack("xat:glowing_ingot", 1));
            inv.func_70299_a(3, TestHost.stack("xat:glowing_gem", 1));
            // The gem moved to slot 3, the left edge, no longer matches, so the gem's position is
            // part of the pattern.
            assertNull(craft(inv));
            String star = "goldenblight:golden_blight_star";
            // A ring of blight stars around an obsidian backpack also gives ENCHANTED, through
            // upgrade_enchanted_blight.
            assertSame(BackpackTier.ENCHANTED, BackpackNbt.getTier(craft(grid(obsidian, star, star))));
        }
    }
}
