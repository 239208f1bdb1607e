// Stand-in for Minecraft 1.12.2's NBTBase: a tag with a type id and a deep copy.
package net.minecraft.nbt;

public abstract class NBTBase {

    /** 1 byte, 2 short, 3 int, 4 long, 7 byte[], 8 string, 9 list, 10 compound. */
    public abstract byte getId();

    public abstract NBTBase func_74737_b();
}
