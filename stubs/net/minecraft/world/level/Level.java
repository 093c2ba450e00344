// Stand-in for Minecraft's Level (not the real game): blocks in a map keyed by position (air where absent), block entities, entities in a list, time, weather.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    private static final ResourceKey<net.minecraft.core.Registry<Level>> DIMENSION = ResourceKey.createRegistryKey(new ResourceLocation("dimension"));
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("the_end"));

    /** One sound, particle burst or level event, kept so tests and the console can see what was emitted. */
    public record Emitted(String kind, Object what, double x, double y, double z, int count) {}

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    /** Sky darkness 0 (day) .. 11 (night), refreshed each tick from time and weather. */
    public int f_46425_;
    public final List<Emitted> emitted = new ArrayList<>();

    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<Long, TreeSet<Integer>> columns = new HashMap<>();
    private final Set<BlockPos> lights = new HashSet<>();
    private final Set<BlockPos> randomTicking = new HashSet<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<BlockPos, Runnable> tickers = new HashMap<>();
    private final Map<BlockPos, ResourceKey<Biome>> biomes = new HashMap<>();
    private final ResourceKey<Biome> defaultBiome;
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    protected long dayTime;
    protected boolean raining;
    protected boolean thundering;
    protected float rainLevel, oRainLevel, thunderLevel, oThunderLevel;
    protected Difficulty difficulty = Difficulty.NORMAL;
    private int updateDepth;
    private DamageSources damageSources;
    private final GameRules gameRules = new GameRules();

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.dimensionType = dimension == f_46429_ ? DimensionType.NETHER : dimension == f_46430_ ? DimensionType.END : DimensionType.OVERWORLD;
        this.defaultBiome = dimension == f_46429_ ? Biomes.NETHER_WASTES : dimension == f_46430_ ? Biomes.THE_END : Biomes.PLAINS;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }

    @Override
    public DimensionType m_6042_() { return dimensionType; }

    @Override
    public int m_141937_() { return dimensionType.minY(); }

    @Override
    public int m_151558_() { return dimensionType.minY() + dimensionType.height(); }

    public boolean m_151570_(BlockPos pos) { return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_(); }

    public RandomSource m_213780_() { return f_46441_; }

    public RegistryAccess m_9598_() { return RegistryAccess.BUILTIN; }

    public DamageSources m_269111_() {
        if (damageSources == null) damageSources = new DamageSources(m_9598_());
        return damageSources;
    }

    public Difficulty m_46791_() { return difficulty; }

    public GameRules m_46469_() { return gameRules; }

    public net.minecraft.server.MinecraftServer m_7654_() { return null; }

    // ---- blocks -------------------------------------------------------------

    @Override
    public BlockState m_8055_(BlockPos pos) {
        // Empty positions read as ordinary air, even outside the build height, where Minecraft's
        // getBlockState gives void air.
        BlockState s = blocks.get(pos);
        return s != null ? s : Blocks.f_50016_.m_49966_();
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /** Every block entity in the level (a copy); the client frame draws these. */
    public List<BlockEntity> allBlockEntities() { return new ArrayList<>(blockEntities.values()); }

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    /**
     * Sets a block. Flag 1 notifies neighbours, 2 sends to clients, 16 skips neighbour shape updates, 32 suppresses drops.
     * The old block's onRemove runs (dropping its block entity), a new block entity is made for entity blocks,
     * and neighbours re-check their shape unless flag 16 is given.
     */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) return false;
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        long col = ChunkPos.m_45589_(pos.m_123341_(), pos.m_123343_());
        if (state.m_60795_()) {
            blocks.remove(pos);
            TreeSet<Integer> ys = columns.get(col);
            if (ys != null) { ys.remove(pos.m_123342_()); if (ys.isEmpty()) columns.remove(col); }
        } else {
            blocks.put(pos, state);
            columns.computeIfAbsent(col, k -> new TreeSet<>()).add(pos.m_123342_());
        }
        if (state.m_60734_().getLightEmission(state, this, pos) > 0) lights.add(pos); else lights.remove(pos);
        if (state.m_60734_().m_6724_(state)) randomTicking.add(pos); else randomTicking.remove(pos);
        if (!f_46443_) old.m_60734_().m_6810_(old, this, pos, state, false);
        else if (!old.m_60713_(state.m_60734_())) m_46747_(pos);
        if (!m_8055_(pos).equals(state)) return true;
        BlockEntity be = blockEntities.get(pos);
        if (state.m_60734_() instanceof EntityBlock eb) {
            if (be == null || !be.m_58903_().m_155262_(state)) {
                if (be != null) m_46747_(pos);
                be = eb.m_142194_(pos, state);
                if (be != null) m_151523_(be);
            } else {
                be.m_155250_(state);
            }
            refreshTicker(pos);
        }
        if (!f_46443_) state.m_60734_().m_6807_(state, this, pos, old, false);
        // Minecraft clears flags 1 and 32 before these neighbour shape updates, so a neighbour
        // they break always drops its items; here flag 32 is passed on and suppresses those drops.
        if ((flags & 16) == 0 && updateDepth < 512) {
            updateDepth++;
            try {
                for (Direction d : Direction.values()) {
                    BlockPos n = pos.relative(d);
                    BlockState ns = m_8055_(n);
                    if (ns.m_60795_()) continue;
                    BlockState updated = ns.m_60728_(d.m_122424_(), state, this, n, pos);
                    if (updated == ns) continue;
                    // A neighbour the update turns to air is destroyed with its drops, unless flag 32 suppresses them.
                    if (updated.m_60795_() && (flags & 32) == 0) Block.dropResources(ns, this, n);
                    m_7731_(n, updated, flags & ~1);
                }
            } finally {
                updateDepth--;
            }
        }
        // Flag 1 makes no neighbour run neighborChanged here; in Minecraft it notifies the six
        // adjacent blocks, which is how redstone reacts to a change.
        if ((flags & 2) != 0) m_7260_(pos, old, state, flags);
        return true;
    }

    /** Notifies watchers (the client view) that a block or its block entity changed. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /**
     * Stored whatever block stands at the position; Minecraft's chunk keeps a block entity only
     * where the block has one, and clears its removed flag before storing it.
     */
    public void m_151523_(BlockEntity be) {
        BlockPos pos = be.m_58899_();
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) old.m_7651_();
        be.m_142339_(this);
        refreshTicker(pos);
    }

    public void m_46747_(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        tickers.remove(pos);
        if (be != null) be.m_7651_();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void refreshTicker(BlockPos pos) {
        tickers.remove(pos);
        BlockEntity be = blockEntities.get(pos);
        if (be == null) return;
        BlockState state = m_8055_(pos);
        if (!(state.m_60734_() instanceof EntityBlock eb)) return;
        BlockEntityTicker ticker = eb.m_142354_(this, state, be.m_58903_());
        if (ticker != null) tickers.put(pos, () -> ticker.m_155252_(this, pos, be.m_58900_(), be));
    }

    /** Random ticks at vanilla's default rate (3 picks per 16x16x16 section a tick): each ticking block has a 3 in 4096 chance. */
    protected void tickRandomBlocks() {
        // The chance is fixed at 3 in 4096 here; Minecraft reads it from the randomTickSpeed game
        // rule and also random-ticks fluids such as lava.
        for (BlockPos pos : new ArrayList<>(randomTicking)) {
            BlockState s = m_8055_(pos);
            if (f_46441_.m_188503_(4096) < 3 && s.m_60734_().m_6724_(s)) s.m_60734_().m_213898_(s, (net.minecraft.server.level.ServerLevel) this, pos, f_46441_);
        }
    }

    /** Runs every block entity ticker once. */
    protected void tickBlockEntities() {
        for (Map.Entry<BlockPos, Runnable> e : new ArrayList<>(tickers.entrySet())) {
            BlockEntity be = blockEntities.get(e.getKey());
            if (be != null && !be.m_58901_() && tickers.get(e.getKey()) == e.getValue()) e.getValue().run();
        }
    }

    // ---- heights, light, sky ---------------------------------------------------

    /** One above the highest block in the column that the heightmap type counts, or the floor if none. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        TreeSet<Integer> ys = columns.get(ChunkPos.m_45589_(x, z));
        if (ys != null) {
            BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
            for (int y : ys.descendingSet()) {
                if (type.m_64299_().test(m_8055_(p.m_122178_(x, y, z)))) return y + 1;
            }
        }
        return m_141937_();
    }

    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    /** Open sky: no occluding block at the position or anywhere above it. */
    public boolean m_45527_(BlockPos pos) {
        // Only blocks that occlude stop the sky here; Minecraft asks for full sky light instead,
        // which leaves also lower.
        TreeSet<Integer> ys = columns.get(ChunkPos.m_45589_(pos.m_123341_(), pos.m_123343_()));
        if (ys == null) return true;
        for (int y : ys.tailSet(pos.m_123342_(), true)) {
            BlockState s = m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_()));
            if (s.m_60734_().properties().canOcclude()) return false;
        }
        return true;
    }

    /** Block light: the strongest emitter, weakened by one per block of walking distance. */
    public int blockLight(BlockPos pos) {
        // Walls do not stop light here: distance runs straight through solid blocks, while
        // Minecraft's light engine is blocked by opaque ones.
        int best = 0;
        for (BlockPos l : lights) {
            int dist = Math.abs(l.m_123341_() - pos.m_123341_()) + Math.abs(l.m_123342_() - pos.m_123342_()) + Math.abs(l.m_123343_() - pos.m_123343_());
            BlockState s = m_8055_(l);
            best = Math.max(best, s.m_60734_().getLightEmission(s, this, l) - dist);
        }
        return best;
    }

    /**
     * Either 15 or 0; Minecraft's sky light also spreads sideways under overhangs and weakens
     * through leaves.
     */
    public int skyLight(BlockPos pos) { return dimensionType.f_223549_() && m_45527_(pos) ? 15 : 0; }

    public int m_46803_(BlockPos pos) { return Math.max(skyLight(pos) - f_46425_, blockLight(pos)); }

    public boolean m_46805_(BlockPos pos) { return !m_151570_(pos); }

    /** No block collision shape overlaps the box. */
    public boolean m_45772_(AABB box) {
        // Only block shapes are checked; Minecraft's noCollision also counts solid entities such
        // as boats and shulkers.
        int x0 = (int) Math.floor(box.f_82288_), x1 = (int) Math.floor(box.f_82291_);
        int y0 = (int) Math.floor(box.f_82289_), y1 = (int) Math.floor(box.f_82292_);
        int z0 = (int) Math.floor(box.f_82290_), z1 = (int) Math.floor(box.f_82293_);
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
            BlockState s = m_8055_(p.m_122178_(x, y, z));
            if (s.m_60795_()) continue;
            boolean[] hit = {false};
            double ox = x, oy = y, oz = z;
            s.m_60812_(this, p).m_83286_((a1, b1, c1, a2, b2, c2) -> {
                if (box.m_82381_(new AABB(a1 + ox, b1 + oy, c1 + oz, a2 + ox, b2 + oy, c2 + oz))) hit[0] = true;
            });
            if (hit[0]) return false;
        }
        return true;
    }

    public boolean m_45786_(Entity entity) { return m_45772_(entity.m_20191_()); }

    // ---- biomes ---------------------------------------------------------------

    public Holder<Biome> m_204166_(BlockPos pos) {
        // Reads the 4x4x4 cell directly; Minecraft's biome lookup first shifts each position by a
        // seeded random offset, so its borders are jagged.
        ResourceKey<Biome> key = biomes.getOrDefault(new BlockPos(pos.m_123341_() >> 2, pos.m_123342_() >> 2, pos.m_123343_() >> 2), defaultBiome);
        return Biomes.holder(key);
    }

    /** Sets the biome of every 4x4x4 cell the two corners span. */
    public void setBiome(ResourceKey<Biome> biome, BlockPos from, BlockPos to) {
        for (int x = Math.min(from.m_123341_(), to.m_123341_()) >> 2; x <= Math.max(from.m_123341_(), to.m_123341_()) >> 2; x++)
            for (int y = Math.min(from.m_123342_(), to.m_123342_()) >> 2; y <= Math.max(from.m_123342_(), to.m_123342_()) >> 2; y++)
                for (int z = Math.min(from.m_123343_(), to.m_123343_()) >> 2; z <= Math.max(from.m_123343_(), to.m_123343_()) >> 2; z++)
                    biomes.put(new BlockPos(x, y, z), biome);
    }

    // ---- entities -------------------------------------------------------------

    public boolean m_7967_(Entity entity) {
        // Only the same object is refused here; Minecraft's server level also refuses an entity
        // whose UUID is already in use.
        if (entity.m_213877_() || entities.contains(entity)) return false;
        purge();
        entities.add(entity);
        onEntityAdded(entity);
        return true;
    }

    /** Still in this level: not removed and not moved to another level. */
    protected boolean live(Entity e) { return !e.m_213877_() && e.m_9236_() == this; }

    /** Drops entities that were removed or moved away, telling the subclass about each. */
    protected void purge() {
        List<Entity> gone = new ArrayList<>();
        entities.removeIf(e -> !live(e) && gone.add(e));
        gone.forEach(this::onEntityRemoved);
    }

    protected void onEntityAdded(Entity entity) {
    }

    protected void onEntityRemoved(Entity entity) {
    }

    public List<Entity> allEntities() {
        purge();
        return new ArrayList<>(entities);
    }

    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && live(p)) out.add(p);
        return out;
    }

    public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id && live(e)) return e;
        return null;
    }

    public Player m_46003_(UUID id) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e != except && live(e) && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        }
        return out;
    }

    public List<Entity> m_45933_(Entity except, AABB box) { return m_6249_(except, box, e -> !e.m_5833_()); }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && live(e) && e.m_20191_().m_82381_(box)) {
                T t = type.cast(e);
                if (filter.test(t)) out.add(t);
            }
        }
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> !e.m_5833_()); }

    /** Nearest non-spectator player (non-creative too when asked) within the distance; a negative distance means any. */
    public Player m_45924_(double x, double y, double z, double distance, boolean survivalOnly) {
        Player best = null;
        double bestD = Double.MAX_VALUE;
        for (Player p : m_6907_()) {
            if (p.m_5833_() || (survivalOnly && p.m_7500_())) continue;
            double d = p.m_20275_(x, y, z);
            if ((distance < 0 || d < distance * distance) && d < bestD) { best = p; bestD = d; }
        }
        return best;
    }

    public Player m_45930_(Entity entity, double distance) {
        return m_45924_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), distance, false);
    }

    // ---- time and weather ------------------------------------------------------

    @Override
    public long m_46467_() { return gameTime; }

    public long m_46468_() { return dayTime; }

    /** Time of day as a fraction 0..1 (0 = noon). */
    public float m_46942_(float partial) { return dimensionType.m_63904_(dayTime); }

    /** Sun angle in radians. */
    public float m_46490_(float partial) { return m_46942_(partial) * ((float) Math.PI * 2.0F); }

    public int m_46941_() { return dimensionType.m_63936_(dayTime); }

    public int m_7445_() { return f_46425_; }

    public boolean m_46461_() { return dimensionType.fixedTime().isEmpty() && f_46425_ < 4; }

    public boolean m_46462_() { return dimensionType.fixedTime().isEmpty() && !m_46461_(); }

    public float m_46722_(float partial) { return oRainLevel + (rainLevel - oRainLevel) * partial; }

    public float m_46661_(float partial) { return (oThunderLevel + (thunderLevel - oThunderLevel) * partial) * m_46722_(partial); }

    public boolean m_46471_() { return m_46722_(1.0F) > 0.2F; }

    /** Darkness from the sun's height, dimmed further by rain and thunder. */
    protected void updateSkyBrightness() {
        double rain = 1.0D - m_46722_(1.0F) * 5.0F / 16.0D;
        double thunder = 1.0D - m_46661_(1.0F) * 5.0F / 16.0D;
        double sun = 0.5D + 2.0D * Math.max(-0.25D, Math.min(0.25D, Math.cos(m_46490_(1.0F))));
        this.f_46425_ = (int) ((1.0D - sun * rain * thunder) * 11.0D);
    }

    /** Rain and thunder levels drift toward the weather flags by 0.01 a tick. */
    protected void advanceWeather() {
        // Nothing here starts or stops rain; Minecraft's server also flips rain and thunder on
        // random timers while the doWeatherCycle rule is on.
        oRainLevel = rainLevel;
        oThunderLevel = thunderLevel;
        if (!dimensionType.f_223549_() || dimensionType.f_63856_()) return;
        rainLevel = Math.max(0, Math.min(1, rainLevel + (raining ? 0.01F : -0.01F)));
        thunderLevel = Math.max(0, Math.min(1, thunderLevel + (thundering ? 0.01F : -0.01F)));
    }

    // ---- sounds, particles, events (recorded) --------------------------------------

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Nothing is played; the sound is only recorded, without volume, pitch, source or the
        // excluded player.
        emitted.add(new Emitted("sound", sound, x, y, z, 1));
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delay) {
        // Recorded on either side, though Minecraft's playLocalSound does nothing on a server
        // level.
        emitted.add(new Emitted("sound", sound, x, y, z, 1));
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double vx, double vy, double vz) {
        // Recorded on either side with the velocity dropped, though Minecraft's addParticle draws
        // nothing on a server level.
        emitted.add(new Emitted("particle", particle, x, y, z, 1));
    }

    public void m_5898_(Player except, int event, BlockPos pos, int data) {
        emitted.add(new Emitted("event:" + event, data, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), 1));
    }
}
