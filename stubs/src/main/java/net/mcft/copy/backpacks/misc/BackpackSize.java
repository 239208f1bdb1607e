// Stand-in for Wearable Backpacks' BackpackSize: a backpack's grid, saved as {columns, rows}.
package net.mcft.copy.backpacks.misc;

import net.mcft.copy.backpacks.misc.util.NbtUtils;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;

public class BackpackSize {

    private final int columns;
    private final int rows;

    public BackpackSize(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    public NBTBase serializeNBT() {
        return NbtUtils.createCompound("columns", columns, "rows", rows);
    }

    /** Throws when the tag is null or no compound. */
    public static BackpackSize parse(NBTBase tag) {
        NBTTagCompound compound = (NBTTagCompound) tag;
        return new BackpackSize(compound.func_74762_e("columns"), compound.func_74762_e("rows"));
    }
}
