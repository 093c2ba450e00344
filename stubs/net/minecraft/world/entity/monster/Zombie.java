// Stand-in for Minecraft's Zombie (not the real game): an undead monster that burns in daylight.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder m_34328_() { return Monster.m_33035_().m_22268_(Attributes.f_22277_, 35.0).m_22268_(Attributes.f_22279_, 0.23).m_22268_(Attributes.f_22281_, 3.0).m_22268_(Attributes.f_22284_, 2.0); }
    @Override protected void m_8099_() { f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true)); }
    @Override public MobType m_6336_() { return MobType.f_21641_; }
    /**
     * Burns on each sun-burn tick regardless of headgear, while the game damages a worn helmet
     * instead of setting the zombie alight.
     */
    @Override public void m_8107_() { if (m_6084_() && m_21527_()) m_20254_(8); super.m_8107_(); }
}
