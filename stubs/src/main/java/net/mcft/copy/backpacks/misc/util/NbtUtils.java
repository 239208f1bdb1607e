// Stand-in for Wearable Backpacks' NbtUtils: builds a compound from key/value pairs.
package net.mcft.copy.backpacks.misc.util;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagInt;
import net.minecraft.nbt.NBTTagLong;
import net.minecraft.nbt.NBTTagString;

public final class NbtUtils {

    private NbtUtils() {}

    /** Pairs whose value is null are left out. */
    public static NBTTagCompound createCompound(Object... keyValue) {
        NBTTagCompound compound = new NBTTagCompound();
        for (int i = 0; i < keyValue.length; i += 2) {
            Object value = keyValue[i + 1];
            if (value == null) continue;
            NBTBase tag;
            // Only NBT tags, strings, ints and longs convert here; Wearable Backpacks' NbtUtils
            // accepts more value types.
            if (value instanceof NBTBase) tag = (NBTBase) value;
            else if (value instanceof String) tag = new NBTTagString((String) value);
            else if (value instanceof Integer) tag = new NBTTagInt((Integer) value);
            else if (value instanceof Long) tag = new NBTTagLong((Long) value);
            else throw new IllegalArgumentException("Unsupported NBT value " + value);
            compound.func_74782_a((String) keyValue[i], tag);
        }
        return compound;
    }
}
