// Stand-in for Forge's SimpleChannel (not the real Forge): indexed message codecs; every send is encoded, decoded and handled on the receiving side in-process.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;

/**
 * Keeps message codecs by index and by class, and uses no network, unlike Forge's channel. Each
 * sent message is encoded, decoded back by its index and must leave no unread bytes. The handler
 * is then called at once on the calling thread, and only when the receiver runs in this process.
 */
public class SimpleChannel {
    private record Codec<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepted, serverAccepted;
    private final Map<Integer, Codec<?>> byIndex = new LinkedHashMap<>();
    private final Map<Class<?>, Codec<?>> byType = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        this.name = name;
        this.version = version;
        this.clientAccepted = clientAccepted;
        this.serverAccepted = serverAccepted;
    }

    public ResourceLocation getName() { return name; }

    /** Both sides run this build, so each must accept the version the channel reports. */
    public boolean acceptsOwnVersion() {
        String v = version.get();
        return clientAccepted.test(v) && serverAccepted.test(v);
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Message index " + index + " already used on " + name);
        if (byType.containsKey(type)) throw new IllegalArgumentException(type.getName() + " already registered on " + name);
        Codec<M> codec = new Codec<>(index, type, encoder, decoder, handler);
        byIndex.put(index, codec);
        byType.put(type, codec);
    }

    /** Registered message classes, in registration order. */
    public List<Class<?>> messageTypes() { return new ArrayList<>(byType.keySet()); }

    /** Server to client(s): reaches the handler only for the player whose client runs in this process. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        ServerPlayer local = NetworkRegistry.clientPlayer();
        for (ServerPlayer player : target.players(NetworkRegistry.server())) {
            transmit(message, player, player == local, null);
        }
    }

    /** Client to server: handled with the local client's player as sender; dropped when no client is linked. */
    public <M> void sendToServer(M message) {
        ServerPlayer local = NetworkRegistry.clientPlayer();
        transmit(message, null, local != null, local);
    }



    @SuppressWarnings("unchecked")
    private <M> void transmit(M message, @Nullable ServerPlayer to, boolean received, @Nullable ServerPlayer sender) {
        Codec<M> codec = (Codec<M>) byType.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(codec.index());
        codec.encoder().accept(message, buf);

        Codec<Object> in = (Codec<Object>) byIndex.get(buf.m_130242_());
        Object copy = in.decoder().apply(buf);
        if (buf.readableBytes() != 0) {
            throw new IllegalStateException(buf.readableBytes() + " bytes left after decoding " + in.type().getSimpleName() + " on " + name);
        }
        if (received) {
            NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
            in.handler().accept(copy, () -> ctx);
            // Work queued through enqueueWork runs right after the handler returns, on the same
            // thread, not on a later main-thread tick as in Forge.
            ctx.runQueued();
        }
    }
}
