package zalronor.network;

import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Registers the mod's SimpleNetworkWrapper channel and its packets via {@link #init()}.
 */
public final class PacketHandler {

    /**
     * Both sides must open the channel under the same name, or no packets are matched.
     */
    public static final SimpleNetworkWrapper CHANNEL = NetworkRegistry.INSTANCE.newSimpleChannel("drb:sort");

    /**
     * Call once, before any packet is sent.
     */
    public static void init() {
        // Client -> server packet.
        CHANNEL.registerMessage(
                PacketToggleAutoSort.Handler.class,
                PacketToggleAutoSort.class,
                0,
                Side.SERVER
        );

        // Run client-only registration only when actually on the client so a
        // dedicated server never touches client-only classes.
        if (FMLCommonHandler.instance().getSide() == Side.CLIENT) {
            registerClientHandlers();
        } else {
            // The server still registers the feedback packet so it can be sent;
            // its handler is a no-op there.
            CHANNEL.registerMessage(
                    (PacketAutoSortFeedback msg, net.minecraftforge.fml.common.network.simpleimpl.MessageContext ctx) -> null,
                    PacketAutoSortFeedback.class,
                    1,
                    Side.CLIENT
            );
        }
    }

    @SideOnly(Side.CLIENT)
    private static void registerClientHandlers() {
        // Server -> client feedback.
        CHANNEL.registerMessage(
                PacketAutoSortFeedback.Handler.class,
                PacketAutoSortFeedback.class,
                1,
                Side.CLIENT
        );
    }

    private PacketHandler() {}
}
