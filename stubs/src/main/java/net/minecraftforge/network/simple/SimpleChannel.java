// Stand-in for Forge's SimpleChannel, written from this mod's calls: a message is encoded, decoded by its id and handled as the server.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import standin.Host;

public class SimpleChannel {
    public record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                             BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    public final Map<Integer, Message<?>> messages = new HashMap<>();

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(id, new Message<>(id, type, encoder, decoder, handler));
    }

    @SuppressWarnings("unchecked")
    public <M> void sendToServer(M msg) {
        Message<M> out = (Message<M>) messages.values().stream().filter(m -> m.type() == msg.getClass()).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no message registered for " + msg.getClass()));
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(out.id());
        out.encoder().accept(msg, buf);

        // The message is decoded and handled at once in this process with the host's player as
        // sender, while Forge sends the bytes over the connection.
        Message<M> in = (Message<M>) messages.get(buf.m_130242_());
        NetworkEvent.Context ctx = new NetworkEvent.Context(Host.current.player);
        in.handler().accept(in.decoder().apply(buf), () -> ctx);
    }
}
