package com.example.goetyastrology.astrology;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * A comet called down by {@link CometSpell}. It flies straight at full speed, tumbling as it goes
 * (the renderer spins it by its age), and strikes the first foe of its owner it meets with
 * stellar impact damage. Any hit, on a foe or a block, breaks it up.
 */
public class CometProjectile extends AbstractHurtingProjectile {
    /** Ticks before an unspent comet burns out. */
    private static final int MAX_LIFE = 100;

    private float damage = 10.0F;

    public CometProjectile(EntityType<? extends CometProjectile> type, Level level) {
        super(type, level);
    }

    public CometProjectile setDamage(float damage) {
        this.damage = damage;
        return this;
    }

    /** Keeps its full speed each tick. */
    @Override protected float m_6884_() { return 1.0F; }

    @Override protected boolean m_5931_() { return false; }

    @Override public boolean m_20068_() { return true; }

    @Override protected ParticleOptions m_5967_() {
        return ParticleTypes.f_123810_;
    }

    /** Only hits foes of its owner. */
    @Override
    protected boolean m_5603_(Entity target) {
        if (!super.m_5603_(target)) return false;
        return !(this.m_19749_() instanceof LivingEntity owner) || AstrologyTargets.isFoe(owner, target);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", this.damage);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Damage")) this.damage = tag.m_128457_("Damage");
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            // The client only draws the tail.
            this.m_9236_().m_7106_(ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0, 0.0, 0.0);
            return;
        }
        if (this.f_19797_ > MAX_LIFE) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (this.m_9236_().f_46443_) return;
        Entity owner = this.m_19749_();
        if (result.m_82443_() instanceof LivingEntity target) {
            // With no owner, the comet itself is credited.
            target.m_6469_(ModDamageTypes.stellarImpact(this.m_9236_(), this, owner != null ? owner : this), this.damage);
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123813_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
            level.m_8767_(ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 16, 0.3, 0.3, 0.3, 0.1);
            this.m_146870_();
        }
    }
}
