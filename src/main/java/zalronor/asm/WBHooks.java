/*
 * Static hooks that adapt another mod's backpack items, containers and placed backpacks to this
 * mod's tiers. Tier and gem data come from BackpackNbt, while the container's internal fields
 * ("items", "size", "backpack", "data") and a few of its methods are reached by reflection through
 * findField and findMethod. For containers, the items handler is first swapped for a
 * TieredItemStackHandler sized from the container's BackpackSize, then SlotTieredBackpack slots
 * are laid over it. After that, merging and clicking respect each slot's tier cap rather than the
 * normal stack size. Reflection failures are swallowed, and the hook returns false, null, the
 * unchanged handler, or nothing.
 */
package zalronor.asm;

import zalronor.backpack.BackpackNbt;
import zalronor.backpack.BackpackTier;
import zalronor.backpack.GemColor;
import zalronor.backpack.SlotTieredBackpack;
import zalronor.backpack.TieredBackpackData;
import zalronor.backpack.TieredItemStackHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import net.mcft.copy.backpacks.api.IBackpack;
import net.mcft.copy.backpacks.api.IBackpackData;
import net.mcft.copy.backpacks.misc.BackpackDataItems;
import net.mcft.copy.backpacks.misc.BackpackSize;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.Vec3i;
import net.minecraft.world.World;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;

@SuppressWarnings("unchecked")
public final class WBHooks {

    /**
     * NBT keys that carry the handler's caps in the container's GUI data; writeTieredContainerData
     * writes them and setupClientTieredItems reads them.
     */
    private static final String TAG_GUI_STACK_CAP = "ZalroNorStackCap";
    private static final String TAG_GUI_UNSTACKABLE_CAP = "ZalroNorUnstackableCap";

    private WBHooks() {}

    public static boolean canUnequip(ItemStack stack) {
        return BackpackNbt.getTier(stack).canSafeUnequip();
    }

    /**
     * Builds backpack data from the stack's tier: the tier is written back onto the stack, then a
     * handler with the tier's size and caps is filled from any stored data; without stored data
     * the backpack starts empty.
     */
    public static IBackpackData createTieredData(ItemStack stack) {
        BackpackTier tier = BackpackNbt.getTier(stack);
        BackpackNbt.applyTier(stack, tier);
        TieredBackpackData data = new TieredBackpackData(tier.getSize(), tier.getStackCap(), tier.getUnstackableCap());
        if (BackpackNbt.getStoredData(stack) != null) {
            data.deserializeNBT(BackpackNbt.getStoredData(stack));
        }
        return data;
    }

    /**
     * A known gem's colour overrides the tier colour, an unknown gem id falls through to the tier
     * colour, and non-backpacks get white (0xFFFFFF).
     */
    public static int getBackpackColor(ItemStack stack, int layer) {
        if (!BackpackNbt.isBackpack(stack)) return 0xFFFFFF;

        String gemId = BackpackNbt.getAppliedGemId(stack);
        if (gemId != null) {
            GemColor gem = GemColor.fromId(gemId);
            if (gem != null) return gem.getColor();
        }
        return BackpackNbt.getTier(stack).getColor();
    }

    /**
     * Empties a placed backpack into the world by dropping each non-empty slot, then the backpack
     * item itself, at the block centre. Returns true when this is done or when the stack is
     * already empty. Returns false for a non-IBackpack object, data other than BackpackDataItems,
     * or a null or remote world.
     */
    public static boolean persistPlacedBackpack(TileEntity tileEntity, Object backpackObject) {
        if (!(backpackObject instanceof IBackpack)) {
            return false;
        }

        IBackpack backpack = (IBackpack) backpackObject;
        if (backpack.getStack().func_190926_b()) {
            return true;
        }

        if (!(backpack.getData() instanceof BackpackDataItems)) {
            return false;
        }

        World world = tileEntity.func_145831_w();
        if (world == null || world.field_72995_K) {
            return false;
        }

        Vec3i pos = tileEntity.func_174877_v();
        // The 0.5 offsets centre the drops: a block at (10, 64, -3) drops items at (10.5, 64.5,
        // -2.5).
        double x = pos.func_177958_n() + 0.5D;
        double y = pos.func_177956_o() + 0.5D;
        double z = pos.func_177952_p() + 0.5D;

        ItemStackHandler items = ((BackpackDataItems) backpack.getData()).getItems();
        if (items != null) {
            for (int slot = 0; slot < items.getSlots(); slot++) {
                ItemStack slotStack = items.getStackInSlot(slot);
                if (!slotStack.func_190926_b()) {
                    // Drops a copy and then clears the slot, so the handler no longer holds the
                    // dropped items.
                    spawnItem(world, x, y, z, slotStack.func_77946_l());
                    items.setStackInSlot(slot, ItemStack.field_190927_a);
                }
            }
        }

        // The stored contents are stripped from the dropped backpack's NBT because those items
        // were already dropped one by one; keeping them would duplicate the contents.
        ItemStack preservedStack = backpack.getStack().func_77946_l();
        NBTTagCompound root = BackpackNbt.getRoot(preservedStack, false);
        if (root != null) {
            root.func_82580_o(BackpackNbt.TAG_STORED_DATA);
        }

        spawnItem(world, x, y, z, preservedStack);
        // Leaves the placed block holding no backpack, then flags the tile entity as changed.
        backpack.setStack(ItemStack.field_190927_a);
        markDirty(tileEntity);
        return true;
    }

    private static void spawnItem(World world, double x, double y, double z, ItemStack stack) {
        EntityItem entity = new EntityItem(world, x, y, z, stack);
        entity.func_174869_p();
        world.func_72838_d(entity);
    }

    /**
     * Invokes markDirty reflectively under either of its two method names; if both lookups fail,
     * nothing happens.
     */
    private static void markDirty(TileEntity tileEntity) {
        if (tileEntity == null) return;
        try {
            TileEntity.class.getMethod("func_70296_d").invoke(tileEntity);
        } catch (Exception ignored) {
            try {
                TileEntity.class.getMethod("markDirty").invoke(tileEntity);
            } catch (Exception ex) {
                // Best effort only.
            }
        }
    }

    /**
     * Adds the handler's two caps to the container's GUI data; a plain handler adds nothing, so
     * the reader falls back to the tier matching the grid size.
     */
    public static void writeTieredContainerData(Object container, NBTTagCompound data) {
        if (data == null) return;
        try {
            Field itemsField = findField(container.getClass(), "items");
            Object items = itemsField.get(container);
            if (!(items instanceof TieredItemStackHandler)) return;

            TieredItemStackHandler tieredItems = (TieredItemStackHandler) items;
            data.func_74768_a(TAG_GUI_STACK_CAP, tieredItems.getTierStackCap());
            data.func_74768_a(TAG_GUI_UNSTACKABLE_CAP, tieredItems.getUnstackableCap());
        }
        catch (Exception ignored) {
        }
    }

    /**
     * Replaces a plain items handler with a tiered one of columns x rows slots. Each cap comes
     * from the data when present as an int tag, else from the tier whose grid matches
     * the size.
     */
    public static void setupClientTieredItems(Object container, NBTTagCompound data) {
        // Null data leaves the container untouched.
        if (data == null) return;
        try {
            Field itemsField = findField(container.getClass(), "items");
            // An already tiered handler is kept, so repeated calls change nothing.
            if (itemsField.get(container) instanceof TieredItemStackHandler) {
                return;
            }

            BackpackSize size = (BackpackSize) findField(container.getClass(), "size").get(container);
            int slots = size.getColumns() * size.getRows();
            // Example: without the tag in a 9 by 6 container, the cap comes from the first tier
            // whose grid is 9 columns by 6 rows, or from NORMAL if none matches.
            int stackCap = data.func_150297_b(TAG_GUI_STACK_CAP, Constants.NBT.TAG_INT) ? data.func_74762_e(TAG_GUI_STACK_CAP) : getTierForSize(size).getStackCap();
            int unstackableCap = data.func_150297_b(TAG_GUI_UNSTACKABLE_CAP, Constants.NBT.TAG_INT) ? data.func_74762_e(TAG_GUI_UNSTACKABLE_CAP) : getTierForSize(size).getUnstackableCap();
            // The replacement starts with empty slots; nothing is copied from the previous handler
            // here.
            itemsField.set(container, new TieredItemStackHandler(slots, stackCap, unstackableCap));
        }
        catch (Exception ignored) {
        }
    }

    /**
     * Upgrades a plain handler in place and keeps its stacks; an already tiered handler is left as
     * it is.
     */
    public static void ensureTieredContainerItems(Object container) {
        try {
            Field itemsField = findField(container.getClass(), "items");
            Object items = itemsField.get(container);
            if (items instanceof TieredItemStackHandler) {
                return;
            }

            BackpackSize size = (BackpackSize) findField(container.getClass(), "size").get(container);
            upgradeContainerItems(container, itemsField, items, size);
        }
        catch (Exception ignored) {
        }
    }

    /**
     * Adds one SlotTieredBackpack per grid cell over the tiered handler. Returns false when the
     * handler could not be made tiered or reflection fails.
     */
    public static boolean setupTieredSlots(Object container) {
        try {
            Field itemsField = findField(container.getClass(), "items");
            Object items = itemsField.get(container);
            BackpackSize size = (BackpackSize) findField(container.getClass(), "size").get(container);

            if (!(items instanceof TieredItemStackHandler)) {
                items = upgradeContainerItems(container, itemsField, items, size);
            }

            if (!(items instanceof TieredItemStackHandler)) {
                return false;
            }

            // Both offsets come from the container's own layout methods, each shifted by 1 pixel.
            int offsetX = 1 + ((Integer) findMethod(container.getClass(), new Class<?>[0], "getContainerInvXOffset").invoke(container));
            int startY = 1 + ((Integer) findMethod(container.getClass(), new Class<?>[0], "getBorderTop").invoke(container));
            // Looks up the slot-adding method under either of its two names.
            Method addSlot = findMethod(container.getClass(), new Class<?>[] { Slot.class }, "func_75146_a", "addSlotToContainer");

            int rows = size.getRows();
            int columns = size.getColumns();
            for (int row = 0; row < rows; row++) {
                for (int column = 0; column < columns; column++) {
                    // Slots are numbered row by row as column + row * columns, so in a 9-wide grid
                    // row 2, column 3 is index 21; x steps 18 pixels per column and y 18 pixels
                    // per row.
                    addSlot.invoke(container, new SlotTieredBackpack((ItemStackHandler) items, column + row * columns, offsetX + column * 18, startY));
                }
                startY += 18;
            }
            return true;
        }
        catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Returns the new tiered handler, or the original object unchanged when the items are not an
     * ItemStackHandler, the backpack field is not an IBackpack, the stack is not a backpack, or
     * reflection fails.
     */
    private static Object upgradeContainerItems(Object container, Field itemsField, Object items, BackpackSize size) {
        if (!(items instanceof ItemStackHandler)) {
            return items;
        }

        try {
            Object backpackObject = findField(container.getClass(), "backpack").get(container);
            if (!(backpackObject instanceof IBackpack)) {
                return items;
            }

            IBackpack backpack = (IBackpack) backpackObject;
            ItemStack wearStack = backpack.getStack();
            if (!BackpackNbt.isBackpack(wearStack)) {
                return items;
            }

            BackpackTier tier = BackpackNbt.getTier(wearStack);
            // A NORMAL stack takes the tier whose grid matches the container size, if there is
            // one.
            if (tier == BackpackTier.NORMAL) {
                tier = getTierForSize(size);
            }

            int slots = size.getColumns() * size.getRows();
            ItemStackHandler oldItems = (ItemStackHandler) items;
            TieredItemStackHandler tieredItems = new TieredItemStackHandler(slots, tier.getStackCap(), tier.getUnstackableCap());

            // Copies only the overlap: going from 54 slots to 27 keeps slots 0 to 26, and going up
            // leaves the new slots empty.
            int copySlots = Math.min(slots, oldItems.getSlots());
            for (int slot = 0; slot < copySlots; slot++) {
                tieredItems.setStackInSlot(slot, oldItems.getStackInSlot(slot));
            }

            itemsField.set(container, tieredItems);

            // Points the backpack data's _items field at the same handler, so the container and
            // the data share one handler.
            Object data = findField(container.getClass(), "data").get(container);
            if (data instanceof BackpackDataItems) {
                findField(data.getClass(), "_items").set(data, tieredItems);
            }

            System.out.println("[RLCraft Improved Backpacks] Container setup: tier=" + tier.name() + " slots=" + slots
                    + " stackCap=" + tier.getStackCap() + " unstackableCap=" + tier.getUnstackableCap());
            return tieredItems;
        }
        catch (Exception ignored) {
            return items;
        }
    }

    /**
     * Returns the first tier in declaration order whose columns and rows both match; a null or
     * unmatched size maps to NORMAL.
     */
    private static BackpackTier getTierForSize(BackpackSize size) {
        if (size == null) return BackpackTier.NORMAL;
        for (BackpackTier tier : BackpackTier.values()) {
            if (tier.getColumns() == size.getColumns() && tier.getRows() == size.getRows()) {
                return tier;
            }
        }
        return BackpackTier.NORMAL;
    }

    /**
     * Tier-aware merge over slots startSlot (inclusive) to endSlot (exclusive). It first tops up
     * matching stacks, then places the remainder in the first empty slot that accepts it, with
     * each slot capped by getSlotLimit. Reverse walks from endSlot - 1 down to startSlot. The
     * passed stack is shrunk in place, and the method returns true if anything moved.
     */
    public static boolean mergeTieredItemStack(Object container, ItemStack stack, int startSlot, int endSlot, boolean reverse) {
        if (stack.func_190926_b()) {
            return false;
        }

        List<Slot> slots = getInventorySlots(container);
        // endSlot is exclusive, so a value equal to the slot count is valid.
        if (slots == null || startSlot < 0 || endSlot > slots.size() || startSlot > endSlot) {
            return false;
        }

        boolean changedAnything = false;

        // Only stackable items try to top up existing stacks; others go straight to the empty-slot
        // pass.
        if (stack.func_77985_e()) {
            int slotIndex = reverse ? endSlot - 1 : startSlot;
            while (!stack.func_190926_b() && isInRange(slotIndex, startSlot, endSlot, reverse)) {
                Slot slot = slots.get(slotIndex);
                ItemStack slotStack = slot.func_75211_c();

                if (!slotStack.func_190926_b() && ItemHandlerHelper.canItemStacksStack(stack, slotStack)) {
                    int limit = getSlotLimit(slot, stack);
                    // Example: limit 256, slot holding 200 and a stack of 100 moves 56, and the
                    // remaining 44 continue to the next slot.
                    int moveAmount = Math.min(stack.func_190916_E(), limit - slotStack.func_190916_E());
                    if (moveAmount > 0) {
                        stack.func_190918_g(moveAmount);
                        slotStack.func_190917_f(moveAmount);
                        slot.func_75218_e();
                        changedAnything = true;
                    }
                }

                slotIndex += reverse ? -1 : 1;
            }
        }

        if (!stack.func_190926_b()) {
            int slotIndex = reverse ? endSlot - 1 : startSlot;
            while (isInRange(slotIndex, startSlot, endSlot, reverse)) {
                Slot slot = slots.get(slotIndex);
                if (slot.func_75211_c().func_190926_b() && slot.func_75214_a(stack)) {
                    int limit = getSlotLimit(slot, stack);
                    // A slot with a zero limit is skipped rather than filled with nothing.
                    if (limit <= 0) {
                        slotIndex += reverse ? -1 : 1;
                        continue;
                    }

                    // Fills at most one empty slot and returns; anything above the limit stays in
                    // the passed stack.
                    slot.func_75215_d(stack.func_77979_a(Math.min(stack.func_190916_E(), limit)));
                    slot.func_75218_e();
                    return true;
                }

                slotIndex += reverse ? -1 : 1;
            }
        }

        return changedAnything;
    }

    /**
     * Handles a plain left click (dragType 0) or right click (dragType 1) with a held item on a
     * tiered slot, so placement can go past the normal stack size. Returns an empty stack when it
     * handled the click. Returns null for other click types, an index out of range, a non-tiered
     * slot, nothing held, a rejected item, a zero limit, stacks that cannot merge, or a full slot.
     */
    public static ItemStack handleTieredSlotClick(Object container, int slotIndex, int dragType, ClickType clickType, EntityPlayer player) {
        if (clickType != ClickType.PICKUP || player == null || (dragType != 0 && dragType != 1)) {
            return null;
        }

        List<Slot> slots = getInventorySlots(container);
        if (slots == null || slotIndex < 0 || slotIndex >= slots.size()) {
            return null;
        }

        Slot slot = slots.get(slotIndex);
        if (!(slot instanceof SlotTieredBackpack)) {
            return null;
        }

        // The stack currently carried on the player's cursor.
        ItemStack heldStack = player.field_71071_by.func_70445_o();
        if (heldStack.func_190926_b() || !slot.func_75214_a(heldStack)) {
            return null;
        }

        ItemStack slotStack = slot.func_75211_c();
        int limit = getSlotLimit(slot, heldStack);
        if (limit <= 0) {
            return null;
        }

        if (slotStack.func_190926_b()) {
            // A left click places up to the limit and a right click places one: holding 300 with a
            // limit of 256 places 256 and keeps 44.
            int amount = dragType == 0 ? Math.min(heldStack.func_190916_E(), limit) : 1;
            slot.func_75215_d(heldStack.func_77979_a(amount));
            // Clears the cursor once the held stack is used up.
            if (heldStack.func_190926_b()) {
                player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
            }
            slot.func_75218_e();
            return ItemStack.field_190927_a;
        }

        if (!ItemHandlerHelper.canItemStacksStack(heldStack, slotStack)) {
            return null;
        }

        // Top-up amount: holding 50 with the slot at 240 of 256 moves 16, and a right click
        // reduces that to 1.
        int moveAmount = Math.min(heldStack.func_190916_E(), limit - slotStack.func_190916_E());
        if (dragType == 1) {
            moveAmount = Math.min(moveAmount, 1);
        }
        // A full slot returns null instead of swapping the stacks.
        if (moveAmount <= 0) {
            return null;
        }

        heldStack.func_190918_g(moveAmount);
        slotStack.func_190917_f(moveAmount);
        if (heldStack.func_190926_b()) {
            player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
        }
        slot.func_75218_e();
        return ItemStack.field_190927_a;
    }

    /**
     * Reads Container's slot list under either field name; on failure it returns null and the
     * callers return early.
     */
    private static List<Slot> getInventorySlots(Object container) {
        try {
            return (List<Slot>) findField(Container.class, "field_75151_b", "inventorySlots").get(container);
        }
        catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Forward walks stop at endSlot (exclusive), and reverse walks stop below startSlot.
     */
    private static boolean isInRange(int slotIndex, int startSlot, int endSlot, boolean reverse) {
        return reverse ? slotIndex >= startSlot : slotIndex < endSlot;
    }

    /**
     * Takes the smaller of the slot's general limit and its limit for this stack, for example 256
     * and 64 gives 64.
     */
    private static int getSlotLimit(Slot slot, ItemStack stack) {
        return Math.min(slot.func_75219_a(), slot.func_178170_b(stack));
    }

    /**
     * Searches the class and then each superclass, trying every name at each level, and makes the
     * first match accessible; throws with the starting class name when none is found.
     */
    private static Field findField(Class<?> type, String... names) throws NoSuchFieldException {
        Class<?> current = type;
        while (current != null) {
            for (String name : names) {
                try {
                    Field field = current.getDeclaredField(name);
                    field.setAccessible(true);
                    return field;
                }
                catch (NoSuchFieldException ignored) {
                }
            }
            current = current.getSuperclass();
        }
        throw new NoSuchFieldException(type.getName());
    }

    /**
     * Same search as findField, but the parameter types must match exactly.
     */
    private static Method findMethod(Class<?> type, Class<?>[] params, String... names) throws NoSuchMethodException {
        Class<?> current = type;
        while (current != null) {
            for (String name : names) {
                try {
                    Method method = current.getDeclaredMethod(name, params);
                    method.setAccessible(true);
                    return method;
                }
                catch (NoSuchMethodException ignored) {
                }
            }
            current = current.getSuperclass();
        }
        throw new NoSuchMethodException(type.getName());
    }
}
