// Stand-in for Wearable Backpacks' ItemBackpack: the item wearablebackpacks:backpack (patched by the coremod).
package net.mcft.copy.backpacks.item;

import net.mcft.copy.backpacks.api.IBackpack;
import net.mcft.copy.backpacks.api.IBackpackData;
import net.mcft.copy.backpacks.misc.BackpackDataItems;
import net.mcft.copy.backpacks.misc.BackpackSize;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.items.ItemStackHandler;

public class ItemBackpack extends Item {

    public ItemBackpack() {
        setRegistryName("wearablebackpacks", "backpack");
        setMaxStackSize(1);
    }

    /** Only an empty backpack comes off. */
    public boolean canUnequip(ItemStack stack, EntityLivingBase entity) {
        IBackpackData data = entity.getCapability(IBackpack.CAPABILITY, null).getData();
        if (!(data instanceof BackpackDataItems)) return true;
        ItemStackHandler items = ((BackpackDataItems) data).getItems();
        for (int i = 0; i < items.getSlots(); i++) {
            if (!items.getStackInSlot(i).func_190926_b()) return false;
        }
        return true;
    }

    /** Plain data of the size in the stack's backpack tag (9x4 when none), holding what a broken block saved. */
    public IBackpackData createBackpackData(ItemStack stack) {
        NBTTagCompound tag = stack.func_77978_p() == null ? new NBTTagCompound() : stack.func_77978_p();
        NBTBase size = tag.func_74775_l("backpack").func_74781_a("size");
        BackpackDataItems data = new BackpackDataItems(size == null ? new BackpackSize(9, 4) : BackpackSize.parse(size));
        if (tag.func_74764_b("BackpackData")) data.deserializeNBT(tag.func_74781_a("BackpackData"));
        return data;
    }

    /** Drops the placed backpack as one item that keeps its contents. */
    public void onBlockBreak(TileEntity tileEntity, IBackpack backpack) {
        World world = tileEntity.func_145831_w();
        if (world.field_72995_K || backpack.getStack().func_190926_b()) return;
        BlockPos pos = tileEntity.func_174877_v();
        ItemStack stack = backpack.getStack().func_77946_l();
        NBTTagCompound tag = stack.func_77978_p() == null ? new NBTTagCompound() : stack.func_77978_p();
        // Wearable Backpacks' own onBlockBreak spills the contents as separate drops; this stub
        // instead saves them in the item's BackpackData tag, which createBackpackData reads back.
        if (backpack.getData() != null) tag.func_74782_a("BackpackData", backpack.getData().serializeNBT());
        stack.func_77982_d(tag);
        world.func_72838_d(new EntityItem(world, pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D, stack));
        backpack.setStack(ItemStack.field_190927_a);
    }
}
