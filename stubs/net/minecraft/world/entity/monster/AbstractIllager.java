// Stand-in for Minecraft's AbstractIllager (not the real game): an illager monster, allied with the other illagers.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.level.Level;

public abstract class AbstractIllager extends Monster {
    protected AbstractIllager(EntityType<? extends AbstractIllager> type, Level level) { super(type, level); }
    @Override public MobType m_6336_() { return MobType.f_21643_; }
    @Override public boolean m_7307_(Entity other) {
        return super.m_7307_(other) || other instanceof LivingEntity living && living.m_6336_() == MobType.f_21643_;
    }
}
