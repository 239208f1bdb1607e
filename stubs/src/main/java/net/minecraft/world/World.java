// Stand-in for Minecraft 1.12.2's World: side, the loaded entities and a sparse map of named blocks.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;

public class World {

    public final boolean field_72995_K;
    public final List<Entity> loadedEntityList = new ArrayList<>();
    private final Map<String, String> blocks = new HashMap<>();

    public World(boolean isRemote) {
        field_72995_K = isRemote;
    }

    public boolean func_72838_d(Entity entity) {
        entity.field_70170_p = this;
        if (!loadedEntityList.contains(entity)) loadedEntityList.add(entity);
        return true;
    }

    public <T extends Entity> List<T> func_72872_a(Class<? extends T> type, AxisAlignedBB box) {
        List<T> found = new ArrayList<>();
        for (Entity entity : loadedEntityList) {
            AxisAlignedBB b = entity.getEntityBoundingBox();
            if (type.isInstance(entity) && b.field_72336_d > box.field_72340_a && b.field_72340_a < box.field_72336_d
                    && b.field_72337_e > box.field_72338_b && b.field_72338_b < box.field_72337_e
                    && b.field_72334_f > box.field_72339_c && b.field_72339_c < box.field_72334_f)
                found.add(type.cast(entity));
        }
        return found;
    }

    /** Turns the block to air, dropping its item when asked; false when it already was air. */
    public boolean func_175655_b(BlockPos pos, boolean dropBlock) {
        String id = blocks.remove(key(pos));
        if (id == null) return false;
        Item item = Item.func_111206_d(id);
        if (dropBlock && item != null)
            func_72838_d(new EntityItem(this, pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D, new ItemStack(item)));
        return true;
    }

    /** Host: places a block by its id ("minecraft:anvil"); air removes it. */
    public void setBlock(BlockPos pos, String id) {
        if ("minecraft:air".equals(id)) blocks.remove(key(pos));
        else blocks.put(key(pos), id);
    }

    /** Host: the id of the block at pos, "minecraft:air" when none. */
    public String getBlock(BlockPos pos) {
        return blocks.getOrDefault(key(pos), "minecraft:air");
    }

    private static String key(BlockPos pos) {
        return pos.func_177958_n() + "," + pos.func_177956_o() + "," + pos.func_177952_p();
    }
}
