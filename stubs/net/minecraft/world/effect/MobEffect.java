// Stand-in for Minecraft's MobEffect (not the real game): category, colour, attribute modifiers, per-tick hook.
package net.minecraft.world.effect;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();
    protected MobEffect(MobEffectCategory category, int color) { this.category = category; this.color = color; }
    public MobEffectCategory m_19483_() { return category; }
    /**
     * An unregistered effect gets "effect.unknown" here, while the game's description id for it
     * ends in "unregistered_sadface".
     */
    public String m_19481_() { net.minecraft.resources.ResourceLocation id = net.minecraft.core.Registry.of(net.minecraft.core.registries.Registries.MOB_EFFECT).m_7981_(this); return id == null ? "effect.unknown" : "effect." + id.m_135827_() + "." + id.m_135815_(); }
    /** Called each tick when m_6584_ says so. */
    public void m_6742_(LivingEntity entity, int amplifier) {}
    public boolean m_6584_(int duration, int amplifier) { return false; }
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation op) {
        modifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect", amount, op)); return this;
    }
    public double m_7048_(int amplifier, AttributeModifier mod) { return mod.m_22218_() * (amplifier + 1); }
    public void addModifiers(LivingEntity entity, int amplifier) {
        modifiers.forEach((a, m) -> {
            AttributeInstance inst = entity.m_21051_(a);
            if (inst == null) return;
            inst.m_22130_(m);
            inst.m_22125_(new AttributeModifier(m.m_22209_(), m_19481_() + " " + amplifier, m_7048_(amplifier, m), m.m_22217_()));
        });
    }
    public void removeModifiers(LivingEntity entity, int amplifier) {
        modifiers.forEach((a, m) -> { AttributeInstance inst = entity.m_21051_(a); if (inst != null) inst.m_22130_(m); });
    }
}
