// Stand-in for Forge's NetworkRegistry (not the real Forge): builds named channels and keeps the in-process client link.
package net.minecraftforge.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();
    @Nullable private static MinecraftServer server;
    @Nullable private static ServerPlayer clientPlayer;

    private NetworkRegistry() {}


    /**
     * Set by the boot: the running server, and the player whose client runs in this process (null: no client,
     * packets to players are encoded and logged but nobody handles them). A client is refused if a channel's
     * version checks fail.
     */
    public static void link(@Nullable MinecraftServer linkedServer, @Nullable ServerPlayer localPlayer) {
        if (localPlayer != null) {
            for (SimpleChannel channel : CHANNELS.values()) {
                if (!channel.acceptsOwnVersion()) throw new IllegalStateException("Channel " + channel.getName() + " refuses its own protocol version");
            }
        }
        server = linkedServer;
        clientPlayer = localPlayer;
    }

    @Nullable public static MinecraftServer server() { return server != null ? server : clientPlayer != null ? clientPlayer.f_8924_ : null; }
    @Nullable public static ServerPlayer clientPlayer() { return clientPlayer; }

    public static final class ChannelBuilder {
        private final ResourceLocation name;
        private Supplier<String> version = () -> "1";
        private Predicate<String> clientAccepted = v -> true;
        private Predicate<String> serverAccepted = v -> true;

        private ChannelBuilder(ResourceLocation name) { this.name = name; }

        public static ChannelBuilder named(ResourceLocation name) { return new ChannelBuilder(name); }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) { this.version = version; return this; }
        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepted) { this.clientAccepted = accepted; return this; }
        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepted) { this.serverAccepted = accepted; return this; }

        public SimpleChannel simpleChannel() {
            if (CHANNELS.containsKey(name)) throw new IllegalArgumentException("Channel " + name + " already exists");
            SimpleChannel channel = new SimpleChannel(name, version, clientAccepted, serverAccepted);
            CHANNELS.put(name, channel);
            return channel;
        }
    }
}
