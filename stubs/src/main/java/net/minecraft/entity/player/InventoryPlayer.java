// Stand-in for Minecraft 1.12.2's InventoryPlayer: 41 slots (0-35 main, 36-39 armour, 40 off-hand) and the cursor stack.
package net.minecraft.entity.player;

import java.util.Arrays;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public class InventoryPlayer implements IInventory {

    private final ItemStack[] slots = new ItemStack[41];
    private ItemStack cursor = ItemStack.field_190927_a;

    public InventoryPlayer() {
        Arrays.fill(slots, ItemStack.field_190927_a);
    }

    public int func_70302_i_() {
        return slots.length;
    }

    public ItemStack func_70301_a(int index) {
        return slots[index];
    }

    public void func_70299_a(int index, ItemStack stack) {
        slots[index] = stack;
    }

    public ItemStack func_70445_o() {
        return cursor;
    }

    public void func_70437_b(ItemStack stack) {
        cursor = stack;
    }

    /** Merges into matching main-inventory stacks, then fills empty ones; true when all of it went in. */
    public boolean func_70441_a(ItemStack stack) {
        if (stack.func_190926_b()) return false;
        int max = Math.min(64, stack.func_77976_d());
        // Skips Minecraft's preference for the held and off-hand stacks and sets no pickup
        // animations.
        for (int i = 0; i < 36 && !stack.func_190926_b(); i++) {
            ItemStack s = slots[i];
            if (s.func_190926_b() || s.func_77973_b() != stack.func_77973_b() || s.func_77960_j() != stack.func_77960_j()
                    || !ItemStack.func_77970_a(s, stack)) continue;
            int n = Math.min(stack.func_190916_E(), max - s.func_190916_E());
            if (n <= 0) continue;
            s.func_190917_f(n);
            stack.func_190918_g(n);
        }
        for (int i = 0; i < 36 && !stack.func_190926_b(); i++)
            if (slots[i].func_190926_b()) slots[i] = stack.func_77979_a(max);
        return stack.func_190926_b();
    }
}
