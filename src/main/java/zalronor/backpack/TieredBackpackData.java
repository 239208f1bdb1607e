/*
 * Backpack data whose item storage is a TieredItemStackHandler with raised stack caps. The handler
 * is created lazily with columns times rows slots, and a pending loot table is rolled into it the
 * first time it is created with a world. Saving writes the size together with the items once they
 * exist, or the pending loot table and seed, and loading restores whichever of these was saved.
 */
package zalronor.backpack;

import net.mcft.copy.backpacks.misc.BackpackDataItems;
import net.mcft.copy.backpacks.misc.BackpackSize;
import net.mcft.copy.backpacks.misc.util.NbtUtils;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.items.ItemStackHandler;

public class TieredBackpackData extends BackpackDataItems {

    private final BackpackSize size;
    private final int stackCap;
    private final int unstackableCap;
    /**
     * Null until first requested; setLootTable is allowed only while it is null.
     */
    private TieredItemStackHandler items;
    /**
     * Pending loot table; cleared once the loot has been generated.
     */
    private String lootTable;
    private long lootTableSeed;

    public TieredBackpackData(BackpackSize size, int stackCap, int unstackableCap) {
        super(size);
        this.size = size;
        this.stackCap = stackCap;
        this.unstackableCap = unstackableCap;
    }

    @Override
    public BackpackSize getSize() {
        return size;
    }

    @Override
    public ItemStackHandler getItems() {
        // Passes no world, so this call never rolls loot.
        return this.getItems(null, null);
    }

    @Override
    public TieredItemStackHandler getItems(World world, EntityPlayer player) {
        if (items == null) {
            // Example: a size of 9 columns by 6 rows gives 54 slots.
            items = new TieredItemStackHandler(size.getColumns() * size.getRows(), stackCap, unstackableCap);
            if (lootTable != null && world != null) {
                BackpackDataItems.generateLoot(items, lootTable, lootTableSeed, world, player);
                // Clearing the table keeps it from being saved again, so the loot is rolled only
                // once.
                lootTable = null;
            }
        }
        return items;
    }

    public void setLootTable(String lootTable, long lootTableSeed) {
        // A loot table can be set only before the inventory exists.
        if (items != null) throw new UnsupportedOperationException();
        this.lootTable = lootTable;
        this.lootTableSeed = lootTableSeed;
    }

    @Override
    public NBTBase serializeNBT() {
        // The loot table and its seed are written only while a table is pending; the stack caps
        // are not written and come from the constructor.
        return NbtUtils.createCompound("size", size.serializeNBT(),
                "items", items != null ? items.serializeNBT() : null,
                "LootTable", lootTable,
                "LootTableSeed", lootTable != null ? lootTableSeed : null);
    }

    public void deserializeNBT(NBTBase nbt) {
        NBTTagCompound compound = (NBTTagCompound) nbt;
        // Saved items take priority over a saved loot table. The handler is created through
        // getItems() without a world, so no loot is rolled while loading, and the size is not read
        // back.
        if (compound.func_74764_b("items")) {
            getItems().deserializeNBT(compound.func_74775_l("items"));
        } else if (compound.func_74764_b("LootTable")) {
            lootTable = compound.func_74779_i("LootTable");
            lootTableSeed = compound.func_74763_f("LootTableSeed");
        }
    }
}
