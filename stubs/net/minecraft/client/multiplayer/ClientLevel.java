// Stand-in for Minecraft's ClientLevel (not the real game): the client's view of a server level — the server's blocks, its own copies of entities and block entities, time and weather copied each client tick.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level implements ServerLevel.Watcher {
    private final ServerLevel server;
    /** Server players and the client-side players that show them. */
    private final Map<Player, AbstractClientPlayer> players = new IdentityHashMap<>();
    /** Other server entities and this client's copies of them, made by their type on this level. */
    private final Map<Entity, Entity> copies = new IdentityHashMap<>();
    /** Blocks the server reported changed since the last client tick, as the block update packets. */
    private final Set<BlockPos> changedBlocks = new LinkedHashSet<>();

    public ClientLevel(ServerLevel server) {
        super(server.m_46472_(), true);
        this.server = server;
        server.watchers.add(this);
    }

    /** The connection to the level ends: the server stops telling this view anything. */
    public void disconnect() {
        server.watchers.remove(this);
    }

    /** Makes a client player (the local one) stand for a server player in this view. */
    public void showAs(Player serverPlayer, AbstractClientPlayer clientPlayer) {
        players.put(serverPlayer, clientPlayer);
    }

    public ServerLevel server() {
        return server;
    }

    /**
     * One client tick: time and weather follow the server, sky darkness is recomputed, then the server's updates
     * arrive as the game's packets would bring them (entities added, moved, with changed synced data, removed;
     * block entities made and filled from their update tag or packet), and this level ticks its own copies.
     */
    public void tick() {
        gameTime = server.m_46467_();
        dayTime = server.m_46468_();
        oRainLevel = rainLevel;
        oThunderLevel = thunderLevel;
        rainLevel = server.m_46722_(1.0F);
        thunderLevel = rainLevel > 0 ? server.m_46661_(1.0F) / rainLevel : 0;
        raining = server.m_46471_();
        updateSkyBrightness();
        for (Entity e : server.allEntities()) {
            if (e instanceof Player p) {
                AbstractClientPlayer shown = players.computeIfAbsent(p, k -> new RemotePlayer(this, k.m_36316_()));
                shown.mirror(p);
                m_7967_(shown);
            } else if (copies.containsKey(e)) {
                Entity copy = copies.get(e);
                copy.m_6453_(e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_(), 3, false);
                copy.m_20256_(e.m_20184_());
                List<SynchedEntityData.Item<?>> changed = e.m_20088_().m_135378_();
                if (changed != null) copy.m_20088_().m_135356_(changed);
            } else {
                Entity copy = e.m_6095_().m_20615_(this);
                if (copy == null) continue;
                e.m_20088_().m_135378_();
                copy.m_20234_(e.m_19879_());
                copy.m_20084_(e.m_20148_());
                copy.m_7678_(e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_());
                copy.m_20256_(e.m_20184_());
                copy.m_20088_().m_135356_(e.m_20088_().m_252804_());
                copies.put(e, copy);
                m_7967_(copy);
            }
        }
        players.entrySet().removeIf(en -> gone(en.getKey(), en.getValue()));
        copies.entrySet().removeIf(en -> gone(en.getKey(), en.getValue()));
        syncBlockEntities();
        for (Entity e : allEntities()) {
            if (!e.m_213877_()) e.m_8119_();
        }
        tickBlockEntities();
        purge();
    }

    private boolean gone(Entity onServer, Entity shown) {
        if (!onServer.m_213877_() && onServer.m_9236_() == server) return false;
        shown.m_146870_();
        return true;
    }

    /** Block entities appear with their update tag (as a chunk arrives), go with the server's, and take each update packet sent on a block change. */
    private void syncBlockEntities() {
        Map<BlockPos, BlockEntity> onServer = new HashMap<>();
        for (BlockEntity be : server.allBlockEntities()) onServer.put(be.m_58899_(), be);
        for (BlockEntity mine : allBlockEntities()) {
            BlockEntity theirs = onServer.get(mine.m_58899_());
            if (theirs == null || theirs.m_58903_() != mine.m_58903_()) m_46747_(mine.m_58899_());
        }
        for (BlockEntity theirs : onServer.values()) {
            BlockPos pos = theirs.m_58899_();
            if (super.m_7702_(pos) != null || !(theirs.m_58900_().m_60734_() instanceof EntityBlock block)) continue;
            BlockEntity mine = block.m_142194_(pos, theirs.m_58900_());
            if (mine == null) continue;
            m_151523_(mine);
            mine.m_142466_(theirs.m_5995_());
            changedBlocks.remove(pos);
        }
        for (BlockPos pos : changedBlocks) {
            BlockEntity theirs = server.m_7702_(pos);
            BlockEntity mine = m_7702_(pos);
            if (theirs == null || mine == null) continue;
            mine.m_155250_(m_8055_(pos));
            if (theirs.m_58483_() instanceof ClientboundBlockEntityDataPacket packet && packet.m_131708_() != null) {
                mine.m_142466_(packet.m_131708_());
            }
        }
        changedBlocks.clear();
    }

    @Override
    public void blockChanged(BlockPos pos) {
        changedBlocks.add(pos.m_7949_());
    }

    /** A particle packet for this client's player: one particle moving by (dx, dy, dz) * speed when count is 0, else count spread by a gaussian. */
    @Override
    public void particles(ServerPlayer to, ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        if (!(players.get(to) instanceof LocalPlayer)) return;
        if (count == 0) {
            m_7106_(particle, x, y, z, dx * speed, dy * speed, dz * speed);
            return;
        }
        for (int i = 0; i < count; i++) {
            m_7106_(particle, x + f_46441_.m_188583_() * dx, y + f_46441_.m_188583_() * dy, z + f_46441_.m_188583_() * dz,
                    f_46441_.m_188583_() * speed, f_46441_.m_188583_() * speed, f_46441_.m_188583_() * speed);
        }
    }

    public Iterable<Entity> m_104735_() {
        return allEntities();
    }

    public float m_104811_(float partial) {
        float f = 1.0F - ((float) Math.cos(m_46942_(partial) * ((float) Math.PI * 2F)) * 2.0F + 0.25F);
        f = Math.max(0.0F, Math.min(1.0F, f));
        return f * f * 0.5F;
    }

    @Override
    public GameRules m_46469_() {
        return server.m_46469_();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return server.m_8055_(pos);
    }

    @Override
    public boolean m_45527_(BlockPos pos) {
        return server.m_45527_(pos);
    }

    @Override
    public int skyLight(BlockPos pos) {
        return server.skyLight(pos);
    }

    @Override
    public int blockLight(BlockPos pos) {
        return server.blockLight(pos);
    }

    @Override
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
                        boolean delay) {
        super.m_7785_(x, y, z, sound, source, volume, pitch, delay);
        Minecraft.m_91087_().m_91106_().m_120367_(new SimpleSoundInstance(sound, source, volume, pitch, x, y, z));
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double vx, double vy, double vz) {
        super.m_7106_(particle, x, y, z, vx, vy, vz);
        Minecraft.m_91087_().particleEngine().create(particle.m_6012_(), particle, this, x, y, z, vx, vy, vz);
    }
}
