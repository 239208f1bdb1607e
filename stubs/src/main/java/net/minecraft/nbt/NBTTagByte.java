// Stand-in for Minecraft 1.12.2's NBTTagByte: a byte tag (type id 1).
package net.minecraft.nbt;

public class NBTTagByte extends NBTPrimitive {

    public NBTTagByte(byte value) {
        super(value);
    }

    @Override
    public byte getId() {
        return 1;
    }

    @Override
    public NBTTagByte func_74737_b() {
        return new NBTTagByte((byte) value);
    }
}
