// Stand-in for Wearable Backpacks' backpack block entity: a backpack placed in the world.
package net.mcft.copy.backpacks.block;

import net.mcft.copy.backpacks.WearableBackpacks;
import net.mcft.copy.backpacks.api.IBackpack;
import net.mcft.copy.backpacks.api.IBackpackData;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class TileEntityBackpack extends TileEntity implements IBackpack {

    private ItemStack stack;
    private IBackpackData data;

    /** Host: places the backpack block at pos holding the stack and its data. */
    public TileEntityBackpack(World world, BlockPos pos, ItemStack stack, IBackpackData data) {
        setWorldAndPos(world, pos);
        world.setBlock(pos, "wearablebackpacks:backpack");
        this.stack = stack;
        this.data = data;
    }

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

    /** Host: the block is broken; the item decides what drops, then the block goes. */
    public void breakBlock() {
        WearableBackpacks.BACKPACK.onBlockBreak(this, this);
        func_145831_w().func_175655_b(func_174877_v(), false);
    }
}
