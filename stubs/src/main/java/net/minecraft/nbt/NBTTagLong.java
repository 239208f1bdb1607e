// Stand-in for Minecraft 1.12.2's NBTTagLong: a long tag (type id 4).
package net.minecraft.nbt;

public class NBTTagLong extends NBTPrimitive {

    public NBTTagLong(long value) {
        super(value);
    }

    @Override
    public byte getId() {
        return 4;
    }

    @Override
    public NBTTagLong func_74737_b() {
        return new NBTTagLong(value);
    }
}
