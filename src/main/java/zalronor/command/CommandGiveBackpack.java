/*
 * Server command that creates a wearablebackpacks:backpack stack, applies a tier parsed from the
 * second argument, and gives it to the named player. The stack goes into the player's inventory
 * through a method found by reflection. If that call does not return true, the stack is dropped at
 * the player through a reflected EntityPlayer method instead. Tab completion offers player names
 * for the first argument and tier ids for the second.
 */
package zalronor.command;

import zalronor.backpack.BackpackNbt;
import zalronor.backpack.BackpackTier;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;

public class CommandGiveBackpack extends CommandBase {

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
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos pos) {
        // The first argument completes from server.func_71213_z() and the second from every
        // BackpackTier id in enum order; any later position gets no suggestions.
        if (args.length == 1) return func_71530_a(args, server.func_71213_z());
        if (args.length == 2) {
            List<String> ids = new ArrayList<String>();
            for (BackpackTier tier : BackpackTier.values()) ids.add(tier.getId());
            return func_71530_a(args, ids.toArray(new String[0]));
        }
        return Collections.emptyList();
    }

    @Override
    public String func_71517_b() {
        return "improvedbackpack";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/improvedbackpack <player> <tier>";
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        // Fewer than two arguments throws the usage text; arguments beyond the second are ignored.
        if (args.length < 2)
            throw new WrongUsageException(func_71518_a(sender));

        EntityPlayerMP player = func_184888_a(server, sender, args[0]);
        // How an unknown tier name is handled depends on BackpackTier.fromString.
        BackpackTier tier = BackpackTier.fromString(args[1]);
        Item backpackItem = Item.func_111206_d("wearablebackpacks:backpack");
        // The item is looked up by registry name, so the command fails here, before any stack is
        // built, when that item is not registered.
        if (backpackItem == null)
            throw new CommandException("WearableBackpacks item not found.");

        ItemStack stack = new ItemStack(backpackItem);
        BackpackNbt.applyTier(stack, tier);
        // Only a Boolean true from the add method counts as given; false, any other result, or an
        // exception leads to the drop path.
        if (!giveItem(player, stack)) dropItem(player, stack);
        sender.func_145747_a(new TextComponentString("[RLCraft Improved Backpacks] Gave " + tier.getId() + " backpack to " + player.getName()));
    }

    private static boolean giveItem(EntityPlayerMP player, ItemStack stack) {
        try {
            Object inventory = findField(player.getClass(), "field_71071_by", "inventory").get(player);
            // findMethod matches the exact single ItemStack parameter under either name.
            Method add = findMethod(inventory.getClass(), new Class<?>[] { ItemStack.class }, "func_70441_a", "addItemStackToInventory");
            Object result = add.invoke(inventory, stack);
            return Boolean.TRUE.equals(result);
        } catch (Exception ignored) {
            return false;
        }
    }

    private static void dropItem(EntityPlayerMP player, ItemStack stack) {
        try {
            // The drop method is looked up on EntityPlayer with parameters (ItemStack, boolean)
            // and invoked with false; any exception is ignored.
            Method drop = findMethod(Class.forName("net.minecraft.entity.player.EntityPlayer"), new Class<?>[] { ItemStack.class, boolean.class }, "func_71019_a", "dropItem");
            drop.invoke(player, stack, false);
        } catch (Exception ignored) {
        }
    }

    /**
     * Same search as in CommandBackpackDebug: each superclass level is tried with every name
     * before moving up, and setAccessible allows reading private fields.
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

    /**
     * Like findField, but getDeclaredMethod needs both the name and the exact parameter types.
     * Because declared methods exclude inherited ones, the superclass walk is what reaches methods
     * defined higher up. Throws NoSuchMethodException carrying the starting type's name when
     * nothing matches.
     */
    private static Method findMethod(Class<?> type, Class<?>[] parameters, String... names) throws NoSuchMethodException {
        Class<?> current = type;
        while (current != null) {
            for (String name : names) {
                try {
                    Method method = current.getDeclaredMethod(name, parameters);
                    method.setAccessible(true);
                    return method;
                } catch (NoSuchMethodException ignored) {
                    // Try next known mapping name.
                }
            }
            current = current.getSuperclass();
        }
        throw new NoSuchMethodException(type.getName());
    }
}
