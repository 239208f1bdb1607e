// Stand-in for Wearable Backpacks' ContainerBackpack: the backpack grid over the player's inventory (patched by the coremod).
package net.mcft.copy.backpacks.container;

import net.mcft.copy.backpacks.api.IBackpack;
import net.mcft.copy.backpacks.api.IBackpackData;
import net.mcft.copy.backpacks.misc.BackpackDataItems;
import net.mcft.copy.backpacks.misc.BackpackSize;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

public class ContainerBackpack extends Container {

    private final EntityPlayer player;
    public ItemStackHandler items;
    public BackpackSize size;
    public IBackpack backpack;
    public IBackpackData data;

    /** Server side: the worn or placed backpack. */
    public ContainerBackpack(EntityPlayer player, IBackpack backpack) {
        this.player = player;
        this.backpack = backpack;
        this.data = backpack.getData();
        this.size = ((BackpackDataItems) data).getSize();
        this.items = ((BackpackDataItems) data).getItems(player.field_70170_p, player);
        setupSlots();
    }

    /** Client side: from what the server's writeToNBT wrote. */
    public ContainerBackpack(EntityPlayer player, NBTTagCompound nbt) {
        this.player = player;
        this.size = BackpackSize.parse(nbt.func_74781_a("size"));
        BackpackDataItems clientData = new BackpackDataItems(size);
        this.data = clientData;
        this.items = clientData.getItems();
        setupSlots();
    }

    public void writeToNBT(NBTTagCompound nbt) {
        nbt.func_74782_a("size", size.serializeNBT());
    }

    protected void setupSlots() {
        setupBackpackSlots();
        int x = 8 + getWidth() * 9 - 81;
        int y = getBorderTop() + size.getRows() * 18 + 14;
        for (int i = 0; i < 36; i++) {
            // Rows of the main inventory (slots 9-35), then the hotbar (0-8) 4 pixels lower.
            int slot = (i + 9) % 36;
            func_75146_a(new Slot(player.field_71071_by, slot, x + (i % 9) * 18, y + (i / 9) * 18 + (i / 27) * 4));
        }
    }

    protected void setupBackpackSlots() {
        for (int row = 0; row < size.getRows(); row++) {
            for (int column = 0; column < size.getColumns(); column++) {
                func_75146_a(new SlotItemHandler(items, column + row * size.getColumns(),
                        getContainerInvXOffset() + 1 + column * 18, getBorderTop() + 1 + row * 18));
            }
        }
    }

    /** Columns of the wider of the backpack grid and the player's inventory. */
    private int getWidth() {
        return Math.max(9, size.getColumns());
    }

    public int getContainerInvXOffset() {
        return 7 + (getWidth() - size.getColumns()) * 9;
    }

    public int getBorderTop() {
        return 17;
    }

    /** Shift-click: backpack slots go to the player, the player's slots into the backpack. */
    @Override
    public ItemStack func_82846_b(EntityPlayer player, int index) {
        Slot slot = field_75151_b.get(index);
        ItemStack stack = slot.func_75211_c();
        if (stack.func_190926_b()) return ItemStack.field_190927_a;
        ItemStack original = stack.func_77946_l();
        int backpackSlots = size.getColumns() * size.getRows();
        boolean moved = index < backpackSlots
                ? this.func_75135_a(stack, backpackSlots, field_75151_b.size(), true)
                : this.func_75135_a(stack, 0, backpackSlots, false);
        if (!moved) return ItemStack.field_190927_a;
        if (stack.func_190926_b()) slot.func_75215_d(ItemStack.field_190927_a);
        else slot.func_75218_e();
        return original;
    }
}
