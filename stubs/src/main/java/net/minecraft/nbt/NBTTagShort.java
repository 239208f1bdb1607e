// Stand-in for Minecraft 1.12.2's NBTTagShort: a short tag (type id 2).
package net.minecraft.nbt;

public class NBTTagShort extends NBTPrimitive {

    public NBTTagShort(short value) {
        super(value);
    }

    @Override
    public byte getId() {
        return 2;
    }

    @Override
    public NBTTagShort func_74737_b() {
        return new NBTTagShort((short) value);
    }
}
