// Stand-in for Minecraft's DamageSource (not the real game): a damage type with direct and causing entities.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity causing, direct;
    private final Vec3 position;
    public DamageSource(Holder<DamageType> type, Entity direct, Entity causing) { this(type, direct, causing, null); }
    public DamageSource(Holder<DamageType> type, Entity direct, Entity causing, Vec3 position) { this.type = type; this.direct = direct; this.causing = causing; this.position = position; }
    public DamageSource(Holder<DamageType> type, Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type, Vec3 position) { this(type, null, null, position); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null); }
    public Entity m_7639_() { return causing; }
    public Entity m_7640_() { return direct; }
    public Holder<DamageType> m_269150_() { return type; }
    public DamageType m_269415_() { return type.m_203334_(); }
    public String m_19385_() { return m_269415_().f_268677_(); }
    public boolean m_269533_(TagKey<DamageType> tag) { return type.is(tag); }
    /** Fire-like damage (blocked by fire resistance). */
    public boolean isFire() { String id = m_19385_(); return id.equals("inFire") || id.equals("onFire") || id.equals("lava") || id.equals("hotFloor") || id.equals("fireball"); }

    /**
     * Unlike the game, which switches to the ".item" key when a living causing entity holds a
     * custom-named item, this stub never picks that key.
     */
    public Component m_6157_(LivingEntity victim) {
        String key = "death.attack." + m_19385_();
        Entity by = causing != null ? causing : direct;
        if (by != null) return Component.m_237110_(key, victim.m_5446_(), by.m_5446_());
        LivingEntity credit = victim.m_21188_();
        return credit != null ? Component.m_237110_(key + ".player", victim.m_5446_(), credit.m_5446_()) : Component.m_237110_(key, victim.m_5446_());
    }
    @Override public String toString() { return "DamageSource (" + m_19385_() + ")"; }
}
