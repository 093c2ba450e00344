// Stand-in for Goety's GoToTargetGoal (not the real mod): walks the mob to its target until within the given distance.
package com.Polarice3.Goety.common.entities.ai;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

public class GoToTargetGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;
    private final double stopDistance;

    public GoToTargetGoal(PathfinderMob mob, double speed, double stopDistance) {
        this.mob = mob;
        this.speed = speed;
        this.stopDistance = stopDistance;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = mob.m_5448_();
        return target != null && target.m_6084_() && mob.m_20270_(target) > stopDistance;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target != null) mob.m_21573_().m_5624_(target, speed);
    }

    @Override
    public void m_8041_() {
        mob.m_21573_().m_26573_();
    }
}
