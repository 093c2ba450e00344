// Stand-in for Minecraft's MobEffects (not the real game): the vanilla effects the mod names.
package net.minecraft.world.effect;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MobEffects {
    public static final MobEffect f_19596_ = reg("speed", new MobEffect(MobEffectCategory.BENEFICIAL, 3402751).m_19472_(Attributes.f_22279_, "91AEAA56-376B-4498-935B-2F7F68070635", 0.2, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19597_ = reg("slowness", new MobEffect(MobEffectCategory.HARMFUL, 9154528).m_19472_(Attributes.f_22279_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15, AttributeModifier.Operation.MULTIPLY_TOTAL));
    /**
     * Haste carries no attribute modifier in this stub; the game's haste also raises attack speed
     * by 10% per level.
     */
    public static final MobEffect f_19598_ = reg("haste", new MobEffect(MobEffectCategory.BENEFICIAL, 14270531));
    public static final MobEffect f_19600_ = reg("strength", new MobEffect(MobEffectCategory.BENEFICIAL, 16762624).m_19472_(Attributes.f_22281_, "648D7064-6A60-4F59-8ABE-C2C23A6DD7A9", 3.0, AttributeModifier.Operation.ADDITION));
    public static final MobEffect f_19604_ = reg("nausea", new MobEffect(MobEffectCategory.HARMFUL, 5578058));
    public static final MobEffect f_19605_ = reg("regeneration", new Ticking(MobEffectCategory.BENEFICIAL, 13458603, 50, false));
    public static final MobEffect f_19606_ = reg("resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 9520880));
    public static final MobEffect f_19607_ = reg("fire_resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 16750848));
    public static final MobEffect f_19610_ = reg("blindness", new MobEffect(MobEffectCategory.HARMFUL, 2039587));
    public static final MobEffect f_19611_ = reg("night_vision", new MobEffect(MobEffectCategory.BENEFICIAL, 12779366));
    public static final MobEffect f_19613_ = reg("weakness", new MobEffect(MobEffectCategory.HARMFUL, 4738376).m_19472_(Attributes.f_22281_, "22653B89-116E-49DC-9B6B-9971489B5BE5", -4.0, AttributeModifier.Operation.ADDITION));
    public static final MobEffect f_19614_ = reg("poison", new Ticking(MobEffectCategory.HARMFUL, 8889187, 25, true));
    public static final MobEffect f_19617_ = reg("absorption", new Absorption());
    public static final MobEffect f_19594_ = reg("bad_omen", new MobEffect(MobEffectCategory.NEUTRAL, 745784));

    private static MobEffect reg(String name, MobEffect effect) { Registry.registerVanilla(Registry.of(Registries.MOB_EFFECT), name, effect); return effect; }

    /** Regeneration (heals) and poison (hurts, never below one heart) every interval >> amplifier ticks. */
    static class Ticking extends MobEffect {
        private final int interval; private final boolean harm;
        Ticking(MobEffectCategory category, int color, int interval, boolean harm) { super(category, color); this.interval = interval; this.harm = harm; }
        @Override public boolean m_6584_(int duration, int amplifier) { int k = interval >> amplifier; return k <= 0 || duration % k == 0; }
        @Override public void m_6742_(LivingEntity entity, int amplifier) {
            if (!harm) { if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0f); }
            else if (entity.m_21223_() > 1.0f) entity.m_6469_(entity.m_269291_().magic(), 1.0f);
        }
    }

    /** Absorption: extra hearts while active. */
    static class Absorption extends MobEffect {
        Absorption() { super(MobEffectCategory.BENEFICIAL, 2445989); }
        @Override public void addModifiers(LivingEntity entity, int amplifier) { entity.m_7911_(Math.max(entity.m_6103_(), 4 * (amplifier + 1))); }
        @Override public void removeModifiers(LivingEntity entity, int amplifier) { entity.m_7911_(Math.max(0, entity.m_6103_() - 4 * (amplifier + 1))); }
    }
}
