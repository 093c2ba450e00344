/*
 * Runs a server-side boss fight for a flying mob: a scripted wake-up counted in wakeTicks, then a
 * loop in which m_8024_ either hovers while the rest counter drains or steps through the current
 * move one tick at a time. Each move is a small state machine held in step and stepTicks.
 * advance() moves it to its next step and endMove() closes it and restores rest. The pose lives in
 * synced entity data, so the client's particles and isWaking read it instead of the server-only
 * counters. bossInfo mirrors health and visibility each tick, and only wakeTicks and lastMove
 * survive saving.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.network.ModServerBossInfo;
import com.example.goetyastrology.ModEffects;
import com.example.goetyastrology.ModEntityTypes;
import com.example.goetyastrology.ModNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * A flying gargoyle boss. It wakes from a statue pose with a burst that shoves nearby foes
 * away, then hovers over its target and cycles between a slam, a volley of bolts and a
 * claw attack, resting between them.
 *
 * <p>The same move is never picked twice in a row.
 */
public class LunaticGargoyle extends Monster {
    /** Current pose, synced to the client. */
    private static final EntityDataAccessor<Integer> POSE =
            SynchedEntityData.m_135353_(LunaticGargoyle.class, EntityDataSerializers.f_135028_);

    /**
     * Pose codes written through setGargoylePose; STATUE is both the registered default and the
     * value the client treats as still waking.
     */
    public static final int POSE_STATUE  = 0;
    public static final int POSE_HOVER   = 1;
    public static final int POSE_RISE    = 2;
    public static final int POSE_SLAM    = 3;
    public static final int POSE_SPIT    = 4;
    public static final int POSE_CLAW    = 5;
    public static final int POSE_DIVE    = 6;

    /** Wake-up phase boundaries, in ticks. */
    private static final int WAKE_EYES = 30;
    private static final int WAKE_TREMBLE = 60;
    /**
     * With the checks in wake(), ticks 1–30 show eye motes and 31–60 tremble. Tick 61 already
     * takes the rising branch, 62 is the single burst tick, and 63–80 rise. isWaking turns false
     * once wakeTicks reaches 80.
     */
    private static final int WAKE_BURST = 62;
    private static final int WAKE_END = 80;

    /**
     * BURST_RADIUS inflates the bounding box used to find foes; BURST_CLEAR is the distance inside
     * which burst() adds extra push.
     */
    private static final double BURST_RADIUS = 5.0;
    private static final double BURST_CLEAR = 4.0;

    /** Height above the target while hovering, and before a slam. */
    private static final double HOVER_HEIGHT = 4.0;
    private static final double SLAM_HEIGHT = 8.0;

    /** Flight steering: acceleration toward the goal, speed cap, and velocity kept per tick. */
    private static final double DRIFT_ACCEL = 0.09;
    /**
     * With no cap, speed from rest would settle where 0.09 / (1 − 0.86) ≈ 0.64 per tick, so at
     * pace 1 the 0.42 cap is what limits it.
     */
    private static final double DRIFT_MAX = 0.42;
    private static final double DRIFT_DRAG = 0.86;

    /** Ticks spent hovering before the next pattern. */
    private static final int REST_TICKS = 40;

    /**
     * SLAM_SPEED is the downward speed set on every tick of the drop; SLAM_LAUNCH replaces each
     * hit foe's vertical velocity.
     */
    private static final int SLAM_DAMAGE = 20;
    private static final double SLAM_SPEED = 1.4;
    private static final double SLAM_RADIUS = 3.5;
    private static final double SLAM_LAUNCH = 1.1;

    /**
     * At one shot every 6 ticks, the eight shots fall on stepTicks 6, 12, …, 48, so a volley lasts
     * 48 ticks.
     */
    private static final int SPIT_COUNT = 8;
    private static final int SPIT_INTERVAL = 6;
    private static final float SPIT_DAMAGE = 5.0F;
    private static final float SPIT_SPEED = 1.1F;

    /**
     * Each strike takes CLAW_WINDUP + CLAW_RECOVER = 32 ticks with the hit on tick 20, so three
     * strikes take 96 ticks after the dive.
     */
    private static final int CLAW_STRIKES = 3;
    private static final int CLAW_WINDUP = 20;
    private static final int CLAW_RECOVER = 12;
    private static final float CLAW_DAMAGE = 9.0F;
    private static final double CLAW_REACH = 3.2;

    /**
     * Duration of the LUNATICAL effect given by the burst.
     */
    private static final int LUNATICAL_TICKS = 160;

    /**
     * Dark red dust used for every madness particle the gargoyle spawns, on both server and
     * client.
     */
    private static final DustParticleOptions MADNESS =
            new DustParticleOptions(new Vector3f(0.78F, 0.07F, 0.12F), 1.5F);

    /**
     * Order matters: the ordinal is what gets saved as LastMove.
     */
    private enum Move { SLAM, SPIT, CLAW }

    /**
     * Shown only once waking ends; its progress is refreshed each server tick.
     */
    private final ModServerBossInfo bossInfo = new ModServerBossInfo(this, BossEvent.BossBarColor.PURPLE, false, false);

    /** Ticks of wake-up elapsed. */
    private int wakeTicks;

    /**
     * move is null while hovering between patterns; lastMove is kept after endMove so beginMove
     * can avoid repeating it.
     */
    private Move move;
    private Move lastMove;
    /** Where the current move is up to: the step inside it, and how long it has done it. */
    private int step;
    private int stepTicks;
    /** Ticks left before a new pattern is allowed. */
    private int rest = REST_TICKS;
    /** Spit shots fired, or claw strikes made, in the current move. */
    private int strikes;

    /** Target position marked when the slam wind-up starts; the drop ends at its height. */
    private Vec3 slamMark;

    public LunaticGargoyle(EntityType<? extends LunaticGargoyle> type, Level level) {
        super(type, level);
        this.f_21364_ = 60;
        this.f_19811_ = true;
        this.m_20242_(true);
        this.m_21530_();
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 150.0D)
                .m_22268_(Attributes.f_22284_, 8.0D)
                .m_22268_(Attributes.f_22285_, 4.0D)
                .m_22268_(Attributes.f_22281_, 9.0D)
                .m_22268_(Attributes.f_22279_, 0.28D)
                .m_22268_(Attributes.f_22277_, 40.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    protected void m_8099_() {
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(POSE, POSE_STATUE);
    }

    /**
     * Works on both sides because it reads the synced value.
     */
    public int getGargoylePose() {
        return this.f_19804_.m_135370_(POSE);
    }

    /**
     * Comparing first means the per-tick calls in every phase only write the synced value when the
     * pose really changes.
     */
    private void setGargoylePose(int pose) {
        if (this.f_19804_.m_135370_(POSE) != pose) this.f_19804_.m_135381_(POSE, pose);
    }

    public boolean isWaking() {
        // Only the server counts wakeTicks; the client reads the synced statue pose.
        return this.m_9236_().f_46443_ ? getGargoylePose() == POSE_STATUE : this.wakeTicks < WAKE_END;
    }

    /**
     * Keeps the boss bar name in step with the custom name.
     */
    @Override
    public void m_6593_(@javax.annotation.Nullable Component name) {
        // The bar name is read back through m_5446_ after super has stored the new name.
        super.m_6593_(name);
        this.bossInfo.m_6456_(this.m_5446_());
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        // Players are handed to bossInfo here as they start tracking the gargoyle, and taken away
        // again in the paired override below.
        super.m_6457_(player);
        this.bossInfo.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossInfo.m_6539_(player);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            clientEffects();
        } else {
            // Hidden during the wake-up, so the bar appears only when the fight starts. Progress
            // is the health fraction: 75 of 150 gives 0.5.
            this.bossInfo.m_8321_(!isWaking());
            this.bossInfo.m_142711_(this.m_21223_() / this.m_21233_());
            // Pushes the bar state every 5 ticks rather than every tick.
            if (this.f_19797_ % 5 == 0) this.bossInfo.update();
        }
    }

    /**
     * Invulnerable while waking.
     */
    @Override
    public boolean m_6673_(DamageSource source) {
        if (isWaking()) return true;
        return super.m_6673_(source);
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();

        // Order: the wake-up overrides everything, then a running move. Only with no move does the
        // gargoyle hover and count down rest.
        if (isWaking()) {
            wake();
            return;
        }

        if (this.move != null) {
            runMove();
            return;
        }

        hover();

        // rest keeps falling below zero while there is no live target, so a new pattern starts on
        // the first tick one appears.
        if (--this.rest > 0) return;

        LivingEntity target = this.m_5448_();
        if (target != null && target.m_6084_()) beginMove();
    }

    /**
     * The wake-up: glowing eyes first, then trembling, then the burst, then rising into the air.
     */
    private void wake() {
        this.wakeTicks++;
        setGargoylePose(POSE_STATUE);
        // Velocity is zeroed every tick so the statue holds still; the rising branch below sets
        // its own velocity after this.
        this.m_20256_(Vec3.f_82478_);
        this.m_20331_(true);

        ServerLevel level = (ServerLevel) this.m_9236_();

        if (this.wakeTicks == 1) {
            this.m_5496_(SoundEvents.f_144110_, 1.2F, 0.5F);
        }

        if (this.wakeTicks <= WAKE_EYES) {
            // Motes grow with the tick: 1 at ticks 1–9, 2 at 10–19, 3 at 20–29 and 4 at tick 30.
            int motes = 1 + this.wakeTicks / 10;
            level.m_8767_(MADNESS, this.m_20185_(), this.m_20188_(), this.m_20189_(), motes, 0.28, 0.08, 0.28, 0.005);
        } else if (this.wakeTicks <= WAKE_TREMBLE) {
            // A rumble every fourth tick, so on ticks 32, 36, …, 60.
            if (this.wakeTicks % 4 == 0) {
                this.m_5496_(SoundEvents.f_144108_, 0.7F, 0.6F);
            }
            level.m_8767_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20227_(0.5), this.m_20189_(), 6, 0.5, 0.6, 0.5, 0.02);
            level.m_8767_(MADNESS, this.m_20185_(), this.m_20188_(), this.m_20189_(), 4, 0.3, 0.1, 0.3, 0.01);
        } else if (this.wakeTicks == WAKE_BURST) {
            burst(level);
        } else {
            // Rise until the wake-up ends.
            this.m_20334_(0.0, 0.22, 0.0);
            // At tick 80 the flag set on each wake tick is cleared and the pose leaves STATUE,
            // which is also what tells clients the wake-up is over.
            if (this.wakeTicks >= WAKE_END) {
                this.m_20331_(false);
                setGargoylePose(POSE_HOVER);
            }
        }
    }

    private void burst(ServerLevel level) {
        level.m_8767_(MADNESS, this.m_20185_(), this.m_20227_(0.6), this.m_20189_(), 140, 2.5, 0.5, 2.5, 0.35);
        level.m_8767_(ParticleTypes.f_123813_, this.m_20185_(), this.m_20227_(0.8), this.m_20189_(), 4, 1.2, 0.4, 1.2, 0.0);
        this.m_5496_(SoundEvents.f_12363_, 2.4F, 0.5F);
        this.m_5496_(SoundEvents.f_11913_, 1.6F, 0.6F);
        ModNetwork.sendTremor(level, this.m_20182_(), 24.0, 30, 1.0F);

        // The search box extends BURST_RADIUS around the bounding box, so foes near its corners
        // can be farther than 5 blocks; each of them still gets the base push.
        for (LivingEntity entity : level.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(BURST_RADIUS), this::isFoe)) {
            // The foe's x and z are paired with the gargoyle's own height, so only horizontal
            // spread counts.
            double distance = Math.sqrt(this.m_20275_(entity.m_20185_(), this.m_20186_(), entity.m_20189_()));
            // Push is 1.1 plus 0.32 per block inside BURST_CLEAR: 2.38 at distance 0, 1.74 at 2,
            // and 1.1 at 4 or more.
            double push = 1.1 + Math.max(0.0, BURST_CLEAR - distance) * 0.32;
            AstrologyKnockback.shoveAway(this, entity, push, 0.55);
            entity.m_7292_(new MobEffectInstance(ModEffects.LUNATICAL.get(), LUNATICAL_TICKS, 0));
        }
    }

    /**
     * Pick the next move. Never the one you just saw.
     */
    private void beginMove() {
        Move[] moves = Move.values();
        Move next;
        // Re-rolls until the pick differs from lastMove. With three moves, each of the other two
        // is equally likely; when lastMove is null, as on a fresh spawn, all three are.
        do {
            next = moves[this.f_19796_.m_188503_(moves.length)];
        } while (next == this.lastMove);

        this.move = next;
        this.lastMove = next;
        // Resets all per-move counters; slamMark must be null so runSlam marks a fresh spot.
        this.step = 0;
        this.stepTicks = 0;
        this.strikes = 0;
        this.slamMark = null;
    }

    private void runMove() {
        LivingEntity target = this.m_5448_();
        // A lost or dead target ends the move at once and restarts the rest countdown.
        if (target == null || !target.m_6084_()) {
            endMove();
            return;
        }

        // Incremented before dispatch, so the first tick of any step sees stepTicks 1; the checks
        // for == 1 rely on this.
        this.stepTicks++;

        switch (this.move) {
            case SLAM -> runSlam(target);
            case SPIT -> runSpit(target);
            case CLAW -> runClaw(target);
        }
    }

    private void endMove() {
        this.move = null;
        this.step = 0;
        this.stepTicks = 0;
        this.rest = REST_TICKS;
        this.slamMark = null;
        this.m_6842_(false);
        setGargoylePose(POSE_HOVER);
    }

    private void advance() {
        // Moving to a new step restarts its tick count.
        this.step++;
        this.stepTicks = 0;
    }

    /**
     * Rise over the player, hold, and drop.
     */
    private void runSlam(LivingEntity target) {
        switch (this.step) {
            case 0 -> {
                setGargoylePose(POSE_RISE);
                driftTo(new Vec3(target.m_20185_(), target.m_20186_() + SLAM_HEIGHT, target.m_20189_()));
                // Climbs until within one block of 8 above the target, or for at most 60 ticks.
                if (this.m_20186_() >= target.m_20186_() + SLAM_HEIGHT - 1.0 || this.stepTicks > 60) {
                    advance();
                }
            }
            case 1 -> {
                // Hold above the marked spot.
                setGargoylePose(POSE_SLAM);
                // The spot is taken once, on the first hold tick. Later ticks keep its x and z but
                // follow the target's current height.
                if (this.slamMark == null) {
                    this.slamMark = new Vec3(target.m_20185_(), target.m_20186_(), target.m_20189_());
                }
                driftTo(new Vec3(this.slamMark.f_82479_, target.m_20186_() + SLAM_HEIGHT, this.slamMark.f_82481_));
                if (this.stepTicks == 1) {
                    this.m_5496_(SoundEvents.f_12363_, 1.6F, 1.3F);
                }
                // Holds for 18 ticks before the drop.
                if (this.stepTicks >= 18) advance();
            }
            case 2 -> {
                // Drop straight down.
                setGargoylePose(POSE_SLAM);
                // The drop sets velocity directly instead of steering: 1.4 blocks per tick
                // straight down.
                this.m_20334_(0.0, -SLAM_SPEED, 0.0);
                this.f_19812_ = true;
                // Lands on ground, on f_19863_, at the marked height plus 0.1, or after 40 ticks.
                // slamMark is never null here because step 1 always runs first.
                if (this.m_20096_() || this.f_19863_ || this.m_20186_() <= this.slamMark.f_82480_ + 0.1 || this.stepTicks > 40) {
                    slamLand();
                    advance();
                }
            }
            default -> {
                setGargoylePose(POSE_RISE);
                // After landing, rises straight up to hover height for 25 ticks, then ends the
                // move.
                driftTo(new Vec3(this.m_20185_(), target.m_20186_() + HOVER_HEIGHT, this.m_20189_()));
                if (this.stepTicks >= 25) endMove();
            }
        }
    }

    private void slamLand() {
        if (!(this.m_9236_() instanceof ServerLevel level)) return;

        level.m_8767_(ParticleTypes.f_123813_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 3, 1.0, 0.2, 1.0, 0.0);
        level.m_8767_(MADNESS, this.m_20185_(), this.m_20186_(), this.m_20189_(), 90, 1.75, 0.3, 1.75, 0.28);
        this.m_5496_(SoundEvents.f_11913_, 1.8F, 0.5F);
        ModNetwork.sendTremor(level, this.m_20182_(), 20.0, 22, 0.8F);

        // Hits foes within 3.5 blocks sideways and 2 vertically of its box. Each takes SLAM_DAMAGE
        // and has its vertical speed set to SLAM_LAUNCH while keeping its horizontal speed.
        for (LivingEntity entity : level.m_6443_(LivingEntity.class,
                this.m_20191_().m_82377_(SLAM_RADIUS, 2.0, SLAM_RADIUS), this::isFoe)) {
            entity.m_6469_(this.m_269291_().m_269333_(this), SLAM_DAMAGE);
            entity.m_20334_(entity.m_20184_().f_82479_, SLAM_LAUNCH, entity.m_20184_().f_82481_);
            entity.f_19812_ = true;
            entity.f_19864_ = true;
        }
    }

    /**
     * Hang above the target and fire bolts at it.
     */
    private void runSpit(LivingEntity target) {
        setGargoylePose(POSE_SPIT);
        driftTo(new Vec3(target.m_20185_(), target.m_20186_() + HOVER_HEIGHT, target.m_20189_()));
        lookAt(target);

        // stepTicks counts from 1, so the first shot comes on tick 6, not tick 0.
        if (this.stepTicks % SPIT_INTERVAL == 0) {
            spit(target);
            this.strikes++;
        }

        // Spit never advances step; it ends by shot count alone.
        if (this.strikes >= SPIT_COUNT) endMove();
    }

    private void spit(LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel level)) return;

        // The mouth is 0.8 blocks ahead of the eyes along the look direction. The aim vector runs
        // from there to the target's mid-height and is passed unnormalised.
        Vec3 mouth = this.m_146892_().m_82549_(this.m_20154_().m_82490_(0.8));
        Vec3 aim = new Vec3(target.m_20185_() - mouth.f_82479_, target.m_20227_(0.5) - mouth.f_82480_, target.m_20189_() - mouth.f_82481_);

        MadnessBoltEntity bolt = new MadnessBoltEntity(ModEntityTypes.MADNESS_BOLT.get(), level);
        // The bolt is owned by the gargoyle so its hit test can filter for foes of the owner.
        bolt.m_5602_(this);
        bolt.m_6034_(mouth.f_82479_, mouth.f_82480_, mouth.f_82481_);
        bolt.m_6686_(aim.f_82479_, aim.f_82480_, aim.f_82481_, SPIT_SPEED, 2.0F);
        bolt.setDamage(SPIT_DAMAGE);
        level.m_7967_(bolt);

        this.m_5496_(SoundEvents.f_12558_, 0.9F, 1.5F);
        level.m_8767_(MADNESS, mouth.f_82479_, mouth.f_82480_, mouth.f_82481_, 5, 0.1, 0.1, 0.1, 0.05);
    }

    /**
     * Dive at the target, then make a series of claw strikes, each with its own wind-up.
     */
    private void runClaw(LivingEntity target) {
        if (this.step == 0) {
            setGargoylePose(POSE_DIVE);
            driftTo(new Vec3(target.m_20185_(), target.m_20186_(), target.m_20189_()));

            // Stops diving on landing, within squared distance 6 (about 2.45 blocks), or after 50
            // ticks.
            if (this.m_20096_() || this.m_20280_(target) < 6.0 || this.stepTicks > 50) advance();
            return;
        }

        // stepTicks was just reset when the third strike was counted, so this rise lasts 25 ticks
        // from 0.
        if (this.strikes >= CLAW_STRIKES) {
            setGargoylePose(POSE_RISE);
            driftTo(new Vec3(this.m_20185_(), target.m_20186_() + HOVER_HEIGHT, this.m_20189_()));
            if (this.stepTicks >= 25) endMove();
            return;
        }

        setGargoylePose(POSE_CLAW);
        lookAt(target);
        // Follows the target at a slower pace during strikes.
        driftTo(new Vec3(target.m_20185_(), target.m_20186_(), target.m_20189_()), 0.6);

        if (this.stepTicks == 1) {
            this.m_5496_(SoundEvents.f_12357_, 1.1F, 1.4F);
        }
        // Reach is checked only at the end of the wind-up, so a target that steps away during the
        // 20 ticks avoids the hit.
        if (this.stepTicks == CLAW_WINDUP) clawStrike(target);
        // Resetting stepTicks without advance keeps step at 1, so each strike repeats the same
        // wind-up and its sound.
        if (this.stepTicks >= CLAW_WINDUP + CLAW_RECOVER) {
            this.strikes++;
            this.stepTicks = 0;
        }
    }

    private void clawStrike(LivingEntity target) {
        // Out of reach on the strike tick, only a miss sound plays.
        if (this.m_20270_(target) > CLAW_REACH) {
            this.m_5496_(SoundEvents.f_12317_, 1.0F, 0.6F);
            return;
        }

        target.m_6469_(this.m_269291_().m_269333_(this), CLAW_DAMAGE);
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(MADNESS, target.m_20185_(), target.m_20227_(0.6), target.m_20189_(), 12, 0.3, 0.3, 0.3, 0.1);
        }
    }

    /**
     * Hover above the target, or drift slowly upward when there is none.
     */
    private void hover() {
        setGargoylePose(POSE_HOVER);
        LivingEntity target = this.m_5448_();

        if (target == null) {
            // With no target the goal is 0.15 above the current position, recomputed each tick, so
            // it keeps climbing slowly at pace 0.3 (cap 0.126 per tick).
            driftTo(this.m_20182_().m_82520_(0.0, 0.15, 0.0), 0.3);
            return;
        }

        // Pace 0.7 gives acceleration 0.063 and a cap of 0.294.
        driftTo(new Vec3(target.m_20185_(), target.m_20186_() + HOVER_HEIGHT, target.m_20189_()), 0.7);
        lookAt(target);
    }

    /**
     * Steers toward a point: each tick part of the current velocity is kept, an acceleration
     * toward the point is added, and the speed is capped. The pace scales both the
     * acceleration and the cap.
     */
    private void driftTo(Vec3 where) {
        driftTo(where, 1.0);
    }

    private void driftTo(Vec3 where, double pace) {
        Vec3 toward = where.m_82546_(this.m_20182_());
        Vec3 heading = this.m_20184_().m_82490_(DRIFT_DRAG);

        // Within 0.2 blocks (squared length 0.04) no push is added, so only drag acts, shrinking
        // velocity by 14% a tick.
        if (toward.m_82556_() > 0.04) {
            // From rest toward a far point at pace 1: 0.09, then 0.09 × 0.86 + 0.09 ≈ 0.167, and
            // so on until the cap.
            heading = heading.m_82549_(toward.m_82541_().m_82490_(DRIFT_ACCEL * pace));
        }

        double cap = DRIFT_MAX * pace;
        // Squared lengths are compared, so a square root is only taken when capping.
        if (heading.m_82556_() > cap * cap) {
            heading = heading.m_82541_().m_82490_(cap);
        }

        this.m_20256_(heading);
        this.f_19812_ = true;
    }

    private void lookAt(LivingEntity target) {
        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        // atan2 of dz and dx in degrees, minus 90, gives the yaw; a target straight along +z gives
        // 90 − 90 = 0.
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        this.m_146922_(yaw);
        // The same yaw goes into the two other rotation fields.
        this.f_20883_ = yaw;
        this.f_20885_ = yaw;
    }

    private boolean isFoe(LivingEntity entity) {
        // Excludes itself and dead entities before asking AstrologyTargets.
        return entity != this && entity.m_6084_() && AstrologyTargets.isFoe(this, entity);
    }

    /**
     * Occasional madness particles drifting down around the body.
     */
    private void clientEffects() {
        if (this.m_20145_()) return;
        // About one tick in three spawns a single particle at a random point within the body's
        // width and height, drifting down at 0.02.
        if (this.f_19796_.m_188503_(3) != 0) return;
        this.m_9236_().m_7106_(MADNESS,
                this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * this.m_20205_(),
                this.m_20186_() + this.f_19796_.m_188500_() * this.m_20206_(),
                this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * this.m_20205_(),
                0.0, -0.02, 0.0);
    }

    // ---------------------------------------------------------------------------------
    // No despawning and no fall damage.
    // ---------------------------------------------------------------------------------

    @Override public boolean m_6785_(double distance) { return false; }
    @Override protected boolean m_21527_() { return false; }
    @Override public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource source) { return false; }
    @Override protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {}

    @Override
    public boolean m_7301_(MobEffectInstance effect) {
        // Rejects only LUNATICAL; all other effects follow super.
        return effect.m_19544_() != ModEffects.LUNATICAL.get() && super.m_7301_(effect);
    }

    @Override protected ResourceLocation m_7582_() {
        return BuiltInLootTables.f_78712_;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("WakeTicks", this.wakeTicks);
        // The last move is saved by ordinal, with -1 for none.
        tag.m_128405_("LastMove", this.lastMove == null ? -1 : this.lastMove.ordinal());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.wakeTicks = tag.m_128451_("WakeTicks");
        int last = tag.m_128451_("LastMove");
        // A -1 or out-of-range ordinal loads as null, which lets beginMove pick any move.
        this.lastMove = last >= 0 && last < Move.values().length ? Move.values()[last] : null;
        // A move in progress is not saved, so a loaded gargoyle hovers for a full rest first.
        this.move = null;
        this.rest = REST_TICKS;
        // Restore the pose from the saved wake-up state.
        setGargoylePose(this.isWaking() ? POSE_STATUE : POSE_HOVER);
    }
}
