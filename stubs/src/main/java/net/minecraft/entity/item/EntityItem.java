// Stand-in for Minecraft 1.12.2's EntityItem: a stack lying in the world, picked up by colliding players.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class EntityItem extends Entity {

    private final ItemStack item;
    public int pickupDelay;

    public EntityItem(World world, double x, double y, double z, ItemStack stack) {
        super(world);
        width = height = 0.25F;
        func_70107_b(x, y, z);
        item = stack;
    }

    public ItemStack func_92059_d() {
        return item;
    }

    public void func_174867_a(int ticks) {
        pickupDelay = ticks;
    }

    public void func_174869_p() {
        pickupDelay = 10;
    }

    @Override
    public void func_70100_b_(EntityPlayer player) {
        // Fires no Forge pickup event and ignores the item's owner, unlike Minecraft.
        if (field_70170_p.field_72995_K || pickupDelay > 0) return;
        player.field_71071_by.func_70441_a(item);
        if (item.func_190926_b()) setDead();
    }
}
