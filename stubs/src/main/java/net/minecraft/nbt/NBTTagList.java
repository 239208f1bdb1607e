// Stand-in for Minecraft 1.12.2's NBTTagList: a list of tags of one type (type id 9).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {

    private final List<NBTBase> tags = new ArrayList<>();
    private byte tagType;

    /** Appends the tag; a tag of another type than the list's elements is left out. */
    public void func_74742_a(NBTBase tag) {
        if (tagType == 0) {
            tagType = tag.getId();
        } else if (tagType != tag.getId()) {
            // A mismatched tag is dropped silently here, while Minecraft logs a warning before
            // dropping it.
            return;
        }
        tags.add(tag);
    }

    public int func_74745_c() {
        return tags.size();
    }

    public byte getTagType() {
        return tagType;
    }

    public String func_150307_f(int i) {
        NBTBase tag = i >= 0 && i < tags.size() ? tags.get(i) : null;
        return tag instanceof NBTTagString ? ((NBTTagString) tag).getString() : "";
    }

    public NBTTagCompound func_150305_b(int i) {
        NBTBase tag = i >= 0 && i < tags.size() ? tags.get(i) : null;
        return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
    }

    @Override
    public byte getId() {
        return 9;
    }

    @Override
    public NBTTagList func_74737_b() {
        NBTTagList copy = new NBTTagList();
        for (NBTBase tag : tags) {
            copy.func_74742_a(tag.func_74737_b());
        }
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTTagList && tags.equals(((NBTTagList) o).tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
