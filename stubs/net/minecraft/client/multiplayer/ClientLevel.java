// Stand-in for Minecraft's ClientLevel (not the real game): the client's view of a server level — same entities and blocks, time and weather copied each client tick.
package net.minecraft.client.multiplayer;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final Level server;
    /** Server players and the client-side players that show them. */
    private final Map<Player, AbstractClientPlayer> players = new IdentityHashMap<>();

    public ClientLevel(Level server) {
        super(server.m_46472_(), true);
        this.server = server;
    }

    /** Makes a client player (the local one) stand for a server player in this view. */
    public void showAs(Player serverPlayer, AbstractClientPlayer clientPlayer) {
        players.put(serverPlayer, clientPlayer);
    }

    public Level server() {
        return server;
    }

    /** One client tick: time and weather follow the server, sky darkness is recomputed, new server entities appear. */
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
            if (e.m_213877_()) continue;
            if (e instanceof Player p) {
                AbstractClientPlayer shown = players.computeIfAbsent(p, k -> new RemotePlayer(this, k.m_36316_()));
                shown.mirror(p);
                m_7967_(shown);
            } else {
                m_7967_(e);
            }
        }
        players.entrySet().removeIf(en -> {
            if (!en.getKey().m_213877_() && en.getKey().m_9236_() == server) return false;
            en.getValue().m_146870_();
            return true;
        });
    }

    /** The server's entities shown here stay until they leave the server level. */
    @Override
    protected boolean live(Entity e) {
        return !e.m_213877_() && (e.m_9236_() == this || e.m_9236_() == server);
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
    public BlockEntity m_7702_(BlockPos pos) {
        return server.m_7702_(pos);
    }

    @Override
    public List<BlockEntity> allBlockEntities() {
        return server.allBlockEntities();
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
