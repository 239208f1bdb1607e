// Stand-in for Minecraft 1.12.2's client Main, here the host console: starts the mods, logs "Player" in and runs each stdin line as that player's command.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.relauncher.Side;

public class Main {

    /** Args: [--server] [--gameDir dir] mod jars or dirs...; the game dir defaults to ./run. */
    public static void main(String[] args) throws Exception {
        Side side = Side.CLIENT;
        File gameDir = new File("run");
        List<File> mods = new ArrayList<File>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--server")) side = Side.SERVER;
            else if (args[i].equals("--gameDir")) gameDir = new File(args[++i]);
            else mods.add(new File(args[i]));
        }
        Loader loader = Loader.start(side, gameDir, mods);
        EntityPlayerMP player = loader.login("Player");
        int shown = print(player, 0);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.trim().isEmpty()) FMLCommonHandler.instance().getMinecraftServerInstance().executeCommand(player, line);
            loader.tick();
            shown = print(player, shown);
        }
        loader.logout(player);
    }

    private static int print(EntityPlayerMP player, int from) {
        for (int i = from; i < player.chat.size(); i++) System.out.println(player.chat.get(i).getUnformattedText());
        return player.chat.size();
    }
}
