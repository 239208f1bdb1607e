// Stand-in for Minecraft 1.12.2's CommandBase: permission level, tab completion and the static helpers.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public abstract class CommandBase implements ICommand {

    public int func_82362_a() {
        return 4;
    }

    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos pos) {
        return Collections.emptyList();
    }

    public static EntityPlayerMP func_71521_c(ICommandSender sender) throws PlayerNotFoundException {
        if (sender instanceof EntityPlayerMP) return (EntityPlayerMP) sender;
        throw new PlayerNotFoundException("You must specify which player you wish to perform this action on.");
    }

    public static EntityPlayerMP func_184888_a(MinecraftServer server, ICommandSender sender, String name) throws PlayerNotFoundException {
        // Looks up only a plain name; Minecraft's getPlayer also accepts selectors such as @p and
        // UUID strings.
        EntityPlayerMP player = server.getPlayerByName(name);
        if (player == null) throw new PlayerNotFoundException("Player '%s' cannot be found", name);
        return player;
    }

    public static List<String> func_71530_a(String[] args, String... candidates) {
        String last = args[args.length - 1];
        List<String> matches = new ArrayList<>();
        for (String candidate : candidates)
            if (candidate.regionMatches(true, 0, last, 0, last.length())) matches.add(candidate);
        return matches;
    }
}
