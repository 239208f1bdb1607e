// Stand-in for Wearable Backpacks' BackpackDataItems: a backpack's items, in the NBT form of TieredBackpackData.
package net.mcft.copy.backpacks.misc;

import net.mcft.copy.backpacks.api.IBackpackData;
import net.mcft.copy.backpacks.misc.util.NbtUtils;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.items.ItemStackHandler;

public class BackpackDataItems implements IBackpackData {

    private final BackpackSize size;
    private ItemStackHandler _items;
    private String lootTable;
    private long lootTableSeed;

    public BackpackDataItems(BackpackSize size) {
        this.size = size;
    }

    public BackpackSize getSize() {
        return size;
    }

    public ItemStackHandler getItems() {
        return getItems(null, null);
    }

    /** Made on first use; pending loot is rolled only when a world is given. */
    public ItemStackHandler getItems(World world, EntityPlayer player) {
        if (_items == null) {
            _items = new ItemStackHandler(size.getColumns() * size.getRows());
            if (lootTable != null && world != null) {
                generateLoot(_items, lootTable, lootTableSeed, world, player);
                lootTable = null;
            }
        }
        return _items;
    }

    public NBTBase serializeNBT() {
        return NbtUtils.createCompound("size", size.serializeNBT(),
                "items", _items != null ? _items.serializeNBT() : null,
                "LootTable", lootTable,
                "LootTableSeed", lootTable != null ? (Long) lootTableSeed : null);
    }

    public void deserializeNBT(NBTBase nbt) {
        NBTTagCompound compound = (NBTTagCompound) nbt;
        if (compound.func_74764_b("items")) {
            getItems().deserializeNBT(compound.func_74775_l("items"));
        } else if (compound.func_74764_b("LootTable")) {
            lootTable = compound.func_74779_i("LootTable");
            lootTableSeed = compound.func_74763_f("LootTableSeed");
        }
    }

    /** The host has no loot tables, so rolling one adds nothing. */
    public static void generateLoot(ItemStackHandler items, String table, long seed, World world, EntityPlayer player) {
    }
}
