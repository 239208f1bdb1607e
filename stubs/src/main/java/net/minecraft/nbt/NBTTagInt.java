// Stand-in for Minecraft 1.12.2's NBTTagInt: a int tag (type id 3).
package net.minecraft.nbt;

public class NBTTagInt extends NBTPrimitive {

    public NBTTagInt(int value) {
        super(value);
    }

    @Override
    public byte getId() {
        return 3;
    }

    @Override
    public NBTTagInt func_74737_b() {
        return new NBTTagInt((int) value);
    }
}
