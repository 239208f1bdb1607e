/*
 * Reads and writes the add-on's per-stack data on backpack items: a tier with its stack cap, a
 * copy of the stored inventory compound, an ordered list of integrated bauble ids and a gem id,
 * all kept in one ZalroNor compound on the stack's tag. Every accessor goes through getRoot, which
 * either only looks (create false, null when absent) or builds the missing tag and compound
 * (create true). Tier lookup prefers the saved Tier string and falls back to matching the
 * backpack/size grid against BackpackTier, and applyTier writes both so the two stay in step.
 * Display helpers turn tiers and bauble ids into localised names.
 */
package zalronor.backpack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.mcft.copy.backpacks.misc.BackpackSize;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.translation.I18n;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Centralised access to the {@code ZalroNor} sub-compound stored on a backpack stack.
 *
 * <p>The add-on's data (tier, stack cap, stored inventory data, integrated Baubles and gem colour)
 * lives under a single {@code ZalroNor} NBT tag on the ItemStack.</p>
 */
public final class BackpackNbt {

    /**
     * Key of the compound that holds every add-on value; the TAG_ keys below live inside it,
     * except TAG_BACKPACK and TAG_SIZE.
     */
    public static final String ROOT = "ZalroNor";
    public static final String TAG_TIER = "Tier";
    public static final String TAG_STACK_CAP = "StackCap";
    public static final String TAG_INTEGRATED_BAUBLES = "IntegratedBaubles";
    public static final String TAG_STORED_DATA = "StoredData";
    public static final String TAG_SAFE_UNEQUIP = "CanSafeUnequip";
    /**
     * TAG_BACKPACK and TAG_SIZE name the backpack/size entry at the top level of the stack's tag,
     * which applyTier writes and getTierFromBackpackSize reads.
     */
    public static final String TAG_BACKPACK = "backpack";
    public static final String TAG_SIZE = "size";
    public static final String TAG_GEM_COLOR = "GemColor";

    private BackpackNbt() {
    }

    /**
     * Identifies a backpack only by the exact registry id wearablebackpacks:backpack; an empty
     * stack or an item with no registry name is never a backpack.
     */
    public static boolean isBackpack(ItemStack stack) {
        if (stack.func_190926_b()) {
            return false;
        }
        ResourceLocation id = stack.func_77973_b().getRegistryName();
        return id != null
                && "wearablebackpacks".equals(id.func_110624_b())
                && "backpack".equals(id.func_110623_a());
    }

    /**
     * Non-backpacks always read as NORMAL. If the add-on compound is missing, or is present but
     * has no Tier key, the tier comes from the grid size. An unknown Tier string still reads as
     * NORMAL with no size fallback, because fromString maps it there and the key exists.
     */
    public static BackpackTier getTier(ItemStack stack) {
        if (!isBackpack(stack)) {
            return BackpackTier.NORMAL;
        } else {
            NBTTagCompound data = getRoot(stack, false);
            if (data == null) {
                return getTierFromBackpackSize(stack);
            } else {
                BackpackTier tier = BackpackTier.fromString(data.func_74779_i(TAG_TIER));
                return tier == BackpackTier.NORMAL && !data.func_74764_b(TAG_TIER) ? getTierFromBackpackSize(stack) : tier;
            }
        }
    }

    /**
     * Writes the tier id and its stack cap into the add-on compound, then the tier's grid under
     * backpack/size so getTierFromBackpackSize agrees with it. The ENCHANTED tier also gets the
     * hidden glint. Non-backpacks are left untouched.
     */
    public static void applyTier(ItemStack stack, BackpackTier tier) {
        if (!isBackpack(stack)) {
            return;
        }
        NBTTagCompound data = getRoot(stack, true);
        data.func_74778_a(TAG_TIER, tier.getId());
        data.func_74768_a(TAG_STACK_CAP, tier.getStackCap());
        NBTTagCompound root = stack.func_77978_p();
        if (root == null) {
            root = new NBTTagCompound();
            stack.func_77982_d(root);
        }
        NBTTagCompound backpackTag = root.func_74775_l(TAG_BACKPACK);
        backpackTag.func_74782_a(TAG_SIZE, tier.getSize().serializeNBT());
        // Put back so that a backpack compound created by the lookup above is attached to the
        // stack.
        root.func_74782_a(TAG_BACKPACK, backpackTag);
        stack.func_77982_d(root);
        if (tier.hasForcedGlint()) {
            ensureHiddenGlint(stack);
        }
    }

    /**
     * Keeps a copy, so later edits to the caller's compound do not reach the stack; a null
     * compound or a non-backpack is ignored.
     */
    public static void storeData(ItemStack stack, NBTTagCompound storedData) {
        if (isBackpack(stack) && storedData != null) {
            NBTTagCompound root = getRoot(stack, true);
            root.func_74782_a(TAG_STORED_DATA, storedData.func_74737_b());
        }
    }

    /**
     * Returns a copy, or null unless a compound is stored. Changing the result does not
     * change the stack.
     */
    public static NBTTagCompound getStoredData(ItemStack stack) {
        NBTTagCompound root = getRoot(stack, false);
        if (root != null && root.func_150297_b(TAG_STORED_DATA, Constants.NBT.TAG_COMPOUND)) {
            return root.func_74775_l(TAG_STORED_DATA).func_74737_b();
        } else {
            return null;
        }
    }

    /**
     * Entries are in insertion order, oldest first, and may repeat. The result is a fresh mutable
     * list, or the shared empty list when nothing is stored. A list of any element type other than
     * string reads as empty.
     */
    public static List<String> getIntegratedBaubles(ItemStack stack) {
        NBTTagCompound root = getRoot(stack, false);
        if (root != null && root.func_150297_b(TAG_INTEGRATED_BAUBLES, Constants.NBT.TAG_LIST)) {
            NBTTagList list = root.func_150295_c(TAG_INTEGRATED_BAUBLES, Constants.NBT.TAG_STRING);
            List<String> result = new ArrayList<>(list.func_74745_c());

            for (int i = 0; i < list.func_74745_c(); ++i) {
                result.add(list.func_150307_f(i));
            }

            return result;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Matches any copy of the id, so with a duplicate entry this still answers true after one copy
     * is removed.
     */
    public static boolean hasIntegratedBauble(ItemStack stack, String baubleId) {
        return getIntegratedBaubles(stack).contains(baubleId);
    }

    /**
     * Appends at the end, which keeps insertion order for the oldest/newest removals; an id
     * already present is added again.
     */
    public static void addIntegratedBauble(ItemStack stack, String baubleId) {
        NBTTagCompound root = getRoot(stack, true);
        NBTTagList list = root.func_150295_c(TAG_INTEGRATED_BAUBLES, Constants.NBT.TAG_STRING);
        list.func_74742_a(new NBTTagString(baubleId));
        // Stored back because the list fetched above is a fresh one when the key was absent.
        root.func_74782_a(TAG_INTEGRATED_BAUBLES, list);
    }

    /**
     * Rebuilds the list without its first entry, e.g. [a, b, c] returns a and leaves [b, c].
     * Returns null when there is no add-on compound or the list is empty.
     */
    public static String removeOldestIntegratedBauble(ItemStack stack) {
        NBTTagCompound root = getRoot(stack, false);
        if (root == null) {
            return null;
        } else {
            NBTTagList list = root.func_150295_c(TAG_INTEGRATED_BAUBLES, Constants.NBT.TAG_STRING);
            if (list.func_74745_c() <= 0) {
                return null;
            } else {
                String removed = list.func_150307_f(0);
                NBTTagList shifted = new NBTTagList();

                for (int i = 1; i < list.func_74745_c(); ++i) {
                    shifted.func_74742_a(new NBTTagString(list.func_150307_f(i)));
                }

                root.func_74782_a(TAG_INTEGRATED_BAUBLES, shifted);
                return removed;
            }
        }
    }

    /**
     * Works like removeOldestIntegratedBauble but drops the last entry: [a, b, c] returns c and
     * leaves [a, b].
     */
    public static String removeNewestIntegratedBauble(ItemStack stack) {
        NBTTagCompound root = getRoot(stack, false);
        if (root == null) {
            return null;
        } else {
            NBTTagList list = root.func_150295_c(TAG_INTEGRATED_BAUBLES, Constants.NBT.TAG_STRING);
            if (list.func_74745_c() <= 0) {
                return null;
            } else {
                int lastIndex = list.func_74745_c() - 1;
                String removed = list.func_150307_f(lastIndex);
                NBTTagList shifted = new NBTTagList();

                for (int i = 0; i < lastIndex; ++i) {
                    shifted.func_74742_a(new NBTTagString(list.func_150307_f(i)));
                }

                root.func_74782_a(TAG_INTEGRATED_BAUBLES, shifted);
                return removed;
            }
        }
    }

    /**
     * Duplicate ids count as separate slots.
     */
    public static int getUsedBaubleSlots(ItemStack stack) {
        return getIntegratedBaubles(stack).size();
    }

    /**
     * For IRON this gives "tier.zalronor.iron".
     */
    public static String getTierTranslationKey(ItemStack stack) {
        return "tier.zalronor." + getTier(stack).getId();
    }

    public static String getTierDisplayName(ItemStack stack) {
        return I18n.func_74838_a(getTierTranslationKey(stack));
    }

    /**
     * Looks the id up in the item registry and returns that item's display name, or the identifier
     * itself when no item is registered under it.
     */
    public static String getBaubleDisplayName(String identifier) {
        Item item = ForgeRegistries.ITEMS.getValue(
                new ResourceLocation(identifier));
        if (item == null) {
            return identifier;
        } else {
            ItemStack display = new ItemStack(item);
            return display.func_82833_r();
        }
    }

    /**
     * Matches the backpack/size grid against the tiers in declaration order, so the first tier
     * with equal columns and rows wins: a 9x5 grid reads as COPPER, not BRONZE. A missing size, a
     * size that fails to parse, or a grid that no tier has all give NORMAL.
     */
    private static BackpackTier getTierFromBackpackSize(ItemStack stack) {
        NBTTagCompound root = stack.func_77978_p();
        if (root != null && root.func_150297_b(TAG_BACKPACK, Constants.NBT.TAG_COMPOUND)) {
            NBTTagCompound backpackTag = root.func_74775_l(TAG_BACKPACK);
            if (!backpackTag.func_74764_b(TAG_SIZE)) {
                return BackpackTier.NORMAL;
            } else {
                try {
                    BackpackSize size =
                            BackpackSize.parse(backpackTag.func_74781_a(TAG_SIZE));

                    for (BackpackTier tier : BackpackTier.values()) {
                        if (tier.getColumns() == size.getColumns() && tier.getRows() == size.getRows()) {
                            return tier;
                        }
                    }
                } catch (Exception ignored) {
                    return BackpackTier.NORMAL;
                }

                return BackpackTier.NORMAL;
            }
        } else {
            return BackpackTier.NORMAL;
        }
    }

    /**
     * An empty stored string reads as no gem, the same as a missing key.
     */
    public static String getAppliedGemId(ItemStack stack) {
        NBTTagCompound root = getRoot(stack, false);
        if (root != null && root.func_150297_b(TAG_GEM_COLOR, Constants.NBT.TAG_STRING)) {
            String id = root.func_74779_i(TAG_GEM_COLOR);
            return id.isEmpty() ? null : id;
        } else {
            return null;
        }
    }

    public static void setGemId(ItemStack stack, String gemId) {
        NBTTagCompound root = getRoot(stack, true);
        root.func_74778_a(TAG_GEM_COLOR, gemId);
    }

    /**
     * Removes only the gem key and never creates the add-on compound.
     */
    public static void clearGem(ItemStack stack) {
        NBTTagCompound root = getRoot(stack, false);
        if (root != null) {
            root.func_82580_o(TAG_GEM_COLOR);
        }
    }

    /**
     * If there is no ench list, adds a one-entry list so the item renders with a glint. It then
     * sets the lowest HideFlags bit, keeping any bits already set, so that entry stays out of the
     * tooltip.
     */
    private static void ensureHiddenGlint(ItemStack stack) {
        NBTTagCompound root = stack.func_77978_p();
        if (root == null) {
            root = new NBTTagCompound();
            stack.func_77982_d(root);
        }
        if (!root.func_150297_b("ench", Constants.NBT.TAG_LIST)) {
            NBTTagList ench = new NBTTagList();
            NBTTagCompound entry = new NBTTagCompound();
            entry.func_74777_a("id", (short) 0);
            entry.func_74777_a("lvl", (short) 1);
            ench.func_74742_a(entry);
            root.func_74782_a("ench", ench);
        }
        root.func_74768_a("HideFlags", root.func_74762_e("HideFlags") | 1);
    }

    /**
     * Returns the live ZalroNor compound, which callers write into directly. With create false it
     * returns null when the stack has no tag or no compound under ZalroNor. With create true it
     * makes the missing tag and compound, replacing any non-compound value under that key. An
     * empty stack gives null either way.
     */
    public static NBTTagCompound getRoot(ItemStack stack, boolean create) {
        if (stack.func_190926_b()) {
            return null;
        } else {
            NBTTagCompound tag = stack.func_77978_p();
            if (tag == null) {
                if (!create) {
                    return null;
                }

                tag = new NBTTagCompound();
                stack.func_77982_d(tag);
            }

            if (!tag.func_150297_b(ROOT, Constants.NBT.TAG_COMPOUND)) {
                if (!create) {
                    return null;
                }

                tag.func_74782_a(ROOT, new NBTTagCompound());
            }

            return tag.func_74775_l(ROOT);
        }
    }
}
