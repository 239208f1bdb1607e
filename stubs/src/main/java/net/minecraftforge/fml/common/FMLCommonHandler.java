// Stand-in for Forge 1.12.2's FMLCommonHandler: the running side, the bus and the server; the Loader sets them.
package net.minecraftforge.fml.common;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.relauncher.Side;

public class FMLCommonHandler {

    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();
    /**
     * The side starts as CLIENT and changes only through setSide, whereas Forge takes it from how
     * the game was launched.
     */
    private Side side = Side.CLIENT;
    private MinecraftServer server;

    public static FMLCommonHandler instance() {
        return INSTANCE;
    }

    public Side getSide() {
        return side;
    }

    public EventBus bus() {
        return MinecraftForge.EVENT_BUS;
    }

    public MinecraftServer getMinecraftServerInstance() {
        return server;
    }

    public void setSide(Side side) {
        this.side = side;
    }

    public void setServer(MinecraftServer server) {
        this.server = server;
    }
}
