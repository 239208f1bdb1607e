// Stand-in for Forge 1.12.2's ItemStackHandler: a stack list with slot limits, saved as {Items: [{Slot, ...stack}], Size}.
package net.minecraftforge.items;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.NonNullList;
import net.minecraftforge.common.util.INBTSerializable;

public class ItemStackHandler implements IItemHandlerModifiable, INBTSerializable<NBTTagCompound> {

    protected NonNullList<ItemStack> stacks;

    /**
     * Only the size constructor exists, while Forge also offers a no-argument one for a single
     * slot and one taking a NonNullList.
     */
    public ItemStackHandler(int size) {
        setSize(size);
    }

    public void setSize(int size) {
        stacks = NonNullList.func_191197_a(size, ItemStack.field_190927_a);
    }

    @Override
    public int getSlots() {
        return stacks.size();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks.get(slot);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        stacks.set(slot, stack);
        onContentsChanged(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.func_190926_b()) {
            return ItemStack.field_190927_a;
        }
        ItemStack existing = stacks.get(slot);
        if (!existing.func_190926_b() && !ItemHandlerHelper.canItemStacksStack(stack, existing)) {
            return stack;
        }
        int room = getStackLimit(slot, stack) - existing.func_190916_E();
        if (room <= 0) {
            return stack;
        }
        int n = Math.min(room, stack.func_190916_E());
        if (!simulate) {
            if (existing.func_190926_b()) {
                // A copy is stored, where Forge stores the given stack itself when it fits whole.
                stacks.set(slot, ItemHandlerHelper.copyStackWithSize(stack, n));
            } else {
                existing.func_190917_f(n);
            }
            onContentsChanged(slot);
        }
        return ItemHandlerHelper.copyStackWithSize(stack, stack.func_190916_E() - n);
    }

    /** Takes up to amount, but never more than the item's max stack size. */
    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack existing = stacks.get(slot);
        int n = Math.min(Math.min(amount, existing.func_190916_E()), existing.func_77976_d());
        if (n <= 0) {
            return ItemStack.field_190927_a;
        }
        if (!simulate) {
            stacks.set(slot, ItemHandlerHelper.copyStackWithSize(existing, existing.func_190916_E() - n));
            onContentsChanged(slot);
        }
        // A copy is always returned, where Forge hands back the slot's own stack when the whole
        // stack is taken.
        return ItemHandlerHelper.copyStackWithSize(existing, n);
    }

    @Override
    public int getSlotLimit(int slot) {
        return 64;
    }

    protected int getStackLimit(int slot, ItemStack stack) {
        return Math.min(getSlotLimit(slot), stack.func_77976_d());
    }

    @Override
    public NBTTagCompound serializeNBT() {
        NBTTagList items = new NBTTagList();
        for (int i = 0; i < stacks.size(); i++) {
            if (!stacks.get(i).func_190926_b()) {
                NBTTagCompound item = new NBTTagCompound();
                item.func_74768_a("Slot", i);
                items.func_74742_a(stacks.get(i).func_77955_b(item));
            }
        }
        NBTTagCompound nbt = new NBTTagCompound();
        nbt.func_74782_a("Items", items);
        nbt.func_74768_a("Size", stacks.size());
        return nbt;
    }

    /** Takes the saved size when there is one, then the saved stacks, then calls onLoad(). */
    @Override
    public void deserializeNBT(NBTTagCompound nbt) {
        setSize(nbt.func_150297_b("Size", 3) ? nbt.func_74762_e("Size") : stacks.size());
        NBTTagList items = nbt.func_150295_c("Items", 10);
        for (int i = 0; i < items.func_74745_c(); i++) {
            NBTTagCompound item = items.func_150305_b(i);
            int slot = item.func_74762_e("Slot");
            if (slot >= 0 && slot < stacks.size()) {
                stacks.set(slot, new ItemStack(item));
            }
        }
        onLoad();
    }

    protected void onLoad() {
    }

    protected void onContentsChanged(int slot) {
    }
}
