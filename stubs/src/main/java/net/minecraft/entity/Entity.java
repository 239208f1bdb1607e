// Stand-in for Minecraft 1.12.2's Entity: position, motion, fall distance, box, capabilities, entity data.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public class Entity {

    public World field_70170_p;
    public double field_70165_t, field_70163_u, field_70161_v;
    public double field_70159_w, field_70181_x, field_70179_y;
    public boolean field_70133_I;
    public float field_70143_R;
    protected float width = 0.6F, height = 1.8F;
    protected UUID uuid = UUID.randomUUID();
    private NBTTagCompound entityData;
    private final List<ICapabilityProvider> capabilities = new ArrayList<>();

    public Entity(World world) {
        field_70170_p = world;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<Entity>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities.addAll(event.getCapabilities().values());
    }

    public UUID func_110124_au() {
        return uuid;
    }

    public World func_130014_f_() {
        return field_70170_p;
    }

    public void func_70107_b(double x, double y, double z) {
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
    }

    public float func_70047_e() {
        return height * 0.85F;
    }

    public void func_70100_b_(EntityPlayer player) {
    }

    /**
     * Built from the position on every call here, whereas Minecraft keeps a stored box that
     * setPosition updates.
     */
    public AxisAlignedBB getEntityBoundingBox() {
        double w = width / 2.0D;
        return new AxisAlignedBB(field_70165_t - w, field_70163_u, field_70161_v - w,
            field_70165_t + w, field_70163_u + height, field_70161_v + w);
    }

    public NBTTagCompound getEntityData() {
        if (entityData == null) entityData = new NBTTagCompound();
        return entityData;
    }

    public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
        for (ICapabilityProvider provider : capabilities)
            if (provider.hasCapability(capability, facing)) return true;
        return false;
    }

    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        for (ICapabilityProvider provider : capabilities)
            if (provider.hasCapability(capability, facing)) return provider.getCapability(capability, facing);
        return null;
    }

    /** Host: takes the entity out of its world. */
    public void setDead() {
        // Removes the entity from the list at once, whereas Minecraft's setDead only sets isDead
        // and the world unloads it on a later tick.
        if (field_70170_p != null) field_70170_p.loadedEntityList.remove(this);
    }
}
