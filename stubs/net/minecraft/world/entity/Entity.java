// Stand-in for Minecraft's Entity (not the real game): position, motion, rotation, box, tick, NBT, synced data.
package net.minecraft.world.entity;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public enum RemovalReason {
        KILLED(true), DISCARDED(true);
        private final boolean destroy;
        RemovalReason(boolean destroy) { this.destroy = destroy; }
        public boolean m_146965_() { return destroy; }
    }

    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private boolean onGround, invulnerable, noGravity, invisible, sprinting, shiftKeyDown, wasInWater;
    private RemovalReason removalReason;
    private int remainingFireTicks;
    private Component customName;
    private CompoundTag persistentData;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;

    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;
    public int f_19797_;
    public boolean f_19794_;
    public boolean f_19812_;
    public boolean f_19864_;
    public boolean f_19811_;
    public boolean f_19862_;
    public boolean f_19863_;
    public float f_19789_;
    public int f_19802_;
    public double f_19854_, f_19855_, f_19856_;
    public double f_19790_, f_19791_, f_19792_;
    public float f_19859_, f_19860_;
    public float f_19867_, f_19787_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0, 0, 0);
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    // ---- identity ----
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public RandomSource m_217043_() { return f_19796_; }
    public DamageSources m_269291_() { return level.m_269111_(); }
    /** The synced values, as the entity-data packets carry them to the client. */
    public SynchedEntityData m_20088_() { return f_19804_; }
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }

    public void m_7350_(net.minecraft.network.syncher.EntityDataAccessor<?> key) {}
    public void m_6123_(net.minecraft.world.entity.player.Player player) {}

    // ---- names ----
    public Component m_7755_() { return customName != null ? customName : type.m_20676_(); }
    /**
     * The game adds team formatting and a hover event to the display name; this stub returns the
     * bare name.
     */
    public Component m_5446_() { return m_7755_(); }
    public void m_6593_(Component name) { this.customName = name; }

    // ---- position and box ----
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public Vec3 m_20182_() { return position; }
    public BlockPos m_20183_() { return BlockPos.m_274446_(position); }
    public int m_146904_() { return Mth.m_14107_(position.f_82480_); }
    public AABB m_20191_() { return bb; }
    public float m_20205_() { return type.width; }
    public float m_20206_() { return type.height; }
    public float m_20192_() { return type.height * 0.85f; }
    public double m_20188_() { return position.f_82480_ + m_20192_(); }
    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }
    public double m_20227_(double scale) { return position.f_82480_ + m_20206_() * scale; }
    public double m_20208_(double scale) { return position.f_82479_ + m_20205_() * (2.0 * f_19796_.m_188500_() - 1.0) * scale; }
    public double m_20187_() { return m_20227_(f_19796_.m_188500_()); }
    public double m_20262_(double scale) { return position.f_82481_ + m_20205_() * (2.0 * f_19796_.m_188500_() - 1.0) * scale; }

    public void m_6034_(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        double hw = m_20205_() / 2.0;
        this.bb = new AABB(x - hw, y, z - hw, x + hw, y + m_20206_(), z + hw);
    }
    public void m_146867_() { m_6034_(m_20185_(), m_20186_(), m_20189_()); }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        this.f_19854_ = x; this.f_19855_ = y; this.f_19856_ = z;
        m_146922_(yRot); m_146926_(xRot);
        this.f_19859_ = yRot; this.f_19860_ = xRot;
        m_6034_(x, y, z);
    }
    public void m_20219_(Vec3 pos) { m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yRot, xRot); }
    /** Teleport-style move to a spot in the same level. */
    public void m_6027_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        m_6034_(x, y, z); m_146922_(yRot); m_146926_(xRot);
    }

    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double m_20280_(Entity other) { return m_20275_(other.m_20185_(), other.m_20186_(), other.m_20189_()); }
    public double m_20238_(Vec3 at) { return m_20275_(at.f_82479_, at.f_82480_, at.f_82481_); }
    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    // ---- motion ----
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }
    public void m_20334_(double x, double y, double z) { this.deltaMovement = new Vec3(x, y, z); }
    public boolean m_20096_() { return onGround; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    /** Moves by a step, stopping at blocks with a collision shape (full-block collision). */
    protected void moveWithCollisions(Vec3 step) {
        if (f_19794_) { m_6034_(m_20185_() + step.f_82479_, m_20186_() + step.f_82480_, m_20189_() + step.f_82481_); return; }
        double dx = step.f_82479_, dy = step.f_82480_, dz = step.f_82481_;
        double[] box = {bb.f_82288_, bb.f_82289_, bb.f_82290_, bb.f_82291_, bb.f_82292_, bb.f_82293_};
        double ny = clipAxis(box, 1, dy);
        double nx = clipAxis(box, 0, dx);
        double nz = clipAxis(box, 2, dz);
        this.f_19862_ = nx != dx || nz != dz;
        this.f_19863_ = ny != dy;
        this.onGround = dy < 0 && ny != dy;
        m_6034_(m_20185_() + nx, m_20186_() + ny, m_20189_() + nz);
        if (nx != dx) deltaMovement = new Vec3(0, deltaMovement.f_82480_, deltaMovement.f_82481_);
        if (nz != dz) deltaMovement = new Vec3(deltaMovement.f_82479_, deltaMovement.f_82480_, 0);
        if (ny != dy) {
            if (dy < 0) m_7840_(ny, true, level.m_8055_(m_20183_().m_7495_()), m_20183_().m_7495_());
            deltaMovement = new Vec3(deltaMovement.f_82479_, 0, deltaMovement.f_82481_);
        } else if (dy < 0) f_19789_ -= (float) dy;
    }

    /** Clips a move along one axis (0 x, 1 y, 2 z) against blocks with a collision shape; shifts box by the result. */
    private double clipAxis(double[] box, int axis, double d) {
        if (d == 0) return 0;
        double[] moved = box.clone();
        moved[axis] += d; moved[axis + 3] += d;
        double allowed = d;
        for (int x = Mth.m_14107_(moved[0]); x <= Mth.m_14107_(moved[3] - 1e-7); x++)
            for (int y = Mth.m_14107_(moved[1]); y <= Mth.m_14107_(moved[4] - 1e-7); y++)
                for (int z = Mth.m_14107_(moved[2]); z <= Mth.m_14107_(moved[5] - 1e-7); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    // Any block with a non-empty collision shape blocks as a full cube here, and
                    // there is no step-up; the game collides with the actual shapes, so slabs,
                    // fences and carpets stop the box at different heights there.
                    if (level.m_8055_(p).m_60812_(level, p).m_83281_()) continue;
                    int c = axis == 0 ? x : axis == 1 ? y : z;
                    double limit = d > 0 ? c - box[axis + 3] : c + 1 - box[axis];
                    if (d > 0 && limit > -1e-7 && limit < allowed) allowed = Math.max(0, limit);
                    if (d < 0 && limit < 1e-7 && limit > allowed) allowed = Math.min(0, limit);
                }
        box[axis] += allowed; box[axis + 3] += allowed;
        return allowed;
    }

    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
        // The game routes landing through the fallOn hook of the block below, so blocks such as
        // hay bales and slime blocks change the damage; this stub always calls fall damage with
        // multiplier 1 and a fall source.
        if (onGround && f_19789_ > 0) { m_142535_(f_19789_, 1.0f, m_269291_().fall()); f_19789_ = 0; }
    }
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { return false; }
    public void m_183634_() { this.f_19789_ = 0; }

    // ---- rotation ----
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }
    public Vec3 m_20154_() { return m_20252_(1.0f); }
    /**
     * The partial-tick argument is ignored and the current rotation used; the game interpolates
     * from the previous rotation for partial ticks.
     */
    public Vec3 m_20252_(float partial) {
        float pitch = xRot * 0.017453292f, yaw = -yRot * 0.017453292f;
        float cy = Mth.m_14089_(yaw), sy = Mth.m_14031_(yaw), cp = Mth.m_14089_(pitch), sp = Mth.m_14031_(pitch);
        return new Vec3(sy * cp, -sp, cy * cp);
    }
    public Direction m_6350_() { return Direction.m_122364_(yRot); }

    // ---- life ----
    public void m_8119_() { m_6075_(); }

    public void m_6075_() {
        this.f_19790_ = this.f_19854_ = m_20185_(); this.f_19791_ = this.f_19855_ = m_20186_(); this.f_19792_ = this.f_19856_ = m_20189_();
        this.f_19859_ = yRot; this.f_19860_ = xRot; this.f_19867_ = f_19787_;
        this.f_19797_++;
        if (f_19802_ > 0) f_19802_--;
        boolean inWater = m_20069_();
        if (inWater) { remainingFireTicks = 0; f_19789_ = 0; }
        wasInWater = inWater;
        if (!level.f_46443_) {
            if (m_20077_() && !type.fireImmune) {
                m_20254_(15);
                m_6469_(m_269291_().lava(), 4.0f);
            }
            if (remainingFireTicks > 0) {
                if (type.fireImmune) remainingFireTicks = Math.max(0, remainingFireTicks - 4);
                else {
                    if (remainingFireTicks % 20 == 0 && !m_20077_()) m_6469_(m_269291_().onFire(), 1.0f);
                    remainingFireTicks--;
                }
            }
        }
        if (m_20186_() < level.m_141937_() - 64) m_6088_();
    }

    protected void m_6088_() { m_146870_(); }

    /**
     * This check and the lava check below look only at the block at the foot position and need the
     * water or lava block itself; the game checks fluid inside the bounding box, so waterlogged
     * blocks or fluid higher up the box also count there.
     */
    public boolean m_20069_() { return level.m_8055_(m_20183_()).m_60713_(Blocks.f_49990_); }
    public boolean m_20077_() { return level.m_8055_(m_20183_()).m_60713_(Blocks.f_49991_); }
    public int m_20094_() { return remainingFireTicks; }
    /**
     * Fire-immune types are never set on fire here, and fire protection does not shorten the time;
     * the game sets the ticks regardless of immunity and lets a living entity's fire protection
     * reduce them.
     */
    public void m_20254_(int seconds) { if (!type.fireImmune && remainingFireTicks < seconds * 20) remainingFireTicks = seconds * 20; }
    public void m_20095_() { remainingFireTicks = 0; }
    public boolean m_6060_() { return remainingFireTicks > 0 && !type.fireImmune; }

    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    /**
     * Only records the first reason; the game also dismounts the entity and its passengers and
     * notifies the level's entity callback.
     */
    public void m_142687_(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
    public boolean m_213877_() { return removalReason != null; }
    public boolean m_6084_() { return !m_213877_(); }
    public void m_6074_() { m_142687_(RemovalReason.KILLED); }

    // ---- damage ----
    public boolean m_20147_() { return invulnerable; }
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean m_6673_(DamageSource source) {
        // Invulnerability here blocks every source; in the game it lets through sources tagged to
        // bypass invulnerability and damage from creative-mode players.
        return m_213877_() || invulnerable;
    }
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        this.f_19864_ = true;
        return false;
    }

    /** Teammates; entities without a team have no allies. */
    public boolean m_7307_(Entity other) { return false; }

    // ---- flags ----
    public boolean m_20145_() { return invisible; }
    public void m_6842_(boolean invisible) { this.invisible = invisible; }
    public boolean m_20142_() { return sprinting; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean down) { this.shiftKeyDown = down; }
    public boolean m_6047_() { return shiftKeyDown; }
    public boolean m_5833_() { return false; }
    public boolean m_6087_() { return false; }
    public boolean m_5829_() { return false; }
    public boolean m_6783_(double distance) { double d = Math.max(1.0, (m_20205_() + m_20206_()) / 2.0) * 64.0; return distance < d * d; }
    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, m_5720_(), volume, pitch);
    }

    // ---- riding ----
    public List<Entity> m_20197_() { return Collections.unmodifiableList(passengers); }
    public boolean m_20159_() { return vehicle != null; }

    // ---- players watching (boss bars) ----
    public void m_6457_(ServerPlayer player) {}
    public void m_6452_(ServerPlayer player) {}

    // ---- NBT ----
    public CompoundTag m_20240_(CompoundTag tag) {
        // Position, motion and rotation go under separate X/Y/Z, MotionX-style and Yaw/Pitch keys,
        // and the custom name as plain text; the game writes Pos, Motion and Rotation lists and
        // the name as JSON, so the two tag layouts are not interchangeable.
        tag.m_128347_("X", m_20185_()); tag.m_128347_("Y", m_20186_()); tag.m_128347_("Z", m_20189_());
        tag.m_128347_("MotionX", deltaMovement.f_82479_); tag.m_128347_("MotionY", deltaMovement.f_82480_); tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128350_("Yaw", yRot); tag.m_128350_("Pitch", xRot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128362_("UUID", uuid);
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        if (noGravity) tag.m_128379_("NoGravity", true);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData);
        m_7380_(tag);
        return tag;
    }



    public void m_20258_(CompoundTag tag) {
        m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
        m_20334_(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        f_19789_ = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.m_128451_("Fire");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("CustomName")) customName = Component.m_237113_(tag.m_128461_("CustomName"));
        noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }

    @Override public String toString() { return getClass().getSimpleName() + "#" + id + "[" + m_20185_() + ", " + m_20186_() + ", " + m_20189_() + "]"; }
}
