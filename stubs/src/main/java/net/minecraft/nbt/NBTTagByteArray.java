// Stand-in for Minecraft 1.12.2's NBTTagByteArray: a byte[] tag (type id 7).
package net.minecraft.nbt;

import java.util.Arrays;

public class NBTTagByteArray extends NBTBase {

    private final byte[] data;

    public NBTTagByteArray(byte[] data) {
        this.data = data;
    }

    @Override
    public byte getId() {
        return 7;
    }

    @Override
    public NBTTagByteArray func_74737_b() {
        return new NBTTagByteArray(data.clone());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTTagByteArray && Arrays.equals(data, ((NBTTagByteArray) o).data);
    }

    @Override
    public int hashCode() {
        // Hashes only the bytes, unlike Minecraft, which also XORs in the type id.
        return Arrays.hashCode(data);
    }
}
