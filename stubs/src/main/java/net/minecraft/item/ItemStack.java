// Stand-in for Minecraft 1.12.2's ItemStack: item, count, metadata and tag; NBT form {id, Count (byte), Damage, tag}.
package net.minecraft.item;

import java.util.Objects;

import net.minecraft.nbt.NBTTagByte;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;

public final class ItemStack {

    public static final ItemStack field_190927_a = new ItemStack((Item) null);
    private static final Item AIR = Item.func_111206_d("minecraft:air");

    private final Item item;
    private int count;
    private final int meta;
    private NBTTagCompound tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this(item, count, 0);
    }

    public ItemStack(Item item, int count, int meta) {
        this.item = item;
        this.count = count;
        this.meta = Math.max(0, meta);
    }

    /** Reads what func_77955_b wrote; an unknown id gives an empty stack. */
    public ItemStack(NBTTagCompound nbt) {
        this(Item.func_111206_d(nbt.func_74779_i("id")), (byte) nbt.func_74762_e("Count"), (short) nbt.func_74762_e("Damage"));
        if (nbt.func_150297_b("tag", 10)) {
            tag = nbt.func_74775_l("tag").func_74737_b();
        }
    }

    public NBTTagCompound func_77955_b(NBTTagCompound nbt) {
        ResourceLocation id = func_77973_b().getRegistryName();
        nbt.func_74778_a("id", id == null ? "minecraft:air" : id.toString());
        nbt.func_74782_a("Count", new NBTTagByte((byte) count));
        nbt.func_74777_a("Damage", (short) meta);
        if (tag != null) {
            nbt.func_74782_a("tag", tag.func_74737_b());
        }
        return nbt;
    }

    public boolean func_190926_b() {
        return this == field_190927_a || item == null || item == AIR || count <= 0;
    }

    /** The item; air for an empty stack. */
    public Item func_77973_b() {
        return func_190926_b() ? AIR : item;
    }

    public int func_77960_j() {
        return meta;
    }

    public int func_190916_E() {
        return func_190926_b() ? 0 : count;
    }

    public void func_190920_e(int count) {
        this.count = count;
    }

    public void func_190917_f(int n) {
        count += n;
    }

    public void func_190918_g(int n) {
        count -= n;
    }

    public ItemStack func_77946_l() {
        if (func_190926_b()) {
            return field_190927_a;
        }
        ItemStack copy = new ItemStack(item, count, meta);
        copy.tag = tag == null ? null : tag.func_74737_b();
        return copy;
    }

    public NBTTagCompound func_77978_p() {
        return tag;
    }

    public void func_77982_d(NBTTagCompound tag) {
        this.tag = tag;
    }

    public int func_77976_d() {
        return func_77973_b().getItemStackLimit();
    }

    public boolean func_77985_e() {
        // Ignores damage; in Minecraft a damaged damageable stack never stacks.
        return func_77976_d() > 1;
    }

    /** Takes up to n off this stack and returns them as a new stack. */
    public ItemStack func_77979_a(int n) {
        int taken = Math.min(n, func_190916_E());
        ItemStack split = func_77946_l();
        split.func_190920_e(taken);
        func_190918_g(taken);
        return split;
    }

    /** The tag's display.Name, else the item's name. */
    public String func_82833_r() {
        NBTTagCompound display = tag == null ? null : tag.func_74775_l("display");
        if (display != null && display.func_150297_b("Name", 8)) {
            return display.func_74779_i("Name");
        }
        return func_77973_b().getItemStackDisplayName(this);
    }

    /** Both empty, or both non-empty with equal tags. */
    public static boolean func_77970_a(ItemStack a, ItemStack b) {
        if (a.func_190926_b() || b.func_190926_b()) {
            return a.func_190926_b() && b.func_190926_b();
        }
        // Compares tags only; under Forge, Minecraft also compares capabilities.
        return Objects.equals(a.tag, b.tag);
    }
}
