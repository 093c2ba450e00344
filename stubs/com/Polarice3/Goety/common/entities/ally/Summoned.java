// Stand-in for Goety's Summoned (not the real mod): an owned servant that may live only a limited number of ticks.
package com.Polarice3.Goety.common.entities.ally;

import com.Polarice3.Goety.common.entities.neutral.Owned;
import java.util.EnumSet;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;

public class Summoned extends Owned {
    private boolean limitedLife;
    private int lifeTicks;

    public Summoned(EntityType<? extends Summoned> type, Level level) {
        super(type, level);
    }

    /** The servant dies after this many more ticks. */
    public void setLimitedLife(int ticks) {
        this.limitedLife = true;
        this.lifeTicks = ticks;
    }



    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_ && limitedLife && this.m_6084_() && --lifeTicks <= 0) this.m_6074_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (limitedLife) tag.m_128405_("LifeTicks", lifeTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        limitedLife = tag.m_128441_("LifeTicks");
        lifeTicks = tag.m_128451_("LifeTicks");
    }

    /** Strolls to a random spot within range (around the owner when there is one) while it has no target. */
    public static class WanderGoal extends Goal {
        private final Summoned mob;
        private final double speed;
        private final float range;

        public WanderGoal(Summoned mob, double speed, float range) {
            this.mob = mob;
            this.speed = speed;
            this.range = range;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            return mob.m_5448_() == null && mob.m_217043_().m_188503_(120) == 0;
        }

        @Override
        public boolean m_8045_() {
            return mob.m_5448_() == null && !mob.m_21573_().m_26571_();
        }

        @Override
        public void m_8056_() {
            LivingEntity owner = mob.getTrueOwner();
            LivingEntity centre = owner != null ? owner : mob;
            double x = centre.m_20185_() + (mob.m_217043_().m_188500_() * 2 - 1) * range;
            double z = centre.m_20189_() + (mob.m_217043_().m_188500_() * 2 - 1) * range;
            mob.m_21573_().m_26519_(x, centre.m_20186_(), z, speed);
        }

        @Override
        public void m_8041_() {
            mob.m_21573_().m_26573_();
        }
    }
}
