package zalronor.backpack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.mcft.copy.backpacks.api.IBackpack;
import net.mcft.copy.backpacks.misc.BackpackCapability;
import net.mcft.copy.backpacks.misc.BackpackDataItems;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Sorts the contents of an equipped backpack: identical stacks are merged, grouped by creative tab and
 * repacked into the slots from the front, leaving the rest empty.
 */
public final class BackpackSorter {

    private BackpackSorter() {
    }

    /**
     * Sorts the currently equipped backpack's items in place and persists them back to {@link BackpackNbt}'s
     * {@code StoredData}. No-op if the player has no backpack equipped.
     */
    public static void sortEquippedBackpack(EntityPlayer player) {
        // Each guard returns silently and leaves the backpack untouched. The sort needs a
        // BackpackCapability wearing a recognised backpack whose data holds a
        // TieredItemStackHandler.
        IBackpack cap = player.getCapability(IBackpack.CAPABILITY, null);
        if (!(cap instanceof BackpackCapability)) {
            return;
        }

        BackpackCapability backpackCap = (BackpackCapability) cap;
        ItemStack stack = backpackCap.getStack();
        if (stack.func_190926_b() || !BackpackNbt.isBackpack(stack)) {
            return;
        }

        if (!(backpackCap.getData() instanceof BackpackDataItems)) {
            return;
        }

        BackpackDataItems dataItems = (BackpackDataItems) backpackCap.getData();
        ItemStackHandler items = dataItems.getItems();
        if (!(items instanceof TieredItemStackHandler)) {
            return;
        }

        sort((TieredItemStackHandler) items);
        // Written back after sorting so StoredData on the stack matches the reordered handler.
        BackpackNbt.storeData(stack, (NBTTagCompound) dataItems.serializeNBT());
    }

    /**
     * Repacks {@code handler}'s occupied slots to the front, grouped by creative tab.
     */
    public static void sort(TieredItemStackHandler handler) {
        int numSlots = handler.getSlots();

        List<ItemStack> allStacks = new ArrayList<>();
        for (int i = 0; i < numSlots; ++i) {
            ItemStack s = handler.getStackInSlot(i);
            if (!s.func_190926_b()) {
                // Copies are taken because every slot is cleared before the stacks are placed
                // again.
                allStacks.add(s.func_77946_l());
            }
        }

        // Distinct item types, each remembering its total quantity.
        List<ItemStack> uniqueStacks = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();

        // A stack merges only on an exact match of item, metadata and NBT. A merged total may
        // exceed one slot and is split when placed.
        for (ItemStack stack : allStacks) {
            boolean merged = false;
            for (int i = 0; i < uniqueStacks.size(); ++i) {
                if (canMerge(uniqueStacks.get(i), stack)) {
                    counts.set(i, counts.get(i) + stack.func_190916_E());
                    merged = true;
                    break;
                }
            }
            if (!merged) {
                ItemStack copy = stack.func_77946_l();
                // The template holds count 1; the real quantity lives in counts at the same index.
                copy.func_190920_e(1);
                uniqueStacks.add(copy);
                counts.add(stack.func_190916_E());
            }
        }

        // Order by creative tab priority, then by registry name and metadata.
        Integer[] order = new Integer[uniqueStacks.size()];
        for (int i = 0; i < order.length; ++i) {
            order[i] = i;
        }
        // Arrays.sort on objects is stable, so entries with equal tab and key, such as one item
        // with different NBT, keep their first-seen order.
        Arrays.sort(order, (a, b) -> {
            int ta = tabPriority(uniqueStacks.get(a));
            int tb = tabPriority(uniqueStacks.get(b));
            if (ta != tb) {
                return Integer.compare(ta, tb);
            }
            // Metadata is compared as text, so "minecraft:dye:10" sorts before "minecraft:dye:2".
            return itemKey(uniqueStacks.get(a)).compareTo(itemKey(uniqueStacks.get(b)));
        });

        // All slots are emptied first so nothing is left behind past the last filled slot.
        for (int i = 0; i < numSlots; ++i) {
            handler.setStackInSlot(i, ItemStack.field_190927_a);
        }

        int cursor = 0;
        for (int idx = 0; idx < order.length && cursor < numSlots; ++idx) {
            int origIndex = order[idx];
            ItemStack template = uniqueStacks.get(origIndex);
            int remaining = counts.get(origIndex);

            // At least 1 per slot so the loop always makes progress.
            int perSlotCap = Math.max(1, handler.getStackLimitFor(template));
            while (remaining > 0 && cursor < numSlots) {
                // Example: 150 items with a per-slot limit of 64 fill three slots with 64, 64 and
                // 22.
                int count = Math.min(remaining, perSlotCap);
                ItemStack toPlace = template.func_77946_l();
                toPlace.func_190920_e(count);
                handler.setStackInSlot(cursor, toPlace);
                remaining -= count;
                cursor++;
            }
        }
    }

    private static boolean canMerge(ItemStack a, ItemStack b) {
        return a.func_77973_b() == b.func_77973_b()
                && a.func_77960_j() == b.func_77960_j()
                && ItemStack.func_77970_a(a, b);
    }

    private static String itemKey(ItemStack stack) {
        ResourceLocation id = stack.func_77973_b().getRegistryName();
        // An unregistered item keys as "?" plus its metadata.
        return (id != null ? id.toString() : "?") + ":" + stack.func_77960_j();
    }

    /**
     * Sort priority of the item's creative tab: a fixed order for the listed vanilla tabs, then other tabs by
     * their index, and items without a tab (or whose tab lookup fails) last.
     */
    private static int tabPriority(ItemStack stack) {
        // The listed tabs get 0 to 9, other tabs 10 plus their array index (index 12 gives 22),
        // and no tab gives 100. A tab missing from the array gets 10, the same value as index 0.
        try {
            CreativeTabs tab = stack.func_77973_b().func_77640_w();
            if (tab == null) {
                return 100;
            }
            if (tab == CreativeTabs.field_78037_j) {
                return 0;
            }
            if (tab == CreativeTabs.field_78040_i) {
                return 1;
            }
            if (tab == CreativeTabs.field_78038_k) {
                return 2;
            }
            if (tab == CreativeTabs.field_78039_h) {
                return 3;
            }
            if (tab == CreativeTabs.field_78035_l) {
                return 4;
            }
            if (tab == CreativeTabs.field_78030_b) {
                return 5;
            }
            if (tab == CreativeTabs.field_78031_c) {
                return 6;
            }
            if (tab == CreativeTabs.field_78028_d) {
                return 7;
            }
            if (tab == CreativeTabs.field_78029_e) {
                return 8;
            }
            if (tab == CreativeTabs.field_78026_f) {
                return 9;
            }
            CreativeTabs[] allTabs = CreativeTabs.field_78032_a;
            if (allTabs == null) {
                return 10;
            }
            for (int i = 0; i < allTabs.length; ++i) {
                if (allTabs[i] == tab) {
                    return 10 + i;
                }
            }
            // Tab not in the tab array.
            return 10;
        } catch (Throwable t) {
            // Any failure sorts the item with the tab-less ones.
            return 100;
        }
    }
}
