/*
 * Hostile illager that closes on its target until it is within KEEP_DISTANCE and fires Madness
 * Bolts on a countdown driven from its per-tick AI step. Targeting comes from the goal selectors:
 * it strikes back at whatever hurt it, except other illagers, and otherwise goes after the nearest
 * player. The cast timer is its only extra state; it counts down only while the target is alive,
 * in range and in sight, and restarts whenever any of these fails.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.entities.ai.GoToTargetGoal;
import com.example.goetyastrology.ModEntityTypes;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * An illager stargazer. It keeps a few blocks from its foe and casts a Madness Bolt at it
 * every few seconds.
 */
public class Astrologer extends AbstractIllager {
    /**
     * Ticks between bolts: 60, which is three seconds at 20 ticks per second.
     */
    private static final int CAST_INTERVAL = 60;
    /**
     * Checked against squared distance, so 16 blocks becomes 256.
     */
    private static final double CAST_RANGE = 16.0;
    /** It stops closing in once this near. */
    private static final double KEEP_DISTANCE = 8.0;
    private static final float BOLT_SPEED = 1.0F;

    /**
     * Starts full, so the first bolt comes a whole interval after a target first qualifies.
     */
    private int castTime = CAST_INTERVAL;

    public Astrologer(EntityType<? extends Astrologer> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        // Monster base values with health 24, speed 0.3, follow range 24 and attack damage 5; the
        // attack damage is also read as each bolt's damage.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 24.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22277_, 24.0)
                .m_22268_(Attributes.f_22281_, 5.0);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(3, new GoToTargetGoal(this, 1.0, KEEP_DISTANCE));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));
        // Damage from other illagers is ignored as a reason to retaliate, so stray hits between
        // illagers start no fight.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, AbstractIllager.class));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        LivingEntity target = this.m_5448_();
        // Any failed condition resets the timer, so the target must stay valid for 60 unbroken
        // ticks before a bolt fires.
        if (target == null || !target.m_6084_() || this.m_20280_(target) > CAST_RANGE * CAST_RANGE
                || !this.m_142582_(target)) {
            this.castTime = CAST_INTERVAL;
            return;
        }
        // Pre-decrement: starting from 60, the bolt fires on the 60th qualifying tick, when the
        // count reaches 0.
        if (--this.castTime > 0) {
            return;
        }
        this.castTime = CAST_INTERVAL;
        double x = this.m_20185_(), y = this.m_20188_() - 0.2, z = this.m_20189_();
        MadnessBoltEntity bolt = new MadnessBoltEntity(ModEntityTypes.MADNESS_BOLT.get(), level);
        bolt.m_5602_(this);
        bolt.m_6034_(x, y, z);
        // Aimed at the target's mid-height from just below the caster's eyes; the 2.0 is the
        // spread of inaccuracy.
        bolt.m_6686_(target.m_20185_() - x, target.m_20227_(0.5) - y, target.m_20189_() - z, BOLT_SPEED, 2.0F);
        bolt.setDamage((float) this.m_21133_(Attributes.f_22281_));
        level.m_7967_(bolt);
        this.m_5496_(SoundEvents.f_12558_, 0.8F, 1.2F);
    }
}
