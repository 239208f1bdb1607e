// Stand-in for Minecraft 1.12.2's EntityArrow: a flying arrow.
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.IProjectile;
import net.minecraft.world.World;

public class EntityArrow extends Entity implements IProjectile {

    public EntityArrow(World world) {
        super(world);
        width = height = 0.5F;
    }
}
