/*
 * Hovers near its foe or owner and throws one bolt per cycle, with a synced flag raising its arms
 * before each shot. All of the behaviour runs server-side in m_8107_, each tick: a vertical drift
 * toward its anchor, then either idling and following the owner or running the shot timer. The
 * aspect is kept as a synced ordinal, rolled at random in m_6518_ and saved by name. It also picks
 * which projectile shoot creates. FIRING goes true when the timer reaches WINDUP and false after
 * the shot, or whenever the target is lost or out of reach.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.entities.ai.GoToTargetGoal;
import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.example.goetyastrology.ModEntityTypes;
import com.example.goetyastrology.ModMobType;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

/**
 * A floating star ghost that raises its arms and throws bolts at its foes. Its aspect, drawn at
 * spawn, is its look and its missile: solar bolts, madness bolts or comets. Bound to an owner it
 * fights the owner's foes; made hostile and natural (wild) it hunts players.
 */
public class CelestialConfuser extends Owned {
    public enum Aspect {
        SOLAR("solar"), LUNAR("lunar"), STELLAR("stellar");

        private final String name;

        Aspect(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        /**
         * An unknown or misspelled saved name falls back to SOLAR rather than failing the load.
         */
        static Aspect byName(String name) {
            for (Aspect aspect : values()) {
                if (aspect.name.equals(name)) return aspect;
            }
            return SOLAR;
        }
    }

    private static final EntityDataAccessor<Integer> ASPECT = SynchedEntityData.m_135353_(CelestialConfuser.class,
            EntityDataSerializers.f_135028_);
    /** True while the arms are raised for a shot; the model and glow layer read it. */
    private static final EntityDataAccessor<Boolean> FIRING = SynchedEntityData.m_135353_(CelestialConfuser.class,
            EntityDataSerializers.f_135035_);

    /** Ticks between bolts; the arms go up WINDUP ticks before each one. */
    private static final int SHOT_INTERVAL = 40;
    private static final int WINDUP = 15;
    private static final double SHOT_RANGE = 16.0;
    private static final float BOLT_SPEED = 1.1F;
    /** Hovers this far above the feet of its target (or owner). */
    private static final double HOVER_ABOVE = 2.5;
    /** A bound confuser with nothing to fight drifts back once this far from its owner. */
    private static final double FOLLOW_DISTANCE = 10.0;

    /**
     * Counts down on every tick the target is in range and seen. A fresh confuser waits the full
     * 40 ticks before its first bolt.
     */
    private int shotTime = SHOT_INTERVAL;

    public CelestialConfuser(EntityType<? extends Owned> type, Level level) {
        super(type, level);
        this.f_21364_ = 5;
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 24.0)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22277_, 32.0)
                .m_22268_(Attributes.f_22281_, 4.0)
                .m_22268_(Attributes.f_22284_, 2.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Until m_6518_ rolls one, the synced ordinal 0 reads as SOLAR.
        this.f_19804_.m_135372_(ASPECT, 0);
        this.f_19804_.m_135372_(FIRING, false);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Closes to firing range; the bolts themselves are thrown from m_8107_.
        this.f_21345_.m_25352_(2, new GoToTargetGoal(this, 1.0, SHOT_RANGE * 0.6));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));
    }

    @Override
    public MobType m_6336_() {
        return ModMobType.STAR_SERVANT;
    }

    public Aspect getAspect() {
        Aspect[] aspects = Aspect.values();
        // floorMod keeps any stray synced integer inside the enum, so -1 reads as STELLAR instead
        // of throwing.
        return aspects[Math.floorMod(this.f_19804_.m_135370_(ASPECT), aspects.length)];
    }

    public void setAspect(Aspect aspect) {
        this.f_19804_.m_135381_(ASPECT, aspect.ordinal());
    }

    public boolean isFiring() {
        return this.f_19804_.m_135370_(FIRING);
    }

    private void setFiring(boolean firing) {
        this.f_19804_.m_135381_(FIRING, firing);
    }

    /** A ghost: it floats, so it never falls. */
    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  SpawnGroupData data, CompoundTag tag) {
        // Each of the three aspects is equally likely at spawn.
        setAspect(Aspect.values()[this.f_19796_.m_188503_(Aspect.values().length)]);
        return super.m_6518_(level, difficulty, reason, data, tag);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        LivingEntity target = this.m_5448_();
        boolean fighting = target != null && target.m_6084_();
        LivingEntity owner = this.getTrueOwner();
        // Drift up or down toward a spot above the head of its foe, or else of its owner.
        LivingEntity anchor = fighting ? target : owner;
        if (anchor != null) {
            // The gap is clamped to one block either way, so at most 0.03 is added to vertical
            // speed per tick. At 4 blocks below the hover spot it gains +0.03; at 0.5 below,
            // +0.015.
            double dy = Mth.m_14008_(anchor.m_20186_() + HOVER_ABOVE - this.m_20186_(), -1.0, 1.0);
            this.m_20256_(this.m_20184_().m_82520_(0.0, dy * 0.03, 0.0));
        }
        // With no live target, any raised arms come down and the timer resets, so the next fight
        // starts with a full 40-tick wait.
        if (!fighting) {
            if (isFiring()) setFiring(false);
            this.shotTime = SHOT_INTERVAL;
            if (owner != null) {
                float distance = this.m_20270_(owner);
                // Pathing starts only beyond 10 blocks and stops inside 5. Between the two the
                // current path is left alone, so it does not start and stop at a single edge.
                if (distance > FOLLOW_DISTANCE && this.m_21573_().m_26571_()) {
                    this.m_21573_().m_5624_(owner, 1.0);
                } else if (distance < FOLLOW_DISTANCE / 2) {
                    this.m_21573_().m_26573_();
                }
            }
            return;
        }
        if (this.m_20280_(target) > SHOT_RANGE * SHOT_RANGE || !this.m_142582_(target)) {
            if (isFiring()) setFiring(false);
            // Raising the timer to at least 16 makes the next in-range tick hit 15 and raise the
            // arms again. The equality check alone would miss that: a timer left at 5 would fire
            // with the arms down.
            this.shotTime = Math.max(this.shotTime, WINDUP + 1);
            return;
        }
        faceTarget(target);
        this.shotTime--;
        // Arms are up for the 15 ticks from 15 down to 1, and the bolt goes on the tick the timer
        // reaches 0.
        if (this.shotTime == WINDUP) {
            setFiring(true);
        }
        if (this.shotTime <= 0) {
            shoot(target);
            setFiring(false);
            this.shotTime = SHOT_INTERVAL;
        }
    }

    private void faceTarget(LivingEntity target) {
        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        // atan2 gives the angle from +X. Subtracting 90° turns it into the entity yaw, so a target
        // straight along +Z gives atan2(1,0)=90° and yaw 0.
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        this.m_146922_(yaw);
        // The other two rotation fields get the same yaw so they do not lag behind the turn.
        this.f_20883_ = yaw;
        this.f_20885_ = yaw;
    }

    /** Throws one bolt of its aspect from between the raised hands at the target's middle. */
    private void shoot(LivingEntity target) {
        ServerLevel level = (ServerLevel) this.m_9236_();
        // All three bolt types share the attack attribute as damage, 4 by default.
        float damage = (float) this.m_21133_(Attributes.f_22281_);
        // The switch covers every aspect, so bolt is never left unset.
        AbstractHurtingProjectile bolt = switch (getAspect()) {
            case SOLAR -> new SolarBoltEntity(ModEntityTypes.SOLAR_BOLT.get(), level).setDamage(damage);
            case LUNAR -> new MadnessBoltEntity(ModEntityTypes.MADNESS_BOLT.get(), level).setDamage(damage);
            case STELLAR -> new CometProjectile(ModEntityTypes.COMET.get(), level).setDamage(damage);
        };
        // The muzzle is at 85% of its height and 0.6 blocks along its look, between the raised
        // hands.
        Vec3 hands = new Vec3(this.m_20185_(), this.m_20227_(0.85), this.m_20189_()).m_82549_(this.m_20154_().m_82490_(0.6));
        bolt.m_5602_(this);
        bolt.m_6034_(hands.f_82479_, hands.f_82480_, hands.f_82481_);
        // Aims at the target's mid-height at speed 1.1 with 1.0 spread.
        bolt.m_6686_(target.m_20185_() - hands.f_82479_, target.m_20227_(0.5) - hands.f_82480_,
                target.m_20189_() - hands.f_82481_, BOLT_SPEED, 1.0F);
        level.m_7967_(bolt);
        this.m_5496_(SoundEvents.f_12558_, 0.8F, 1.8F);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Stored by name rather than ordinal, so saved aspects survive a reordering of the enum.
        tag.m_128359_("Aspect", getAspect().getName());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without Aspect keeps whatever aspect is already set.
        if (tag.m_128441_("Aspect")) setAspect(Aspect.byName(tag.m_128461_("Aspect")));
    }
}
