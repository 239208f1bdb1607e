// Stand-in for Minecraft 1.12.2's Slot: one slot of an inventory shown in a container.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

public class Slot {

    private final IInventory inventory;
    private final int index;
    public int slotNumber;
    public int xPos;
    public int yPos;

    public Slot(IInventory inventory, int index, int x, int y) {
        this.inventory = inventory;
        this.index = index;
        this.xPos = x;
        this.yPos = y;
    }

    public ItemStack func_75211_c() {
        return inventory.func_70301_a(index);
    }

    public boolean func_75214_a(ItemStack stack) {
        return true;
    }

    public void func_75215_d(ItemStack stack) {
        inventory.func_70299_a(index, stack);
        func_75218_e();
    }

    /**
     * Minecraft's marks the inventory dirty here.
     */
    public void func_75218_e() {
    }

    public int func_75219_a() {
        // Minecraft returns the inventory's stack limit instead.
        return 64;
    }

    public int func_178170_b(ItemStack stack) {
        return func_75219_a();
    }
}
