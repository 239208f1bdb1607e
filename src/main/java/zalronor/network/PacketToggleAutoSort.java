package zalronor.network;

import zalronor.event.CommonEvents;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/**
 * Client -> server. Asks the server to flip the sender's autosort toggle. The
 * server answers (via {@link PacketAutoSortFeedback}) with the new state.
 */
public class PacketToggleAutoSort implements IMessage {

    // No payload: the server toggles the sender's own autosort flag.
    @Override
    public void fromBytes(ByteBuf buf) {}

    /**
     * No payload is written or read in either direction.
     */
    @Override
    public void toBytes(ByteBuf buf) {}

    public static class Handler implements IMessageHandler<PacketToggleAutoSort, IMessage> {

        @Override
        public IMessage onMessage(PacketToggleAutoSort msg, MessageContext ctx) {
            // The player is taken on the network thread; all changes happen later in the scheduled
            // task.
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            // Toggle the autosort flag on the server thread that owns the player.
            FMLCommonHandler.instance().getMinecraftServerInstance().func_152344_a(() -> {
                UUID playerUUID = CommonEvents.getPlayerUUID(player);
                // With no UUID nothing is toggled and the client is told autosort is disabled.
                boolean enabled = playerUUID != null && CommonEvents.toggleAutoSort(playerUUID, player);
                // Report the new state back to the client.
                PacketHandler.CHANNEL.sendTo(new PacketAutoSortFeedback(enabled), player);
            });
            // The reply is sent from the scheduled task because the new state is not known yet
            // here.
            return null;
        }
    }
}
