/*
 * Sets up the addon's single Forge SimpleChannel and every message it carries. One
 * client-to-server request toggles the sender's halo skill, and five server-to-client messages
 * drive item activation, screen cut, screen shake, the eclipse sky and lunatic-moon state. The
 * static send helpers build a packet and pick a target: one player, or every player in a level's
 * dimension. Each packet class supplies encode, decode and handle, and each handler queues its
 * work onto the main thread. register() must have run before any helper sends.
 */
package com.example.goetyastrology;

import com.example.goetyastrology.client.ClientEclipse;
import com.example.goetyastrology.client.ClientItemActivation;
import com.example.goetyastrology.client.ClientLunaticMoon;
import com.example.goetyastrology.client.ClientScreenCut;
import com.example.goetyastrology.client.ClientTremor;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The addon's channel.
 */
public final class ModNetwork {

    /**
     * Both sides must report exactly "1", and a peer on any other protocol string is refused.
     * Change this value whenever any packet's wire format changes.
     */
    private static final String PROTOCOL = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("goety_astrology", "main"))
            .networkProtocolVersion(() -> PROTOCOL)
            .clientAcceptedVersions(PROTOCOL::equals)
            .serverAcceptedVersions(PROTOCOL::equals)
            .simpleChannel();

    /**
     * Holds only static members, so it is never instantiated.
     */
    private ModNetwork() {}

    public static void register() {
        // Ids run 0 to 5 in call order, and both sides must assign them identically. New messages
        // therefore go at the end; reordering these lines would make each side decode the other's
        // packets as the wrong type.
        int id = 0;
        CHANNEL.registerMessage(id++, HaloTogglePacket.class, HaloTogglePacket::encode, HaloTogglePacket::decode, HaloTogglePacket::handle);
        CHANNEL.registerMessage(id++, ItemActivationPacket.class, ItemActivationPacket::encode, ItemActivationPacket::decode, ItemActivationPacket::handle);
        CHANNEL.registerMessage(id++, EclipseSyncPacket.class, EclipseSyncPacket::encode, EclipseSyncPacket::decode, EclipseSyncPacket::handle);
        CHANNEL.registerMessage(id++, ScreenCutPacket.class, ScreenCutPacket::encode, ScreenCutPacket::decode, ScreenCutPacket::handle);
        CHANNEL.registerMessage(id++, TremorPacket.class, TremorPacket::encode, TremorPacket::decode, TremorPacket::handle);
        CHANNEL.registerMessage(id++, LunaticMoonSyncPacket.class, LunaticMoonSyncPacket::encode, LunaticMoonSyncPacket::decode, LunaticMoonSyncPacket::handle);
    }

    /** Distance-weighted screen shake: full strength at the epicentre, nothing past {@code range}. */
    public static void sendTremor(ServerLevel level, Vec3 centre, double range, int ticks, float strength) {
        for (ServerPlayer player : level.m_6907_()) {
            double dist = player.m_20182_().m_82554_(centre);
            // A player exactly at range is not skipped: falloff comes out as 0, so that player
            // still receives a packet with zero strength.
            if (dist > range) continue;
            // The falloff is linear and is squared before sending. With range 10 and a player 5
            // away, falloff is 0.5, so strength is multiplied by 0.25; at distance 0 the full
            // strength goes out. range must be above zero for this division to give a usable
            // factor.
            float falloff = (float) (1.0 - dist / range);
            // The lambda captures this iteration's player, so each packet reaches only the player
            // its strength was computed for.
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new TremorPacket(ticks, strength * falloff * falloff));
        }
    }

    public static void sendScreenCut(ServerPlayer player, float snapAngle) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ScreenCutPacket(snapAngle));
    }

    public static void sendItemActivation(ServerPlayer player, ItemStack stack) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ItemActivationPacket(stack));
    }

    /** Eclipse-sky state broadcast to every player in the level. */
    public static void sendEclipseState(ServerLevel level, boolean active) {
        // The DIMENSION target needs a supplier of the level's dimension key, which
        // level::m_46472_ provides. Every player currently in that dimension gets the packet.
        CHANNEL.send(PacketDistributor.DIMENSION.with(level::m_46472_), new EclipseSyncPacket(active));
    }

    /** State sync for a single player. */
    public static void sendEclipseState(ServerPlayer player, boolean active) {
        // Sends the same message to one player only, bringing that client up to date without
        // re-sending to everyone in the dimension.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new EclipseSyncPacket(active));
    }

    /** Lunatic-moon status broadcast to every player in the level. */
    public static void sendLunaticMoonState(ServerLevel level, boolean active) {
        CHANNEL.send(PacketDistributor.DIMENSION.with(level::m_46472_), new LunaticMoonSyncPacket(active));
    }

    /** State sync for a single player. */
    public static void sendLunaticMoonState(ServerPlayer player, boolean active) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new LunaticMoonSyncPacket(active));
    }

    /** Client→server: toggles the halo skill of the sender. */
    public static final class HaloTogglePacket {
        /**
         * The message carries no data: encode writes nothing and decode ignores the buffer,
         * because the sender is taken from the network context instead.
         */
        public static void encode(HaloTogglePacket msg, FriendlyByteBuf buf) {}
        public static HaloTogglePacket decode(FriendlyByteBuf buf) { return new HaloTogglePacket(); }
        public static void handle(HaloTogglePacket msg, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context ctx = supplier.get();
            ctx.enqueueWork(() -> {
                // getSender() is null when the message arrives on a client, so the check makes the
                // packet do nothing there.
                ServerPlayer player = ctx.getSender();
                if (player != null) HaloSkill.toggle(player);
            });
            // The toggle runs later on the main thread; the packet is marked handled now,
            // regardless of when that work runs.
            ctx.setPacketHandled(true);
        }
    }

    /** Server→client: show the item activation for a stack. */
    public static final class ItemActivationPacket {
        private final ItemStack stack;

        public ItemActivationPacket(ItemStack stack) { this.stack = stack; }

        /**
         * encode and decode must mirror each other, using m_130055_ to write and m_130267_ to
         * read. The decoded stack is rebuilt from bytes, so it is a separate object from the one
         * the server sent.
         */
        public static void encode(ItemActivationPacket msg, FriendlyByteBuf buf) { buf.m_130055_(msg.stack); }
        public static ItemActivationPacket decode(FriendlyByteBuf buf) { return new ItemActivationPacket(buf.m_130267_()); }
        public static void handle(ItemActivationPacket msg, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context ctx = supplier.get();
            // The nested supplier keeps ClientItemActivation from loading except on the physical
            // client. A dedicated server that somehow receives this message does nothing instead
            // of failing on client-only classes. The other client-bound handlers below follow the
            // same pattern.
            ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                    () -> ClientItemActivation.show(msg.stack)));
            ctx.setPacketHandled(true);
        }
    }

    /** Server→client: the screen cut effect. */
    public static final class ScreenCutPacket {
        private final float snapAngle;

        public ScreenCutPacket(float snapAngle) { this.snapAngle = snapAngle; }

        /**
         * One float each way, passed unchanged to ClientScreenCut.show.
         */
        public static void encode(ScreenCutPacket msg, FriendlyByteBuf buf) { buf.writeFloat(msg.snapAngle); }
        public static ScreenCutPacket decode(FriendlyByteBuf buf) { return new ScreenCutPacket(buf.readFloat()); }
        public static void handle(ScreenCutPacket msg, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context ctx = supplier.get();
            ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                    () -> ClientScreenCut.show(msg.snapAngle)));
            ctx.setPacketHandled(true);
        }
    }

    /** Server→client: screen shake with distance-weighted strength. */
    public static final class TremorPacket {
        private final int ticks;
        private final float strength;

        public TremorPacket(int ticks, float strength) { this.ticks = ticks; this.strength = strength; }

        /**
         * Fields go ticks first, then strength, in both methods; changing the order in only one of
         * them would misread the stream.
         */
        public static void encode(TremorPacket msg, FriendlyByteBuf buf) { buf.m_130130_(msg.ticks); buf.writeFloat(msg.strength); }
        public static TremorPacket decode(FriendlyByteBuf buf) { return new TremorPacket(buf.m_130242_(), buf.readFloat()); }
        public static void handle(TremorPacket msg, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context ctx = supplier.get();
            ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                    () -> ClientTremor.shake(msg.ticks, msg.strength)));
            ctx.setPacketHandled(true);
        }
    }

    /** Server→client: the lunatic-moon state changed. */
    public static final class LunaticMoonSyncPacket {
        private final boolean active;

        public LunaticMoonSyncPacket(boolean active) { this.active = active; }

        /**
         * A single boolean carrying the new state, not a toggle. Repeated packets with the same
         * value therefore hand the client the same state again.
         */
        public static void encode(LunaticMoonSyncPacket msg, FriendlyByteBuf buf) { buf.writeBoolean(msg.active); }
        public static LunaticMoonSyncPacket decode(FriendlyByteBuf buf) { return new LunaticMoonSyncPacket(buf.readBoolean()); }
        public static void handle(LunaticMoonSyncPacket msg, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context ctx = supplier.get();
            ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                    () -> ClientLunaticMoon.onStateChanged(msg.active)));
            ctx.setPacketHandled(true);
        }
    }

    /** Server→client: the eclipse-sky state changed. */
    public static final class EclipseSyncPacket {
        private final boolean active;

        public EclipseSyncPacket(boolean active) { this.active = active; }

        public static void encode(EclipseSyncPacket msg, FriendlyByteBuf buf) { buf.writeBoolean(msg.active); }
        public static EclipseSyncPacket decode(FriendlyByteBuf buf) { return new EclipseSyncPacket(buf.readBoolean()); }
        /**
         * Handled exactly like the lunatic-moon sync, differing only in the client target,
         * ClientEclipse.
         */
        public static void handle(EclipseSyncPacket msg, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context ctx = supplier.get();
            ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                    () -> ClientEclipse.onStateChanged(msg.active)));
            ctx.setPacketHandled(true);
        }
    }
}
