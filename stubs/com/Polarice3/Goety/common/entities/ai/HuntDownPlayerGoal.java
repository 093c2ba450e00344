// Stand-in for Goety's HuntDownPlayerGoal (not the real mod): keeps the mob closing on its player target from any distance.
package com.Polarice3.Goety.common.entities.ai;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class HuntDownPlayerGoal extends Goal {
    private final PathfinderMob mob;

    public HuntDownPlayerGoal(PathfinderMob mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        return mob.m_5448_() instanceof Player player && player.m_6084_() && mob.m_20270_(player) > 3.0F;
    }

    @Override
    public void m_8037_() {
        if (mob.m_5448_() instanceof Player player) mob.m_21573_().m_5624_(player, 1.0D);
    }

    @Override
    public void m_8041_() {
        mob.m_21573_().m_26573_();
    }
}
