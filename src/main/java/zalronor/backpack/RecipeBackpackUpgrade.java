/*
 * Defines a 3 by 3 crafting recipe that turns a backpack of one tier, placed in the centre slot,
 * into a backpack of the output tier when the eight surrounding slots hold the right materials.
 * Materials are registry ids, and each may also be matched through an ore dictionary name. They
 * are laid out either as one primary material with an optional single secondary slot, or as two
 * materials alternating between corners and edges in either arrangement. Matching first checks the
 * grid size and that each material exists, then walks the slots. The result copies the centre
 * backpack, applies the output tier and keeps any other NBT under a snapshot tag.
 */
package zalronor.backpack;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.crafting.IShapedRecipe;
import net.minecraftforge.oredict.OreDictionary;
import net.minecraftforge.registries.IForgeRegistryEntry;

/**
 * Implements both the plain and the shaped recipe interfaces, so the fixed 3 by 3 size is
 * reported; the registry name is set in the constructor under the zalronor namespace.
 */
public class RecipeBackpackUpgrade extends IForgeRegistryEntry.Impl<IRecipe> implements IRecipe, IShapedRecipe {

    private final BackpackTier inputTier;
    private final BackpackTier outputTier;
    private final ResourceLocation materialId;
    private final ResourceLocation secondaryMaterialId;
    /**
     * Grid index 0 to 8 of the lone secondary slot, read row by row; -1 when there is none. It is
     * ignored unless secondaryMaterialId is set and alternating mode is off.
     */
    private final int secondarySlot;
    /**
     * When true, secondarySlot is unused and the primary and secondary materials fill the corners
     * and edges, in either arrangement.
     */
    private final boolean alternatingMaterials;
    /**
     * Ore dictionary names that also satisfy the matching material; null means only the exact
     * registry item matches.
     */
    private final String oreDictPrimary;
    private final String oreDictSecondary;

    /**
     * Single-material form: all eight surrounding slots need the primary material.
     */
    public RecipeBackpackUpgrade(String name, BackpackTier inputTier, BackpackTier outputTier, String materialId) {
        this(name, inputTier, outputTier, materialId, null, -1, false, null, null);
    }

    /**
     * Example: secondarySlot 1 puts the secondary material in the top-middle slot and the primary
     * material in the other seven.
     */
    public RecipeBackpackUpgrade(String name, BackpackTier inputTier, BackpackTier outputTier, String materialId,
                                 String secondaryMaterialId, int secondarySlot) {
        this(name, inputTier, outputTier, materialId, secondaryMaterialId, secondarySlot, false, null, null);
    }

    private RecipeBackpackUpgrade(String name, BackpackTier inputTier, BackpackTier outputTier, String materialId,
                                  String secondaryMaterialId, int secondarySlot, boolean alternatingMaterials,
                                  String oreDictPrimary, String oreDictSecondary) {
        this.inputTier = inputTier;
        this.outputTier = outputTier;
        this.materialId = new ResourceLocation(materialId);
        // A null secondary id stays null, and every check treats null as meaning there is no
        // secondary material.
        this.secondaryMaterialId = secondaryMaterialId != null ? new ResourceLocation(secondaryMaterialId) : null;
        this.secondarySlot = secondarySlot;
        this.alternatingMaterials = alternatingMaterials;
        this.oreDictPrimary = oreDictPrimary;
        this.oreDictSecondary = oreDictSecondary;
        this.setRegistryName(new ResourceLocation("zalronor", name));
    }

    /**
     * Alternating form without ore dictionary fallbacks.
     */
    public static RecipeBackpackUpgrade alternating(String name, BackpackTier inputTier, BackpackTier outputTier,
                                                    String primaryId, String secondaryId) {
        return new RecipeBackpackUpgrade(name, inputTier, outputTier, primaryId, secondaryId, -1, true, null, null);
    }

    /**
     * Like the five-argument form, but each material also matches any item in
     * the given ore dictionary entry; a null entry disables that lookup.
     */
    public static RecipeBackpackUpgrade alternating(String name, BackpackTier inputTier, BackpackTier outputTier,
                                                    String primaryId, String secondaryId,
                                                    String oreDictPrimary, String oreDictSecondary) {
        return new RecipeBackpackUpgrade(name, inputTier, outputTier, primaryId, secondaryId, -1, true,
                oreDictPrimary, oreDictSecondary);
    }

    /** Rebuilds this recipe with a different input backpack tier; output, materials and grid stay the same. */
    public RecipeBackpackUpgrade withInputTier(String name, BackpackTier newInputTier) {
        // The ids are turned back into strings because the private constructor parses them again.
        return new RecipeBackpackUpgrade(name, newInputTier, this.outputTier, this.materialId.toString(),
                this.secondaryMaterialId != null ? this.secondaryMaterialId.toString() : null,
                this.secondarySlot, this.alternatingMaterials, this.oreDictPrimary, this.oreDictSecondary);
    }

    public BackpackTier getInputTier() {
        return inputTier;
    }

    public BackpackTier getOutputTier() {
        return outputTier;
    }

    public ResourceLocation getMaterialId() {
        return materialId;
    }

    public ResourceLocation getSecondaryMaterialId() {
        return secondaryMaterialId;
    }

    public boolean usesAlternatingMaterials() {
        return alternatingMaterials;
    }

    public String getOreDictPrimary() {
        return oreDictPrimary;
    }

    public String getOreDictSecondary() {
        return oreDictSecondary;
    }

    /** False when a required material is neither registered nor present in the ore dictionary. */
    public boolean isAvailable() {
        if (!isItemOrOreDictAvailable(materialId, oreDictPrimary)) {
            return false;
        }
        // A missing secondary id means only the primary material needs to exist.
        return secondaryMaterialId == null || isItemOrOreDictAvailable(secondaryMaterialId, oreDictSecondary);
    }

    /** An item counts as available if the registry item exists OR its ore dict entry has any ore. */
    private static boolean isItemOrOreDictAvailable(ResourceLocation id, String oreDictName) {
        // Looks the id up in the item registry; an unregistered id yields null here and falls
        // through to the ore dictionary check.
        if (Item.field_150901_e.func_82594_a(id) != null) {
            return true;
        }
        return oreDictName != null && !OreDictionary.getOres(oreDictName).isEmpty();
    }

    @Override
    public boolean func_77569_a(InventoryCrafting inv, World worldIn) {
        // The grid must be exactly 3 by 3, so a larger grid is refused even if it contains the
        // pattern.
        if (inv.func_174922_i() != 3 || inv.func_174923_h() != 3) {
            return false;
        }

        // Availability is checked again on every match, so a recipe whose material is absent never
        // matches even though it stays registered.
        if (!isItemOrOreDictAvailable(materialId, oreDictPrimary)) {
            return false;
        }

        if (secondaryMaterialId != null && !isItemOrOreDictAvailable(secondaryMaterialId, oreDictSecondary)) {
            return false;
        }

        if (alternatingMaterials) {
            // Accept the primary material either on the corners or on the edges.
            return matchesAlternatingPattern(inv, true) || matchesAlternatingPattern(inv, false);
        }

        // Fixed layout: index 4 is the centre and must be a backpack of inputTier, secondarySlot
        // takes the secondary material, and every other slot takes the primary. Example with
        // secondarySlot 7: slots 0 to 3 and 5, 6 and 8 need the primary, and slot 7 the secondary.
        // Because the centre is tested first, a secondarySlot of 4 never applies.
        for (int i = 0; i < inv.func_70302_i_(); i++) {
            ItemStack stack = inv.func_70301_a(i);
            if (i == 4) {
                if (!BackpackNbt.isBackpack(stack) || BackpackNbt.getTier(stack) != inputTier) {
                    return false;
                }
            } else if (secondaryMaterialId != null && i == secondarySlot) {
                if (!matchesMaterialOrOreDict(stack, secondaryMaterialId, oreDictSecondary)) {
                    return false;
                }
            } else {
                if (!matchesMaterialOrOreDict(stack, materialId, oreDictPrimary)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Example with primaryOnCorners true: slots 0, 2, 6 and 8 need the primary and slots 1, 3, 5
     * and 7 the secondary; false swaps the two groups.
     */
    private boolean matchesAlternatingPattern(InventoryCrafting inv, boolean primaryOnCorners) {
        for (int i = 0; i < inv.func_70302_i_(); i++) {
            ItemStack stack = inv.func_70301_a(i);
            if (i == 4) {
                if (!BackpackNbt.isBackpack(stack) || BackpackNbt.getTier(stack) != inputTier) {
                    return false;
                }
            } else if (isCornerSlot(i) == primaryOnCorners) {
                if (!matchesMaterialOrOreDict(stack, materialId, oreDictPrimary)) {
                    return false;
                }
            } else {
                if (!matchesMaterialOrOreDict(stack, secondaryMaterialId, oreDictSecondary)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Row-major index: slot 2 gives col 2, row 0, a corner; slot 3 gives col 0, row 1, an edge.
     * The centre also returns false, but callers handle index 4 before asking.
     */
    private static boolean isCornerSlot(int i) {
        int col = i % 3;
        int row = i / 3;
        return col != 1 && row != 1;
    }

    /**
     * True when {@code stack} is the exact item {@code id}, OR (if an ore dict
     * name is given) any item whose ore dictionary entries contain that name.
     */
    private static boolean matchesMaterialOrOreDict(ItemStack stack, ResourceLocation id, String oreDictName) {
        // Empty slots never match, so every surrounding slot must be filled.
        if (stack.func_190926_b()) {
            return false;
        }
        Item item = Item.field_150901_e.func_82594_a(id);
        if (item != null && stack.func_77973_b() == item) {
            return true;
        }
        if (oreDictName == null) {
            return false;
        }
        // Compares the numeric id of the ore name against each ore id the stack is registered
        // under.
        int targetId = OreDictionary.getOreID(oreDictName);
        for (int oreId : OreDictionary.getOreIDs(stack)) {
            if (oreId == targetId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ItemStack func_77572_b(InventoryCrafting inv) {
        // The centre slot must hold a backpack; if it does not, the result is the empty stack.
        ItemStack input = inv.func_70301_a(4);
        if (!BackpackNbt.isBackpack(input)) {
            return ItemStack.field_190927_a;
        }

        // The copy keeps the backpack's contents and other NBT; the count is forced to 1, so a
        // stacked input still yields a single backpack.
        ItemStack result = input.func_77946_l();
        result.func_190920_e(1);

        // Capture the snapshot from the input before the new tier is applied to the result.
        NBTTagCompound snapshot = buildExternalSnapshot(input);

        BackpackNbt.applyTier(result, outputTier);

        // Written only when the input carried NBT beyond the backpack tags.
        if (snapshot != null) {
            BackpackNbt.getRoot(result, true).func_74782_a("QualitySnapshot", snapshot);
        }
        return result;
    }

    /** The input's NBT without the backpack tags, or null if nothing else remains. */
    private static NBTTagCompound buildExternalSnapshot(ItemStack input) {
        // An input without NBT has nothing to preserve.
        NBTTagCompound root = input.func_77978_p();
        if (root == null) {
            return null;
        }
        // Works on a copy, so the input stack's own tag is left as it was.
        NBTTagCompound snap = root.func_74737_b();
        snap.func_82580_o(BackpackNbt.ROOT);
        snap.func_82580_o(BackpackNbt.TAG_BACKPACK);
        return snap.func_150296_c().isEmpty() ? null : snap;
    }

    @Override
    public boolean func_194133_a(int width, int height) {
        // Accepts any grid at least 3 by 3, while the match check also requires exactly 3 by 3.
        return width >= 3 && height >= 3;
    }

    @Override
    public ItemStack func_77571_b() {
        // There is no fixed output; the result is built from the centre backpack in the result
        // method.
        return ItemStack.field_190927_a;
    }

    @Override
    public NonNullList<ItemStack> func_179532_b(InventoryCrafting inv) {
        // Leaves container items behind as vanilla crafting does.
        return ForgeHooks.defaultRecipeGetRemainingItems(inv);
    }

    @Override
    public boolean func_192399_d() {
        // Marks the recipe as dynamic, which vanilla uses to keep it out of the recipe book.
        return true;
    }

    @Override
    public int getRecipeWidth() {
        return 3;
    }

    @Override
    public int getRecipeHeight() {
        return 3;
    }
}
