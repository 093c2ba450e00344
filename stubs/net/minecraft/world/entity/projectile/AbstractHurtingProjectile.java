// Stand-in for Minecraft's AbstractHurtingProjectile (not the real game): a projectile flying straight with drag, hitting what it meets.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHurtingProjectile extends Projectile {
    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) { super(type, level); }
    protected void m_8097_() {}
    protected float m_6884_() { return 0.95f; }
    protected boolean m_5931_() { return true; }
    protected ParticleOptions m_5967_() { return ParticleTypes.f_123762_; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_5931_()) m_20254_(1);
        Vec3 from = m_20182_(), v = m_20184_(), to = from.m_82549_(v);
        HitResult hit = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        HitResult entityHit = ProjectileUtil.m_37304_(m_9236_(), this, from, to, m_20191_().m_82369_(v).m_82400_(1.0), this::m_5603_);
        if (entityHit != null) hit = entityHit;
        if (hit.m_6662_() != HitResult.Type.MISS && !m_213877_()) m_6532_(hit);
        if (m_213877_()) return;
        m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_);
        float drag = m_20069_() ? 0.8f : m_6884_();
        // Only drag is applied; the game also adds the projectile's acceleration each tick before
        // scaling and saves it under power, neither done here.
        m_20256_(v.m_82490_(drag));
    }

    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); }
    @Override public void m_7378_(CompoundTag tag) { super.m_7378_(tag); }
}
