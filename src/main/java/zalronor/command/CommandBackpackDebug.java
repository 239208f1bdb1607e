/*
 * Server command that reads the backpack capability of the player obtained from the sender, writes
 * the capability data back onto the stack, and reports the tier, config flags, data and handler
 * details and open container state as chat lines. With the argument fix, BackpackDataItems data
 * that is not already tiered is copied through NBT into a new TieredBackpackData built from the
 * stack's tier, and the copy is stored and reported in its place. The private helpers format sizes
 * and stacks. They also read the player's open container, carried stack and container slots by
 * reflection, falling back to null or an empty value when a lookup fails.
 */
package zalronor.command;

import zalronor.RLCraftImprovedBackpacksConfig;
import zalronor.backpack.BackpackNbt;
import zalronor.backpack.BackpackTier;
import zalronor.backpack.SlotTieredBackpack;
import zalronor.backpack.TieredBackpackData;
import zalronor.backpack.TieredItemStackHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import net.mcft.copy.backpacks.api.IBackpack;
import net.mcft.copy.backpacks.api.IBackpackData;
import net.mcft.copy.backpacks.misc.BackpackDataItems;
import net.mcft.copy.backpacks.misc.BackpackSize;
import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.items.ItemStackHandler;

public class CommandBackpackDebug extends CommandBase {

    /**
     * getName, getUsage and execute each forward to the matching func_ method below, so both sets
     * of names give the same result.
     */
    public String getName() {
        return func_71517_b();
    }

    public String getUsage(ICommandSender sender) {
        return func_71518_a(sender);
    }

    @Override
    public int func_82362_a() {
        return 2;
    }

    public void execute(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        func_184881_a(server, sender, args);
    }

    @Override
    public String func_71517_b() {
        return "improvedbackpacks_debug";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/improvedbackpacks_debug [fix]";
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        EntityPlayerMP player = func_71521_c(sender);
        // Only the first argument is checked, ignoring case; any other first argument, or none,
        // runs the report without fixing, and extra arguments are ignored.
        boolean fix = args.length > 0 && "fix".equalsIgnoreCase(args[0]);
        IBackpack backpack = player.getCapability(IBackpack.CAPABILITY, null);
        // A missing capability or an empty stack ends the command before the stack or its NBT is
        // touched.
        if (backpack == null || backpack.getStack().func_190926_b())
            throw new CommandException("No equipped WearableBackpacks capability stack found.");

        ItemStack stack = backpack.getStack();
        if (!BackpackNbt.isBackpack(stack))
            throw new CommandException("Equipped capability stack is not wearablebackpacks:backpack.");

        BackpackTier tier = BackpackNbt.getTier(stack);
        // The tier read from the stack is applied back to the same stack, so the report below
        // describes the stack after this call.
        BackpackNbt.applyTier(stack, tier);
        IBackpackData data = backpack.getData();
        // Data that is already TieredBackpackData is left as it is, so a second fix run makes no
        // new copy; data of other types passes through unchanged.
        if (fix && data instanceof BackpackDataItems && !(data instanceof TieredBackpackData)) {
            TieredBackpackData tieredData = new TieredBackpackData(tier.getSize(), tier.getStackCap(), tier.getUnstackableCap());
            // The new object gets the tier's size and caps from its constructor and is then loaded
            // from the old data's serialized NBT.
            tieredData.deserializeNBT(data.serializeNBT());
            // Both the capability and the local variable must point at the new object, so that the
            // storing and reporting below use the tiered data.
            backpack.setData(tieredData);
            data = tieredData;
        }
        // Only BackpackDataItems data is written into the stack, and the cast expects its
        // serializeNBT to return an NBTTagCompound.
        if (data instanceof BackpackDataItems)
            BackpackNbt.storeData(stack, (NBTTagCompound) data.serializeNBT());
        backpack.setStack(stack);

        send(sender, "itemTier=" + tier.getId()
                + " stackCap=" + tier.getStackCap()
                + " unstackableCap=" + tier.getUnstackableCap()
                + " itemSize=" + describeItemSize(stack)
                + " storedData=" + (BackpackNbt.getStoredData(stack) != null));
        send(sender, "features higherStackCap=" + RLCraftImprovedBackpacksConfig.isHigherStackCapEnabled()
                + " unstackableHigherCap=" + RLCraftImprovedBackpacksConfig.isUnstackableHigherCapEnabled());
        send(sender, "capData=" + className(data));
        if (data instanceof BackpackDataItems) {
            BackpackDataItems itemData = (BackpackDataItems) data;
            send(sender, "dataSize=" + describeSize(itemData.getSize()));
            ItemStackHandler items = itemData.getItems();
            send(sender, "handler=" + className(items)
                    + " slots=" + items.getSlots()
                    + " slotLimit0=" + (items.getSlots() > 0 ? items.getSlotLimit(0) : -1));
            if (items instanceof TieredItemStackHandler) {
                TieredItemStackHandler tieredItems = (TieredItemStackHandler) items;
                send(sender, "tieredHandler stackCap=" + tieredItems.getTierStackCap()
                        + " unstackableCap=" + tieredItems.getUnstackableCap());
            }
            send(sender, "firstStacks=" + describeFirstStacks(items));
        }

        // The container may be null when the reflective read fails; describeOpenContainer reports
        // that as openContainer=null.
        Container openContainer = getOpenContainer(player);
        send(sender, describeOpenContainer(openContainer, getCarriedStack(player)));
        if (fix)
            send(sender, "fix=applied; close and reopen the backpack GUI.");
    }

    /**
     * Returns "missing" when there is no tag, no "backpack" compound or no "size"
     * key. Returns "invalid" when parsing the size throws.
     */
    private static String describeItemSize(ItemStack stack) {
        NBTTagCompound tag = stack.func_77978_p();
        if (tag == null || !tag.func_150297_b(BackpackNbt.TAG_BACKPACK, Constants.NBT.TAG_COMPOUND)) return "missing";
        NBTTagCompound backpackTag = tag.func_74775_l(BackpackNbt.TAG_BACKPACK);
        if (!backpackTag.func_74764_b(BackpackNbt.TAG_SIZE)) return "missing";
        try {
            return describeSize(BackpackSize.parse(backpackTag.func_74781_a(BackpackNbt.TAG_SIZE)));
        } catch (Exception ignored) {
            return "invalid";
        }
    }

    private static String describeFirstStacks(ItemStackHandler handler) {
        StringBuilder builder = new StringBuilder();
        // Looks at no more than the first 8 slots and skips empty ones. For example, slot 3
        // holding 40 items prints as 3=<registry name>x40/max<value>, entries are joined by "; ",
        // and the result is "empty" when nothing is found.
        for (int i = 0, count = Math.min(8, handler.getSlots()); i < count; i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (stack.func_190926_b()) continue;
            if (builder.length() > 0) builder.append("; ");
            builder.append(i).append("=").append(stack.func_77973_b().getRegistryName()).append("x").append(stack.func_190916_E()).append("/max").append(stack.func_77976_d());
        }
        return builder.length() > 0 ? builder.toString() : "empty";
    }

    private static String describeSize(BackpackSize size) {
        return size == null ? "null" : size.getColumns() + "x" + size.getRows();
    }

    /**
     * Picks the first SlotTieredBackpack as the sample slot while counting all of them, and falls
     * back to slot 0 when there are none. With no slots at all, it reports only the class name and
     * slots=0.
     */
    private static String describeOpenContainer(Container container, ItemStack carried) {
        if (container == null) return "openContainer=null";
        List<Slot> slots = getContainerSlots(container);
        int tieredSlots = 0;
        Slot first = null;
        for (Slot slot : slots) {
            if (slot instanceof SlotTieredBackpack) {
                tieredSlots++;
                if (first == null) first = slot;
            }
        }
        if (first == null && !slots.isEmpty()) first = slots.get(0);
        if (first == null) return "openContainer=" + container.getClass().getName() + " slots=0";

        // The carried stack is the probe when it is not empty; otherwise the probe is the sample
        // slot's own contents, which may themselves be empty.
        ItemStack probe = carried.func_190926_b() ? first.func_75211_c() : carried;
        return "openContainer=" + container.getClass().getName()
                + " slots=" + slots.size()
                + " tieredSlots=" + tieredSlots
                + " firstSlot=" + first.getClass().getName()
                + " slotLimit=" + first.func_75219_a()
                + " itemLimit=" + first.func_178170_b(probe)
                + " probe=" + describeStack(probe);
    }

    private static String describeStack(ItemStack stack) {
        if (stack.func_190926_b()) return "empty";
        return stack.func_77973_b().getRegistryName() + "x" + stack.func_190916_E() + "/max" + stack.func_77976_d();
    }

    /**
     * The field is read under either name through findField; any exception, or a value that is not
     * a Container, gives null.
     */
    private static Container getOpenContainer(EntityPlayerMP player) {
        try {
            Object value = findField(player.getClass(), "field_71070_bA", "openContainer").get(player);
            return value instanceof Container ? (Container) value : null;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Every failure, including a getter result that is not an ItemStack, returns
     * ItemStack.field_190927_a instead of throwing.
     */
    private static ItemStack getCarriedStack(EntityPlayerMP player) {
        try {
            Object inventory = findField(player.getClass(), "field_71071_by", "inventory").get(player);
            Method getter;
            // getMethod finds only public methods, including inherited ones; func_70445_o is tried
            // first and getItemStack second.
            try {
                getter = inventory.getClass().getMethod("func_70445_o");
            } catch (NoSuchMethodException ignored) {
                getter = inventory.getClass().getMethod("getItemStack");
            }
            Object value = getter.invoke(inventory);
            return value instanceof ItemStack ? (ItemStack) value : ItemStack.field_190927_a;
        } catch (Exception ignored) {
            return ItemStack.field_190927_a;
        }
    }

    private static List<Slot> getContainerSlots(Container container) {
        try {
            Object value = findField(container.getClass(), "field_75151_b", "inventorySlots").get(container);
            // The container's own list object is returned, not a copy; a missing field or a value
            // that is not a List gives an empty list.
            return value instanceof List ? (List<Slot>) value : Collections.<Slot>emptyList();
        } catch (Exception ignored) {
            return Collections.emptyList();
        }
    }

    /**
     * Walks from type up through each superclass and tries every name at one level before moving
     * up, so a match declared lower in the hierarchy wins. setAccessible lets private fields be
     * read. When no level declares any of the names, it throws NoSuchFieldException carrying the
     * starting type's name.
     */
    private static Field findField(Class<?> type, String... names) throws NoSuchFieldException {
        Class<?> current = type;
        while (current != null) {
            for (String name : names) {
                try {
                    Field field = current.getDeclaredField(name);
                    field.setAccessible(true);
                    return field;
                } catch (NoSuchFieldException ignored) {
                    // Try next known mapping name.
                }
            }
            current = current.getSuperclass();
        }
        throw new NoSuchFieldException(type.getName());
    }

    private static String className(Object value) {
        return value == null ? "null" : value.getClass().getName();
    }

    /**
     * Each line is prefixed with the mod tag, so all output from this command is grouped under one
     * label in chat.
     */
    private static void send(ICommandSender sender, String text) {
        sender.func_145747_a(new TextComponentString("[RLCraft Improved Backpacks] " + text));
    }
}
