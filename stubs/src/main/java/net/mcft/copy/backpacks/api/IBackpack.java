// Stand-in for Wearable Backpacks' IBackpack: the backpack an entity wears or a placed block holds.
package net.mcft.copy.backpacks.api;

import net.minecraft.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;

public interface IBackpack {

    Capability<IBackpack> CAPABILITY = new Capability<IBackpack>();

    ItemStack getStack();

    void setStack(ItemStack stack);

    IBackpackData getData();

    void setData(IBackpackData data);
}
