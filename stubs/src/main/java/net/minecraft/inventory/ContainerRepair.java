// Stand-in for Minecraft 1.12.2's ContainerRepair (the anvil screen): the anvil's world and position.
package net.minecraft.inventory;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class ContainerRepair extends Container {

    private final World field_82860_h;
    private final BlockPos field_178156_j;

    public ContainerRepair(World world, BlockPos pos) {
        this.field_82860_h = world;
        this.field_178156_j = pos;
    }
}
