/*
 * A melee monster that chases players and strikes on its own timer from m_8107_ rather than
 * through a melee goal. The movement goal brings it within reach, and m_8107_ swings whenever the
 * cooldown is spent and the target is close and seen. The m_7327_ override chains Slowness onto
 * each blow that lands.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.entities.ai.GoToTargetGoal;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A tall antlered revenant of the winter eclipse. It walks down the nearest player and strikes
 * in melee; each blow chills, leaving Slowness.
 */
public class FrostRemnant extends Monster {
    /** Ticks between blows. */
    private static final int ATTACK_INTERVAL = 20;
    /** A blow lands within this distance of the target. */
    private static final double REACH = 2.5;
    private static final int CHILL_TICKS = 100;

    /**
     * Counts down to 0 each server tick; at 0 it may swing.
     */
    private int attackCooldown;

    public FrostRemnant(EntityType<? extends FrostRemnant> type, Level level) {
        super(type, level);
        this.f_21364_ = 20;
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 80.0)
                .m_22268_(Attributes.f_22281_, 9.0)
                .m_22268_(Attributes.f_22279_, 0.28)
                .m_22268_(Attributes.f_22277_, 48.0)
                .m_22268_(Attributes.f_22284_, 4.0)
                .m_22268_(Attributes.f_22278_, 0.5);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Stops 1.5 blocks off, one block inside REACH, so the distance check in m_8107_ passes
        // once it arrives.
        this.f_21345_.m_25352_(2, new GoToTargetGoal(this, 1.0, REACH - 1.0));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));
        // Striking back at whatever hurt it has priority 1, over the nearest player at 2.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        // The decrement comes before the check, so swings fall at most every 20 ticks: a blow at
        // tick 0 sets 20, and it is ready again at tick 20.
        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }
        LivingEntity target = this.m_5448_();
        // Compares squared distance, 6.25 for a reach of 2.5.
        if (target != null && target.m_6084_() && this.attackCooldown == 0
                && this.m_20280_(target) <= REACH * REACH && this.m_142582_(target)) {
            this.attackCooldown = ATTACK_INTERVAL;
            this.m_7327_(target);
        }
    }

    /** The blow chills: a struck creature is slowed. */
    @Override
    public boolean m_7327_(Entity target) {
        boolean hit = super.m_7327_(target);
        if (hit && target instanceof LivingEntity living) {
            // Only a blow that landed chills: Slowness amplifier 1 (level II) for 100 ticks, five
            // seconds.
            living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, CHILL_TICKS, 1));
        }
        return hit;
    }
}
