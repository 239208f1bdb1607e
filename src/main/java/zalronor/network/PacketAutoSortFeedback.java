/*
 * Carries one autosort flag from server to client. It is written and read as a single boolean, and
 * the client handler passes it to the client event code on the main thread. The empty constructor
 * lets the channel create an instance before fromBytes fills it.
 */
package zalronor.network;

import zalronor.client.ClientEvents;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Server -> client. Reports the player's autosort toggle state after a
 * {@link PacketToggleAutoSort} request.
 */
public class PacketAutoSortFeedback implements IMessage {

    /**
     * Stays false until the constructor or fromBytes sets it.
     */
    boolean enabled;

    public PacketAutoSortFeedback() {}

    public PacketAutoSortFeedback(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeBoolean(enabled);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Must read in the same order toBytes writes.
        enabled = buf.readBoolean();
    }

    /**
     * Registered only on the client. A dedicated server registers a no-op lambda for this packet
     * instead.
     */
    @SideOnly(Side.CLIENT)
    public static class Handler implements IMessageHandler<PacketAutoSortFeedback, IMessage> {

        @Override
        public IMessage onMessage(PacketAutoSortFeedback msg, MessageContext ctx) {
            // Marshal onto the client main thread before touching game state.
            Minecraft.func_71410_x().func_152344_a(() -> ClientEvents.onAutoSortFeedback(msg.enabled));
            // Null means no reply packet is sent.
            return null;
        }
    }
}
