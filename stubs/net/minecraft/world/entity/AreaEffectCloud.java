// Stand-in for Minecraft's AreaEffectCloud (not the real game): a lingering cloud that applies its effects to those inside.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public class AreaEffectCloud extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private final Map<Entity, Integer> victims = new HashMap<>();
    private float radius = 3.0f, radiusOnUse, radiusPerTick;
    private int duration = 600, waitTime = 20, reapplicationDelay = 20;
    private ParticleOptions particle;
    private LivingEntity owner;
    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) { super(type, level); f_19794_ = true; }
    public AreaEffectCloud(Level level, double x, double y, double z) { this(EntityType.f_20476_, level); m_6034_(x, y, z); }
    protected void m_8097_() {}
    public void m_19712_(float radius) { this.radius = radius; }
    public void m_19716_(MobEffectInstance effect) { effects.add(effect); }
    public void m_19718_(LivingEntity owner) { this.owner = owner; }
    public LivingEntity m_19749_() { return owner; }
    public void m_19724_(ParticleOptions particle) { this.particle = particle; }
    public void m_19732_(float r) { this.radiusOnUse = r; }
    public void m_19734_(int duration) { this.duration = duration; }
    public void m_19738_(float r) { this.radiusPerTick = r; }
    public void m_19740_(int ticks) { this.waitTime = ticks; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (f_19797_ >= waitTime + duration) { m_146870_(); return; }
        if (f_19797_ < waitTime) return;
        radius += radiusPerTick;
        if (radius < 0.5f) { m_146870_(); return; }
        if (f_19797_ % 5 != 0) return;
        victims.entrySet().removeIf(e -> f_19797_ >= e.getValue());
        // Unlike the game, entities are not filtered by whether potions can affect them.
        for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82377_(radius, 0.5, radius), e -> !victims.containsKey(e))) {
            double dx = e.m_20185_() - m_20185_(), dz = e.m_20189_() - m_20189_();
            if (dx * dx + dz * dz > radius * radius) continue;
            victims.put(e, f_19797_ + reapplicationDelay);
            for (MobEffectInstance inst : effects) e.m_147207_(new MobEffectInstance(inst), this);
            if (radiusOnUse != 0) { radius += radiusOnUse; if (radius < 0.5f) { m_146870_(); return; } }
        }
    }

    /**
     * Only radius, timing and radius-change values are saved here; the game also saves the
     * effects, owner, particle and reapplication delay, so a cloud reloaded from this tag carries
     * no effects.
     */
    protected void m_7378_(CompoundTag tag) { radius = tag.m_128457_("Radius"); duration = tag.m_128451_("Duration"); waitTime = tag.m_128451_("WaitTime"); radiusPerTick = tag.m_128457_("RadiusPerTick"); radiusOnUse = tag.m_128457_("RadiusOnUse"); }
    protected void m_7380_(CompoundTag tag) { tag.m_128350_("Radius", radius); tag.m_128405_("Duration", duration); tag.m_128405_("WaitTime", waitTime); tag.m_128350_("RadiusPerTick", radiusPerTick); tag.m_128350_("RadiusOnUse", radiusOnUse); }
}
