/*
 * An item handler whose slots can hold more than normal stack sizes, up to 127. Per-item limits
 * come from getStackLimitFor, which combines the item's own maximum, the tier caps given at
 * construction and two config switches. Loading restores stacks into the existing slots without
 * resizing.
 */
package zalronor.backpack;

import zalronor.RLCraftImprovedBackpacksConfig;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.items.ItemStackHandler;

public class TieredItemStackHandler extends ItemStackHandler {

    private final int stackCap;
    private final int unstackableCap;

    public TieredItemStackHandler(int slots, int stackCap, int unstackableCap) {
        super(slots);
        // Both caps are clamped to 1 to 127: a requested 200 becomes 127, and 0 becomes 1.
        this.stackCap = Math.min(127, Math.max(1, stackCap));
        this.unstackableCap = Math.min(127, Math.max(1, unstackableCap));
    }

    public int getTierStackCap() {
        return stackCap;
    }

    public int getUnstackableCap() {
        return unstackableCap;
    }

    /**
     * An empty stack returns the tier cap. Example with stackCap 96 and unstackableCap 6: a
     * 64-stack item gets 96 if the higher cap is on and 64 otherwise, a 16-stack item gets 16, and
     * an item with a maximum of 1 gets 6 or 1.
     */
    public int getStackLimitFor(ItemStack stack) {
        if (stack.func_190926_b()) {
            return stackCap;
        }

        int vanillaLimit = stack.func_77976_d();
        if (vanillaLimit >= 64) {
            return RLCraftImprovedBackpacksConfig.isHigherStackCapEnabled()
                    ? stackCap
                    : vanillaLimit;
        }

        if (vanillaLimit > 1) {
            return vanillaLimit;
        }

        return RLCraftImprovedBackpacksConfig.isUnstackableHigherCapEnabled()
                ? unstackableCap
                : 1;
    }

    public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }

    @Override
    public int getSlotLimit(int slot) {
        // Every slot allows 127 whatever the tier; the per-item limit below is what narrows it.
        return 127;
    }

    /**
     * Overrides the base handler's per-insert limit, so inserts are no longer held to the item's
     * own maximum stack size.
     */
    protected int getStackLimit(int slot, ItemStack stack) {
        return getStackLimitFor(stack);
    }

    @Override
    public void deserializeNBT(NBTTagCompound compound) {
        NBTTagList tagList = compound.func_150295_c("Items", Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < tagList.func_74745_c(); i++) {
            NBTTagCompound itemCompound = tagList.func_150305_b(i);
            int slot = itemCompound.func_74762_e("Slot");
            // Entries with an out-of-range slot are skipped, and no size tag is read, so the slot
            // count set at construction stays; slots missing from the list keep what they already
            // hold.
            if (slot >= 0 && slot < stacks.size()) {
                stacks.set(slot, new ItemStack(itemCompound));
            }
        }
        onLoad();
    }
}
