// Stand-in for Minecraft 1.12.2's EntityPlayerMP: the server's player, with its connection and received chat.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.ICommandSender;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public class EntityPlayerMP extends EntityPlayer implements ICommandSender {

    public final NetHandlerPlayServer field_71135_a = new NetHandlerPlayServer(this);
    /** Host: every message sent to this player, in order. */
    public final List<ITextComponent> chat = new ArrayList<>();

    public EntityPlayerMP(MinecraftServer server, World world, String name) {
        super(world, name);
    }

    public void func_145747_a(ITextComponent message) {
        chat.add(message);
    }
}
