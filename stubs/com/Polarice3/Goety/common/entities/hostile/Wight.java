// Stand-in for Goety's Wight (not the real mod): an undead owned-type mob that walks to its target and strikes it.
package com.Polarice3.Goety.common.entities.hostile;

import com.Polarice3.Goety.common.entities.ai.GoToTargetGoal;
import com.Polarice3.Goety.common.entities.neutral.Owned;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Wight extends Owned {
    private int attackCooldown;

    public Wight(EntityType<? extends Wight> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 40.0D).m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22281_, 6.0D).m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(2, new GoToTargetGoal(this, 1.0D, 1.5D));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (this.m_9236_().f_46443_) return;
        if (attackCooldown > 0) attackCooldown--;
        LivingEntity target = this.m_5448_();
        if (target != null && target.m_6084_() && attackCooldown == 0 && this.m_20270_(target) <= 2.0F) {
            this.m_7327_(target);
            attackCooldown = 20;
        }
    }
}
