// Stand-in for Minecraft 1.12.2's EntityXPOrb: experience that a colliding player collects.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class EntityXPOrb extends Entity {

    public final int xpValue;

    public EntityXPOrb(World world, double x, double y, double z, int xpValue) {
        super(world);
        width = height = 0.5F;
        func_70107_b(x, y, z);
        this.xpValue = xpValue;
    }

    @Override
    public void func_70100_b_(EntityPlayer player) {
        if (field_70170_p.field_72995_K || !field_70170_p.loadedEntityList.contains(this)) return;
        // Minecraft also checks pickup cooldowns and raises levels here.
        player.experienceTotal += xpValue;
        setDead();
    }
}
