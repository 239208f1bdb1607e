// Stand-in for Minecraft 1.12.2's Container: slots, add slot, merge, shift-click and the vanilla pickup clicks.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;

public class Container {

    public List<Slot> field_75151_b = new ArrayList<>();

    protected Slot func_75146_a(Slot slot) {
        slot.slotNumber = field_75151_b.size();
        field_75151_b.add(slot);
        return slot;
    }

    /** Shift-click; nothing moves by default. */
    public ItemStack func_82846_b(EntityPlayer player, int index) {
        return ItemStack.field_190927_a;
    }

    /**
     * Moves the stack into slots [start, end) (backwards when reverse): first tops up matching
     * stacks, then puts the rest into the first empty slot that takes it. True when anything moved.
     */
    protected boolean func_75135_a(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int step = reverse ? -1 : 1;
        if (stack.func_77985_e()) {
            for (int i = reverse ? end - 1 : start; !stack.func_190926_b() && i >= start && i < end; i += step) {
                Slot slot = field_75151_b.get(i);
                ItemStack in = slot.func_75211_c();
                int n = Math.min(stack.func_190916_E(), limit(slot, stack) - in.func_190916_E());
                if (!in.func_190926_b() && n > 0 && ItemHandlerHelper.canItemStacksStack(stack, in)) {
                    stack.func_190918_g(n);
                    in.func_190917_f(n);
                    slot.func_75215_d(in);
                    moved = true;
                }
            }
        }
        for (int i = reverse ? end - 1 : start; !stack.func_190926_b() && i >= start && i < end; i += step) {
            Slot slot = field_75151_b.get(i);
            if (slot.func_75211_c().func_190926_b() && slot.func_75214_a(stack) && limit(slot, stack) > 0) {
                slot.func_75215_d(stack.func_77979_a(limit(slot, stack)));
                return true;
            }
        }
        return moved;
    }

    /** A slot holds at most the smaller of its own limit for the stack and the stack's max size. */
    private static int limit(Slot slot, ItemStack stack) {
        return Math.min(slot.func_178170_b(stack), stack.func_77976_d());
    }

    /**
     * PICKUP: left takes, places, merges or swaps the whole stack; right takes half or places one.
     * QUICK_MOVE: shift-clicks the slot until nothing more moves. Other clicks do nothing.
     */
    public ItemStack func_184996_a(int slotId, int dragType, ClickType clickType, EntityPlayer player) {
        if (slotId < 0 || slotId >= field_75151_b.size()) {
            return ItemStack.field_190927_a;
        }
        Slot slot = field_75151_b.get(slotId);
        ItemStack in = slot.func_75211_c();
        ItemStack result = ItemStack.field_190927_a;
        if (clickType == ClickType.QUICK_MOVE) {
            for (int before = Integer.MAX_VALUE; in.func_190916_E() < before; in = slot.func_75211_c()) {
                before = in.func_190916_E();
                ItemStack moved = func_82846_b(player, slotId);
                if (moved.func_190926_b()) {
                    break;
                }
                result = moved.func_77946_l();
            }
            return result;
        }
        if (clickType != ClickType.PICKUP || dragType > 1) {
            return result;
        }
        boolean left = dragType == 0;
        InventoryPlayer inventory = player.field_71071_by;
        ItemStack cursor = inventory.func_70445_o();
        result = in.func_77946_l();
        if (in.func_190926_b()) {
            if (!cursor.func_190926_b() && slot.func_75214_a(cursor)) {
                slot.func_75215_d(cursor.func_77979_a(Math.min(left ? cursor.func_190916_E() : 1, limit(slot, cursor))));
            }
        } else if (cursor.func_190926_b()) {
            cursor = in.func_77979_a(left ? in.func_190916_E() : (in.func_190916_E() + 1) / 2);
            slot.func_75215_d(in.func_190926_b() ? ItemStack.field_190927_a : in);
        } else if (slot.func_75214_a(cursor)) {
            if (ItemHandlerHelper.canItemStacksStack(cursor, in)) {
                int n = Math.min(left ? cursor.func_190916_E() : 1, limit(slot, cursor) - in.func_190916_E());
                if (n > 0) {
                    cursor.func_190918_g(n);
                    in.func_190917_f(n);
                    slot.func_75215_d(in);
                }
            } else if (cursor.func_190916_E() <= limit(slot, cursor)) {
                slot.func_75215_d(cursor);
                cursor = in;
            }
        }
        inventory.func_70437_b(cursor.func_190926_b() ? ItemStack.field_190927_a : cursor);
        return result;
    }
}
