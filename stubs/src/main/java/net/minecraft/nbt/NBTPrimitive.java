// Stand-in for Minecraft 1.12.2's NBTPrimitive: the numeric tags, held as a long.
package net.minecraft.nbt;

public abstract class NBTPrimitive extends NBTBase {

    final long value;

    NBTPrimitive(long value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((NBTPrimitive) o).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value) + getId();
    }
}
