// Stand-in for Minecraft 1.12.2's TileEntity: a block entity with its world and position.
package net.minecraft.tileentity;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class TileEntity {

    private World world;
    private BlockPos pos;
    /** Host: set by markDirty, so a run can see that the block entity wants saving. */
    public boolean dirty;

    public World func_145831_w() {
        return world;
    }

    public BlockPos func_174877_v() {
        return pos;
    }

    public void func_70296_d() {
        dirty = true;
    }

    /** Host: places the block entity. */
    public void setWorldAndPos(World world, BlockPos pos) {
        this.world = world;
        this.pos = pos;
    }
}
