/*
 * Runs a gravity-free, owner-aware projectile that keeps its speed and is removed once it passes
 * 80 ticks of age or 48 blocks from where it first ticked. A hit on a living entity deals lunacy
 * damage and applies LUNATICAL, and any impact then bursts into particles and removes it on the
 * server. The shooter sets its damage through setDamage, and that value is kept across saves.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModEffects;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A bolt of madness shot from the gargoyle's mouth. On hit it deals lunacy damage and
 * applies the Lunatical effect.
 */
public class MadnessBoltEntity extends AbstractHurtingProjectile {
    /** Distance from the launch point after which the bolt is discarded. */
    private static final double MAX_RANGE = 48.0;
    private static final int MAX_LIFE = 80;
    private static final int LUNATICAL_TICKS = 160;

    /**
     * Default used until setDamage is called or a save restores a value.
     */
    private float damage = 5.0F;
    /**
     * Set on the first tick and not saved, so after a reload the range is measured from the
     * reloaded position.
     */
    private Vec3 origin;

    public MadnessBoltEntity(EntityType<? extends MadnessBoltEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Keeps its full speed each tick.
     */
    @Override protected float m_6884_() { return 1.0F; }

    public MadnessBoltEntity setDamage(float damage) {
        this.damage = damage;
        return this;
    }

    @Override protected boolean m_5931_() { return false; }

    @Override public boolean m_20068_() { return true; }

    @Override protected ParticleOptions m_5967_() {
        return ParticleTypes.f_123784_;
    }

    /**
     * Only hits foes of its owner.
     */
    @Override
    protected boolean m_5603_(Entity target) {
        if (!super.m_5603_(target)) return false;
        // With an absent or non-living owner there is no foe filter: anything super accepts is
        // hit.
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
        // A tag without Damage keeps the default of 5.
        if (tag.m_128441_("Damage")) this.damage = tag.m_128457_("Damage");
    }

    @Override
    public void m_8119_() {
        // Recorded before super moves the bolt, so origin is the spawn point.
        if (this.origin == null) this.origin = this.m_20182_();
        super.m_8119_();

        // Clients only draw the trail; the age and range checks run on the server.
        if (this.m_9236_().f_46443_) {
            this.m_9236_().m_7106_(ParticleTypes.f_123784_,
                    this.m_20208_(0.3), this.m_20187_(), this.m_20262_(0.3), 0.0, 0.0, 0.0);
            return;
        }

        // Discard after the maximum lifetime or range.
        if (this.f_19797_ > MAX_LIFE || this.m_20182_().m_82557_(this.origin) > MAX_RANGE * MAX_RANGE) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (this.m_9236_().f_46443_) return;

        Entity owner = this.m_19749_();
        if (result.m_82443_() instanceof LivingEntity target) {
            // With no owner, the bolt itself is passed as the cause.
            target.m_6469_(ModDamageTypes.lunacy(this.m_9236_(), this, owner != null ? owner : this), this.damage);
            // Lasts 160 ticks at level 0, the same as the gargoyle's burst.
            target.m_7292_(new MobEffectInstance(ModEffects.LUNATICAL.get(), LUNATICAL_TICKS, 0));
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        // Runs after super for every kind of hit; removal happens only on the server.
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123784_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 8, 0.2, 0.2, 0.2, 0.03);
            this.m_146870_();
        }
    }
}
