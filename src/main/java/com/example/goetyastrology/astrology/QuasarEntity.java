/*
 * Runs a gravity-free, non-pickable entity through three phases measured by its tick count: it
 * grows to its radius over IGNITE_TICKS, holds for its lifetime, then shrinks over COLLAPSE_TICKS
 * and removes itself. Every server tick it syncs the current radius and glow. While the lifetime
 * lasts, it places temporary lights on a lattice of reachable air blocks and sets foes that are in
 * range and in sight on fire. At the first collapse tick it emits one burst of particles and a
 * sound. open is the entry point, and the disc-axis methods derive a fixed orientation from the
 * entity id.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModEntityTypes;
import com.example.goetyastrology.ModParticles;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Quasar: a short-lived light source that lights its surroundings, sets foes in sight alight, then collapses. */
public class QuasarEntity extends Entity {
    /**
     * Both intervals are tested against the level's game time, not the entity's age.
     */
    private static final int BURN_INTERVAL = 10;
    private static final int LIGHT_INTERVAL = 20;
    private static final int LIGHT_TICKS = 40;
    /**
     * Offsets run -18, -12, -6, 0, 6, 12, 18 on each axis, giving 343 candidate nodes before the
     * sphere and air filters.
     */
    private static final int LATTICE_STEP = 6;
    private static final int LATTICE_RADIUS = 18;
    /**
     * The tilt is in radians, about 24 degrees.
     */
    private static final double DISC_TILT = 0.42;
    private static final int IGNITE_TICKS = 12;
    private static final int COLLAPSE_TICKS = 16;
    /**
     * Glow climbs to 1.8 halfway through the ignite phase, then eases back to 1.
     */
    private static final float FLARE = 1.8F;
    private static final float FLARE_AT = 0.5F;

    /**
     * Holds the scaled radius of the current phase, while the radius field keeps the full
     * server-side value.
     */
    private static final EntityDataAccessor<Float> DATA_RADIUS =
            SynchedEntityData.m_135353_(QuasarEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_GLOW =
            SynchedEntityData.m_135353_(QuasarEntity.class, EntityDataSerializers.f_135029_);

    /**
     * These defaults apply until configure or a load replaces them.
     */
    private int lifetime = 200;
    private double radius = 10.0;
    private int igniteSeconds = 4;
    private UUID ownerId;
    /**
     * Not saved, so after a load the owner is looked up again by ownerId.
     */
    private LivingEntity cachedOwner;

    public QuasarEntity(EntityType<? extends QuasarEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * The owner must be non-null because its UUID is read at once. Returns this so calls can be
     * chained.
     */
    public QuasarEntity configure(LivingEntity owner, double radius, int lifetime, int igniteSeconds) {
        this.cachedOwner = owner;
        this.ownerId = owner.m_20148_();
        this.radius = radius;
        this.lifetime = lifetime;
        this.igniteSeconds = igniteSeconds;
        return this;
    }

    public float radius() {
        return this.f_19804_.m_135370_(DATA_RADIUS);
    }

    public float glow() {
        return this.f_19804_.m_135370_(DATA_GLOW);
    }

    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_RADIUS, 0.0F);
        this.f_19804_.m_135372_(DATA_GLOW, 0.0F);
    }

    public boolean m_20068_() {
        return true;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_() instanceof ServerLevel server) {
            int age = this.f_19797_;
            // With the default lifetime of 200, removal happens at age 217.
            if (age > this.lifetime + COLLAPSE_TICKS) {
                this.m_146870_();
                return;
            }
            // The radius and glow keep updating through the collapse, so clients see the shrink.
            this.f_19804_.m_135381_(DATA_RADIUS, (float) (this.radius * this.scaleFor(age)));
            this.f_19804_.m_135381_(DATA_GLOW, this.glowFor(age));
            if (age == this.lifetime + 1) {
                this.gutter(server);
            }
            // Once the collapse begins, no more lights are placed and no more fires are set.
            if (age > this.lifetime) {
                return;
            }
            long time = server.m_46467_();
            if (time % LIGHT_INTERVAL == 0L) {
                this.shine(server);
            }
            if (time % BURN_INTERVAL == 0L) {
                this.burn(server);
            }
        }
    }

    /**
     * Ignition eases out cubically, so age 6 gives t = 0.5 and scale 1 - 0.125 = 0.875. Collapse
     * is 1 - t², so lifetime + 8 gives 0.75 and lifetime + 16 gives 0.
     */
    private float scaleFor(int age) {
        if (age <= IGNITE_TICKS) {
            float t = age / (float) IGNITE_TICKS;
            return 1.0F - (1.0F - t) * (1.0F - t) * (1.0F - t);
        } else if (age <= this.lifetime) {
            return 1.0F;
        } else {
            float t = (age - this.lifetime) / (float) COLLAPSE_TICKS;
            return Math.max(0.0F, 1.0F - t * t);
        }
    }

    /**
     * At age 9, t = 0.75 and the blend factor is 0.25 / 0.5 = 0.5, so the glow interpolates from
     * 1.8 toward 1 and gives 1.4. During collapse the glow is left^1.5, so halfway through it is
     * about 0.354.
     */
    private float glowFor(int age) {
        if (age <= IGNITE_TICKS) {
            float t = age / (float) IGNITE_TICKS;
            return t < FLARE_AT ? FLARE * t / FLARE_AT : Mth.m_14179_((t - FLARE_AT) / (1.0F - FLARE_AT), FLARE, 1.0F);
        } else if (age <= this.lifetime) {
            return 1.0F;
        } else {
            float left = Math.max(0.0F, 1.0F - (age - this.lifetime) / (float) COLLAPSE_TICKS);
            return left * (float) Math.sqrt(left);
        }
    }

    /**
     * One light goes above the entity's block. Lattice nodes inside the 18-block sphere, other
     * than the origin, are lit only when they are air and reachable from the core. LIGHT_TICKS is
     * twice LIGHT_INTERVAL.
     */
    private void shine(ServerLevel level) {
        BlockPos pos = this.m_20183_();
        AstrologyEvents.placeTempLight(level, pos.m_7494_(), LIGHT_TICKS);
        Vec3 core = this.m_20182_();
        int reachSqr = LATTICE_RADIUS * LATTICE_RADIUS;

        for(int dx = -LATTICE_RADIUS; dx <= LATTICE_RADIUS; dx += LATTICE_STEP) {
            for(int dy = -LATTICE_RADIUS; dy <= LATTICE_RADIUS; dy += LATTICE_STEP) {
                for(int dz = -LATTICE_RADIUS; dz <= LATTICE_RADIUS; dz += LATTICE_STEP) {
                    if (dx * dx + dy * dy + dz * dz <= reachSqr && (dx != 0 || dy != 0 || dz != 0)) {
                        BlockPos node = pos.m_7918_(dx, dy, dz);
                        if (level.m_8055_(node).m_60795_() && this.reaches(level, core, node)) {
                            AstrologyEvents.placeTempLight(level, node, LIGHT_TICKS);
                        }
                    }
                }
            }
        }

    }

    /**
     * The ray runs from the core to the node's centre against collision shapes. It succeeds if it
     * hits nothing, or if the first block it hits is the node itself.
     */
    private boolean reaches(ServerLevel level, Vec3 core, BlockPos node) {
        BlockHitResult hit = level.m_45547_(new ClipContext(core, Vec3.m_82512_(node), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, null));
        return hit.m_6662_() == HitResult.Type.MISS || hit.m_82425_().equals(node);
    }

    private void burn(ServerLevel level) {
        LivingEntity owner = this.owner();
        Vec3 core = this.m_20182_();
        AABB area = this.m_20191_().m_82400_(this.radius);

        // If no owner can be resolved, every living entity in the box passes the filter.
        for(LivingEntity victim : level.m_6443_(LivingEntity.class, area, e -> owner == null || AstrologyTargets.isFoe(owner, e))) {
            // The query box is a cube, and this squared-distance test trims it to a sphere around
            // the victim's position.
            if (victim.m_20238_(core) <= this.radius * this.radius && this.isLit(level, core, victim)) {
                victim.m_20254_(this.igniteSeconds);
            }
        }

    }

    /**
     * Line of sight is taken to the victim's eye position, ignoring fluids.
     */
    private boolean isLit(ServerLevel level, Vec3 core, LivingEntity victim) {
        BlockHitResult hit = level.m_45547_(new ClipContext(core, victim.m_146892_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, victim));
        return hit.m_6662_() == HitResult.Type.MISS;
    }

    private void gutter(ServerLevel level) {
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        level.m_8767_(ParticleTypes.f_123810_, x, y, z, 60, 0.2, 0.2, 0.2, 0.35);
        level.m_8767_(ModParticles.STARLIGHT_GLIMMER.get(), x, y, z, 40, 0.4, 0.4, 0.4, 0.2);
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_144242_, SoundSource.HOSTILE, 1.4F, 0.6F);
    }

    /**
     * Horizontal unit vector at the disc yaw.
     */
    public Vec3 discAxisA() {
        double yaw = this.discYaw();
        return new Vec3(Math.cos(yaw), 0.0, -Math.sin(yaw));
    }

    /**
     * Unit vector perpendicular to axis A, lifted out of the horizontal by DISC_TILT. The dot
     * product with A cancels to 0.
     */
    public Vec3 discAxisB() {
        double yaw = this.discYaw();
        double tilt = Math.cos(DISC_TILT);
        return new Vec3(Math.sin(yaw) * tilt, Math.sin(DISC_TILT), Math.cos(yaw) * tilt);
    }

    public Vec3 spinAxis() {
        return this.discAxisA().m_82537_(this.discAxisB()).m_82541_();
    }

    /**
     * Even entity ids spin one way and odd ids the other.
     */
    public float spin() {
        return (this.m_19879_() & 1) == 0 ? 1.0F : -1.0F;
    }

    private double discYaw() {
        // The id times 53, taken mod 360 in integer arithmetic, is turned into radians. For
        // example, id 7 gives 371 % 360 = 11 degrees, about 0.192 rad.
        return (this.m_19879_() * 53) % 360 * 0.017453292F;
    }

    /**
     * A live cached owner is returned directly. Otherwise, on the server, the owner is found by
     * UUID and re-cached, and null is returned if that lookup does not give a living entity.
     */
    private LivingEntity owner() {
        if (this.cachedOwner != null && this.cachedOwner.m_6084_()) {
            return this.cachedOwner;
        } else if (this.ownerId != null && this.m_9236_() instanceof ServerLevel server) {
            if (server.m_8791_(this.ownerId) instanceof LivingEntity living) {
                this.cachedOwner = living;
                return living;
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Builds, configures, positions and adds a quasar in one call, so the owner set here is what
     * burn checks foes against.
     */
    public static void open(ServerLevel level, LivingEntity caster, Vec3 at, double radius, int lifetime, int igniteSeconds) {
        QuasarEntity quasar = new QuasarEntity(ModEntityTypes.QUASAR.get(), level);
        quasar.configure(caster, radius, lifetime, igniteSeconds);
        quasar.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        level.m_7967_(quasar);
    }

    protected void m_7378_(CompoundTag tag) {
        this.lifetime = tag.m_128451_("Lifetime");
        this.radius = tag.m_128459_("Radius");
        this.igniteSeconds = tag.m_128451_("Ignite");
        // Restoring the age resumes the phase the entity was in instead of restarting ignition.
        this.f_19797_ = tag.m_128451_("Age");
        if (tag.m_128403_("Owner")) {
            this.ownerId = tag.m_128342_("Owner");
        }

    }

    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Lifetime", this.lifetime);
        tag.m_128347_("Radius", this.radius);
        tag.m_128405_("Ignite", this.igniteSeconds);
        tag.m_128405_("Age", this.f_19797_);
        if (this.ownerId != null) {
            // The owner UUID is written only when one was set, which matches the presence check on
            // load.
            tag.m_128362_("Owner", this.ownerId);
        }

    }
}
