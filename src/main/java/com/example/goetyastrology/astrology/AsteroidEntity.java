package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModEffects;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * One stone of an asteroid belt.
 *
 * <p>It orbits its owner at a position derived only from the owner's position
 * and the world's game time, so the client plots the orbit on its own instead
 * of following the server's position packets.
 *
 * <p>It strikes nearby foes of its owner, and {@link #intercept} spends one of
 * an owner's stones to absorb a hit on that owner; when the last stone goes,
 * the belt effect is removed.
 */
public class AsteroidEntity extends Entity {
    /**
     * Owner's entity id, synced so the client can find the owner; -1 means none is known yet.
     */
    private static final EntityDataAccessor<Integer> DATA_OWNER =
            SynchedEntityData.m_135353_(AsteroidEntity.class, EntityDataSerializers.f_135028_);
    /** The stone's fixed position on the orbit ring, in degrees. */
    private static final EntityDataAccessor<Float> DATA_BASE_ANGLE =
            SynchedEntityData.m_135353_(AsteroidEntity.class, EntityDataSerializers.f_135029_);

    /** Orbit radius around the owner's centre. */
    private static final double ORBIT_RADIUS = 2.5;
    /** Ticks for one turn of the belt. */
    private static final long ORBIT_PERIOD = 60;
    /** Belt height above the owner's origin. */
    private static final double ORBIT_HEIGHT = 1.2;

    /** How far around the stone a foe can be struck. */
    private static final double STRIKE_REACH = 1.3;
    /** Knockback strength per blow. */
    private static final double KNOCKBACK = 2.4;
    /** Ticks between one stone's blows. */
    private static final int STRIKE_COOLDOWN = 20;
    /** Search radius for an owner's stones when intercepting a hit. */
    private static final double GUARD_SEARCH = 6.0;

    /**
     * Only the UUID is saved. The entity id is re-resolved from it after loading.
     */
    private UUID ownerUUID;
    /** Resolved owner, cached between lookups. */
    private LivingEntity cachedOwner;

    private float damage = 7.0f;
    /** Orbit ticks left. */
    private int remaining = 400;
    private int strikeCooldown;

    public AsteroidEntity(EntityType<? extends AsteroidEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Binds the stone to its owner and places it on the ring.
     *
     * @param baseAngle the stone's fixed place on the ring, in degrees
     * @param remaining orbit ticks until the stone disappears
     */
    public void configure(LivingEntity owner, float baseAngle, float damage, int remaining) {
        this.cachedOwner = owner;
        this.ownerUUID = owner.m_20148_();
        this.f_19804_.m_135381_(DATA_OWNER, owner.m_19879_());
        this.f_19804_.m_135381_(DATA_BASE_ANGLE, baseAngle);
        this.damage = damage;
        this.remaining = remaining;
        // Placed on the ring at once, so the stone never shows at its spawn point first.
        orbit();
        m_146867_();
    }

    public boolean isOwnedBy(LivingEntity other) {
        return other.m_20148_().equals(this.ownerUUID);
    }

    /**
     * Spends one stone of the victim's own belt against an incoming hit.
     * Does nothing on the client.
     *
     * @return true when a stone was spent
     */
    public static boolean intercept(LivingEntity caster) {
        // A client call never absorbs a hit; only the server spends stones.
        if (!(caster.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        // The ring sits 2.5 blocks out and 1.2 up, well inside a 6-block search, so every live
        // stone of the belt is counted.
        List<AsteroidEntity> belt = level.m_6443_(AsteroidEntity.class,
                caster.m_20191_().m_82400_(GUARD_SEARCH), asteroid -> asteroid.isOwnedBy(caster));
        if (belt.isEmpty()) {
            return false;
        }
        // Which stone goes is whichever the search returns first.
        belt.get(0).shatter();
        // A belt of one meant this was the last stone in reach, so the effect ends with it.
        if (belt.size() == 1) {
            // The last stone of the belt was spent.
            caster.m_21195_(ModEffects.ASTEROID_BELT.get());
        }
        return true;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_OWNER, -1);
        this.f_19804_.m_135372_(DATA_BASE_ANGLE, 0f);
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    /** Ignores position interpolation: the client plots the orbit itself. */
    @Override
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The client branch returns before the owner and lifetime checks. Only the server removes
        // a stone.
        if (m_9236_().f_46443_) {
            // The client plots the ring on its own.
            orbit();
            m_9236_().m_7106_(ParticleTypes.f_123797_,
                    this.m_20208_(0.3), this.m_20187_(), this.m_20262_(0.3),
                    0, 0, 0);
            return;
        }
        LivingEntity owner = owner();
        // remaining only counts down while the owner lives. A stone set to 400 is removed on its
        // 400th server tick.
        if (owner == null || !owner.m_6084_() || --remaining <= 0) {
            m_146870_();
            return;
        }
        // After loading, the synced id is still -1 until the owner resolves by UUID. This sends
        // the real id to clients, and sends it again whenever the id changes.
        if (f_19804_.m_135370_(DATA_OWNER) != owner.m_19879_()) {
            f_19804_.m_135381_(DATA_OWNER, owner.m_19879_());
        }
        orbit();
        // A cooling stone never strikes. After a blow it waits 20 ticks and can strike again on
        // the 21st. With no foe in reach, the cooldown is not set and it searches again next tick.
        if (strikeCooldown > 0) {
            strikeCooldown--;
            return;
        }
        strike(owner);
    }

    /** Places the stone on its ring position around the owner. */
    private void orbit() {
        LivingEntity owner = owner();
        if (owner == null) {
            return;
        }
        // The spin follows the world's game time, so client and server agree on it.
        float spin = (m_9236_().m_46467_() % ORBIT_PERIOD) / (float) ORBIT_PERIOD * 360.0f;
        double target = Math.toRadians(f_19804_.m_135370_(DATA_BASE_ANGLE) + spin);
        m_6034_(owner.m_20185_() + Math.cos(target) * ORBIT_RADIUS,
                owner.m_20186_() + ORBIT_HEIGHT,
                owner.m_20189_() + Math.sin(target) * ORBIT_RADIUS);
    }

    /** Hits the first foe of the owner within reach. */
    private void strike(LivingEntity owner) {
        AABB reach = m_20191_().m_82400_(STRIKE_REACH);
        // Only the first foe found is hit, at most one per blow.
        List<LivingEntity> foes = m_9236_().m_6443_(LivingEntity.class, reach,
                victim -> AstrologyTargets.isFoe(owner, victim));
        if (foes.isEmpty()) {
            return;
        }
        LivingEntity victim = foes.get(0);
        // Clear the hurt cooldown so the blow lands.
        victim.f_19802_ = 0;
        victim.m_6469_(ModDamageTypes.stellarImpact(m_9236_(), this, owner), damage);
        victim.m_147240_(KNOCKBACK, m_20185_() - victim.m_20185_(), m_20189_() - victim.m_20189_());
        ((ServerLevel) m_9236_()).m_8767_(ParticleTypes.f_123797_,
                m_20185_(), m_20186_(), m_20189_(), 8, 0.2, 0.2, 0.2, 0.1);
        m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_12446_, SoundSource.HOSTILE, 1.0f, 0.7f);
        strikeCooldown = STRIKE_COOLDOWN;
    }

    private void shatter() {
        if (m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123813_, m_20185_(), m_20186_(), m_20189_(), 1, 0, 0, 0, 0);
            server.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_12442_, SoundSource.PLAYERS, 1.2f, 0.7f);
        }
        m_146870_();
    }

    private LivingEntity owner() {
        // The cache is used only while its entity is alive; otherwise the owner is looked up
        // again.
        if (cachedOwner != null && cachedOwner.m_6084_()) {
            return cachedOwner;
        }
        // The client resolves the owner by synced entity id, the server by UUID. Either returns
        // null until the owner can be found.
        if (m_9236_().f_46443_) {
            int id = f_19804_.m_135370_(DATA_OWNER);
            if (id != -1 && m_9236_().m_6815_(id) instanceof LivingEntity living) {
                cachedOwner = living;
                return living;
            }
            return null;
        }
        if (ownerUUID != null && m_9236_() instanceof ServerLevel server
                && server.m_8791_(ownerUUID) instanceof LivingEntity living) {
            cachedOwner = living;
            return living;
        }
        return null;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            ownerUUID = tag.m_128342_("Owner");
        }
        // Restored into synced data so clients place the stone at the same ring angle after a
        // reload.
        f_19804_.m_135381_(DATA_BASE_ANGLE, tag.m_128457_("BaseAngle"));
        damage = tag.m_128457_("Damage");
        remaining = tag.m_128451_("Remaining");
        strikeCooldown = tag.m_128451_("StrikeCooldown");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) {
            tag.m_128362_("Owner", ownerUUID);
        }
        tag.m_128350_("BaseAngle", f_19804_.m_135370_(DATA_BASE_ANGLE));
        tag.m_128350_("Damage", damage);
        tag.m_128405_("Remaining", remaining);
        tag.m_128405_("StrikeCooldown", strikeCooldown);
    }
}
