// Stand-in for Minecraft 1.12.2's MinecraftServer: online players, scheduled tasks, the tick and commands.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class MinecraftServer {

    private final World world;
    private final boolean dedicated;
    private final List<EntityPlayerMP> players = new ArrayList<>();
    /** Players who logged out, kept as the server keeps their saved data. */
    private final Map<String, EntityPlayerMP> offline = new HashMap<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private final Map<String, ICommand> commands = new LinkedHashMap<>();

    public MinecraftServer(World world, boolean dedicated) {
        this.world = world;
        this.dedicated = dedicated;
    }

    public String[] func_71213_z() {
        String[] names = new String[players.size()];
        for (int i = 0; i < names.length; i++) names[i] = players.get(i).getName();
        return names;
    }

    public void func_152344_a(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    public EntityPlayerMP getPlayerByName(String name) {
        for (EntityPlayerMP player : players)
            if (player.getName().equalsIgnoreCase(name)) return player;
        return null;
    }

    /** Logs a player in (again with its saved state when it was here before) and posts PlayerLoggedInEvent. */
    public EntityPlayerMP login(String name) {
        EntityPlayerMP player = offline.remove(name);
        if (player == null) player = new EntityPlayerMP(this, world, name);
        players.add(player);
        world.func_72838_d(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logout(EntityPlayerMP player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        player.setDead();
        offline.put(player.getName(), player);
    }

    /** Runs the queued tasks, then ticks every player. */
    public void tick() {
        List<Runnable> due;
        synchronized (tasks) {
            due = new ArrayList<>(tasks);
            tasks.clear();
        }
        for (Runnable task : due) task.run();
        for (EntityPlayerMP player : new ArrayList<>(players)) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent(player));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
    }

    public void registerCommand(ICommand command) {
        commands.put(command.func_71517_b(), command);
    }

    /** Host: what Tab offers for the last word of a command line (a trailing space starts a new, empty word). */
    public List<String> tabComplete(ICommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        ICommand command = commands.get(words[0]);
        if (command == null || words.length < 2) return new ArrayList<>();
        return command.func_184883_a(this, sender, Arrays.copyOfRange(words, 1, words.length), null);
    }

    /** Runs a command line ("/name args..."); a failure is sent to the sender and returned, null on success. */
    public String executeCommand(ICommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        ICommand command = commands.get(words[0]);
        String error;
        if (command == null) {
            error = "Unknown command: " + words[0];
        } else {
            try {
                command.func_184881_a(this, sender, Arrays.copyOfRange(words, 1, words.length));
                return null;
            } catch (WrongUsageException e) {
                error = "Usage: " + e.getMessage();
            } catch (CommandException e) {
                error = e.getMessage();
            }
        }
        sender.func_145747_a(new TextComponentString(error));
        return error;
    }
}
