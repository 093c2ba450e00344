// Stand-in for Minecraft's ServerLevel (not the real game): a server-side level ticked by its server; keeps SavedData in a DimensionDataStorage.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    /** A client watching this level, as the game's connection serves it: changed blocks (flag 2) and particles sent near its player. */
    public interface Watcher {
        void blockChanged(BlockPos pos);
        void particles(ServerPlayer to, ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed);
    }

    public final List<Watcher> watchers = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dataFolder) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder);
        updateSkyBrightness();
    }

    @Override
    public MinecraftServer m_7654_() { return server; }

    @Override
    public ServerLevel m_6018_() { return this; }

    public DimensionDataStorage m_8895_() { return dataStorage; }

    @Override
    public GameRules m_46469_() { return server.m_129900_(); }

    @Override
    public Difficulty m_46791_() { return server.difficulty(); }

    /** Difficulty at a place: the world setting, the day count and the moon. */
    public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance(m_46791_(), m_46468_(), 0L, MOON_BRIGHTNESS[m_46941_()]);
    }

    private static final float[] MOON_BRIGHTNESS = {1.0F, 0.75F, 0.5F, 0.25F, 0.0F, 0.25F, 0.5F, 0.75F};

    @SuppressWarnings("unchecked")
    @Override
    public List<ServerPlayer> m_6907_() { return (List<ServerPlayer>) super.m_6907_(); }

    public Entity m_8791_(UUID id) {
        for (Entity e : entities) if (live(e) && e.m_20148_().equals(id)) return e;
        return null;
    }

    /** Adds an entity unless a Forge EntityJoinLevelEvent listener cancels it. */
    @Override
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entities.contains(entity)) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        return super.m_7967_(entity);
    }

    /** Every player in the level starts seeing a new entity; a new player starts seeing everything else. */
    @Override
    protected void onEntityAdded(Entity entity) {
        for (Entity e : new ArrayList<>(entities)) {
            if (e == entity || !live(e)) continue;
            if (e instanceof ServerPlayer p) entity.m_6457_(p);
            if (entity instanceof ServerPlayer p) e.m_6457_(p);
        }
    }

    @Override
    protected void onEntityRemoved(Entity entity) {
        for (Entity e : new ArrayList<>(entities)) {
            if (e == entity || !live(e)) continue;
            if (e instanceof ServerPlayer p) entity.m_6452_(p);
            if (entity instanceof ServerPlayer p) e.m_6452_(p);
        }
    }

    public void m_47205_(Entity entity) { m_7967_(entity); }

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        emitted.add(new Emitted("particle", particle, x, y, z, count));
        // Sent to each player within 32 blocks, as the game's particle packet is.
        for (ServerPlayer p : m_6907_()) {
            if (p.m_20275_(x, y, z) >= 32 * 32) continue;
            for (Watcher w : List.copyOf(watchers)) w.particles(p, particle, x, y, z, count, dx, dy, dz, speed);
        }
        return count;
    }

    /** World spawn: the top of the column at the spawn x/z (0, 0). */
    public BlockPos m_220360_() { return m_5452_(Heightmap.Types.MOTION_BLOCKING, BlockPos.ZERO); }

    public void m_8615_(long time) { this.dayTime = time; }
    /** The game clock as saved in the world's level.dat. */
    public void setGameTime(long time) { this.gameTime = time; }

    /** Sets the weather flags; rain and thunder strength then drift toward them. */
    public void setWeather(boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        for (Watcher w : List.copyOf(watchers)) w.blockChanged(pos);
    }

    /** One game tick: weather, sky, time, Forge level tick events around block entity tickers and entity ticks. */
    public void tick() {
        advanceWeather();
        updateSkyBrightness();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        gameTime++;
        dayTime++;
        NaturalSpawner.tick(this);
        tickBlockEntities();
        tickRandomBlocks();
        for (Entity e : new ArrayList<>(entities)) {
            if (live(e)) e.m_8119_();
        }
        purge();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }
}
