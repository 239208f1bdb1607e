// Stand-in for Wearable Backpacks' BackpackCapability: the backpack a player wears, on the back or in a bauble slot.
package net.mcft.copy.backpacks.misc;

import net.mcft.copy.backpacks.api.IBackpack;
import net.mcft.copy.backpacks.api.IBackpackData;
import net.mcft.copy.backpacks.item.ItemBackpack;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

public class BackpackCapability implements IBackpack, ICapabilityProvider {

    private ItemStack stack = ItemStack.field_190927_a;
    private IBackpackData data;
    private boolean bauble;

    public ItemStack getStack() {
        return stack;
    }

    public void setStack(ItemStack stack) {
        this.stack = stack;
    }

    public IBackpackData getData() {
        return data;
    }

    public void setData(IBackpackData data) {
        this.data = data;
    }

    public boolean isBauble() {
        return bauble;
    }

    /** Host: puts the backpack on and makes its data, as equipping does. */
    public void equip(ItemStack stack, boolean asBauble) {
        this.stack = stack;
        this.bauble = asBauble;
        this.data = ((ItemBackpack) stack.func_77973_b()).createBackpackData(stack);
    }

    public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
        return capability == CAPABILITY;
    }

    @SuppressWarnings("unchecked")
    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        return capability == CAPABILITY ? (T) this : null;
    }
}
