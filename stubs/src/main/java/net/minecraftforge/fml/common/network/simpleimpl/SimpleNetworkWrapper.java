// Stand-in for Forge's SimpleNetworkWrapper: packets go through a real Netty buffer to the other side's handler.
package net.minecraftforge.fml.common.network.simpleimpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.relauncher.Side;

public class SimpleNetworkWrapper {

    public final String name;
    /** Host: every packet sent to a client, whether or not a client got it. */
    public final List<IMessage> sentToClients = new ArrayList<>();
    private final Map<Class<?>, Integer> ids = new HashMap<>();
    private final Map<Integer, Class<? extends IMessage>> types = new HashMap<>();
    private final Map<Side, Map<Integer, IMessageHandler<IMessage, ? extends IMessage>>> handlers = new HashMap<>();

    public SimpleNetworkWrapper(String name) {
        this.name = name;
    }

    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> type, int id, Side side) {
        try {
            registerMessage(handler.newInstance(), type, id, side);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            IMessageHandler<? super REQ, ? extends REPLY> handler, Class<REQ> type, int id, Side side) {
        ids.put(type, id);
        types.put(id, type);
        handlers.computeIfAbsent(side, s -> new HashMap<>()).put(id, (IMessageHandler<IMessage, ? extends IMessage>) handler);
    }

    public void sendToServer(IMessage message) {
        EntityPlayerMP player = NetworkRegistry.getClient();
        ByteBuf buf = encode(message);
        if (player != null) deliver(buf, Side.SERVER, player);
    }

    public void sendTo(IMessage message, EntityPlayerMP player) {
        sentToClients.add(message);
        ByteBuf buf = encode(message);
        // Only the in-process client receives the packet, and for any other player it is just
        // recorded in sentToClients, where Forge sends it over that player's connection.
        if (player == NetworkRegistry.getClient()) deliver(buf, Side.CLIENT, player);
    }

    private ByteBuf encode(IMessage message) {
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(ids.get(message.getClass()));
        message.toBytes(buf);
        return buf;
    }

    /**
     * Handlers run at once on the sending thread, while Forge runs them on the network thread.
     */
    private void deliver(ByteBuf buf, Side side, EntityPlayerMP player) {
        int id = buf.readUnsignedByte();
        IMessageHandler<IMessage, ? extends IMessage> handler = handlers.getOrDefault(side, new HashMap<>()).get(id);
        if (handler == null) return;
        IMessage message;
        try {
            message = types.get(id).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        message.fromBytes(buf);
        IMessage reply = handler.onMessage(message, new MessageContext(side, side == Side.SERVER ? player.field_71135_a : null));
        if (reply == null) return;
        if (side == Side.SERVER) sendTo(reply, player);
        else sendToServer(reply);
    }
}
