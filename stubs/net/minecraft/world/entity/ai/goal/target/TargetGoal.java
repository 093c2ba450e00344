// Stand-in for Minecraft's TargetGoal (not the real game): keeps a mob's target while it lives, stays in follow range and, if asked, in sight.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;
    protected final boolean f_26136_;

    protected TargetGoal(Mob mob, boolean mustSee) {
        this.f_26135_ = mob;
        this.f_26136_ = mustSee;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    protected double m_7623_() { return f_26135_.m_21133_(Attributes.f_22277_); }

    protected boolean canTarget(LivingEntity target) {
        return target != null && target.m_6084_() && f_26135_.m_6779_(target)
                && f_26135_.m_20280_(target) <= m_7623_() * m_7623_()
                && (!f_26136_ || f_26135_.m_142582_(target));
    }

    @Override
    public boolean m_8045_() { return canTarget(f_26135_.m_5448_()); }

    @Override
    public void m_8041_() { f_26135_.m_6710_(null); }
}
