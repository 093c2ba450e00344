// Stand-in for Forge's PacketDistributor (not the real Forge): picks which connected players a server packet goes to.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class PacketDistributor<T> {
    /** One player. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((server, player) -> List.of(player));
    /** Every player in the level of that dimension. */
    public static final PacketDistributor<ResourceKey<Level>> DIMENSION = new PacketDistributor<>((server, key) -> {
        List<ServerPlayer> out = new ArrayList<>();
        if (server != null) {
            for (ServerLevel level : server.m_129785_()) {
                if (level.m_46472_().equals(key)) out.addAll(level.m_6907_());
            }
        }
        return out;
    });

    private final BiFunction<MinecraftServer, T, List<ServerPlayer>> resolve;

    private PacketDistributor(BiFunction<MinecraftServer, T, List<ServerPlayer>> resolve) { this.resolve = resolve; }

    public PacketTarget with(Supplier<T> argument) { return new PacketTarget(server -> resolve.apply(server, argument.get())); }

    /** The receivers, worked out when the packet is sent. */
    public static final class PacketTarget {
        private final Function<MinecraftServer, List<ServerPlayer>> players;

        private PacketTarget(Function<MinecraftServer, List<ServerPlayer>> players) { this.players = players; }

        public List<ServerPlayer> players(@Nullable MinecraftServer server) { return players.apply(server); }
    }
}
