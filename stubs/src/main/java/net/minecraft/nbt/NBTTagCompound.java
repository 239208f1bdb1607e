// Stand-in for Minecraft 1.12.2's NBTTagCompound: named tags (type id 10) with the getters' defaults.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NBTTagCompound extends NBTBase {

    /**
     * Keys iterate in insertion order here, while Minecraft's compound keeps its tags in a
     * HashMap, so its key order is unspecified.
     */
    private final Map<String, NBTBase> tags = new LinkedHashMap<>();

    public Set<String> func_150296_c() {
        return tags.keySet();
    }

    public boolean func_74764_b(String key) {
        return tags.containsKey(key);
    }

    /** Present and of that type id; 99 stands for any number. */
    public boolean func_150297_b(String key, int type) {
        NBTBase tag = tags.get(key);
        return tag != null && (tag.getId() == type || type == 99 && tag instanceof NBTPrimitive);
    }

    public NBTBase func_74781_a(String key) {
        return tags.get(key);
    }

    public void func_74782_a(String key, NBTBase value) {
        tags.put(key, value);
    }

    public void func_82580_o(String key) {
        tags.remove(key);
    }

    public void func_74778_a(String key, String value) {
        tags.put(key, new NBTTagString(value));
    }

    public void func_74768_a(String key, int value) {
        tags.put(key, new NBTTagInt(value));
    }

    public void func_74777_a(String key, short value) {
        tags.put(key, new NBTTagShort(value));
    }

    public void func_74757_a(String key, boolean value) {
        tags.put(key, new NBTTagByte((byte) (value ? 1 : 0)));
    }

    public String func_74779_i(String key) {
        NBTBase tag = tags.get(key);
        return tag instanceof NBTTagString ? ((NBTTagString) tag).getString() : "";
    }

    public int func_74762_e(String key) {
        return (int) func_74763_f(key);
    }

    public long func_74763_f(String key) {
        NBTBase tag = tags.get(key);
        return tag instanceof NBTPrimitive ? ((NBTPrimitive) tag).value : 0;
    }

    public boolean func_74767_n(String key) {
        return (byte) func_74763_f(key) != 0;
    }

    public NBTTagCompound func_74775_l(String key) {
        NBTBase tag = tags.get(key);
        return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
    }

    /** The list, or a new detached one when absent or holding other elements than elementType. */
    public NBTTagList func_150295_c(String key, int elementType) {
        NBTBase tag = tags.get(key);
        if (tag instanceof NBTTagList) {
            NBTTagList list = (NBTTagList) tag;
            if (list.func_74745_c() == 0 || list.getTagType() == elementType) {
                return list;
            }
        }
        return new NBTTagList();
    }

    @Override
    public byte getId() {
        return 10;
    }

    @Override
    public NBTTagCompound func_74737_b() {
        NBTTagCompound copy = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> e : tags.entrySet()) {
            copy.tags.put(e.getKey(), e.getValue().func_74737_b());
        }
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTTagCompound && tags.equals(((NBTTagCompound) o).tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
