// Stand-in for Forge's NetworkRegistry: opens channels and knows the single-player client's connection.
package net.minecraftforge.fml.common.network;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;

public class NetworkRegistry {

    public static final NetworkRegistry INSTANCE = new NetworkRegistry();
    private static EntityPlayerMP client;

    public SimpleNetworkWrapper newSimpleChannel(String name) {
        return new SimpleNetworkWrapper(name);
    }

    /** Host: the server copy of the player whose client runs in this process; null disconnects it. */
    public static void connectClient(EntityPlayerMP serverPlayer) {
        client = serverPlayer;
    }

    public static EntityPlayerMP getClient() {
        return client;
    }
}
