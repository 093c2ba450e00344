// Stand-in for Minecraft's MobEffectInstance (not the real game): effect, duration, amplifier, ticking.
package net.minecraft.world.effect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    public static final int f_267414_ = -1;
    private final MobEffect effect;
    private int duration, amplifier;
    private boolean ambient, visible = true, showIcon = true;
    public MobEffectInstance(MobEffect effect) { this(effect, 0, 0); }
    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true, true); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) { this(effect, duration, amplifier, ambient, visible, visible); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier; this.ambient = ambient; this.visible = visible; this.showIcon = showIcon;
    }
    public MobEffectInstance(MobEffectInstance other) { this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon); }
    public MobEffect m_19544_() { return effect; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }
    public boolean m_19571_() { return ambient; }
    public boolean m_19572_() { return visible; }
    public boolean m_19575_() { return showIcon; }
    public boolean m_267577_() { return duration == f_267414_; }
    public String m_19576_() { return effect.m_19481_(); }

    /** Takes over a stronger or longer instance of the same effect; true if anything changed. */
    public boolean m_19558_(MobEffectInstance other) {
        // Unlike the game, a weaker but longer instance is not kept hidden to resume when the
        // stronger one ends; it is dropped. Any ambient difference is copied, while the game
        // copies the ambient flag only in narrower cases.
        boolean changed = false;
        if (other.amplifier > amplifier) { amplifier = other.amplifier; duration = other.duration; changed = true; }
        else if (other.amplifier == amplifier && (other.m_267577_() || !m_267577_() && other.duration > duration)) { duration = other.duration; changed = true; }
        if (other.ambient != ambient) { ambient = other.ambient; changed = true; }
        if (other.visible != visible) { visible = other.visible; changed = true; }
        if (other.showIcon != showIcon) { showIcon = other.showIcon; changed = true; }
        return changed;
    }

    /** One tick: applies the effect when due, counts down; false once expired. */
    public boolean m_19552_(LivingEntity entity) {
        if (duration > 0 || m_267577_()) {
            if (effect.m_6584_(duration, amplifier)) effect.m_6742_(entity, amplifier);
            if (!m_267577_()) duration--;
        }
        return duration > 0 || m_267577_();
    }

    public CompoundTag m_19555_(CompoundTag tag) {
        ResourceLocation id = Registry.of(Registries.MOB_EFFECT).m_7981_(effect);
        tag.m_128359_("forge:id", id == null ? "" : id.toString());
        tag.m_128405_("Amplifier", amplifier);
        tag.m_128405_("Duration", duration);
        tag.m_128379_("Ambient", ambient);
        tag.m_128379_("ShowParticles", visible);
        tag.m_128379_("ShowIcon", showIcon);
        return tag;
    }

    public static MobEffectInstance m_19560_(CompoundTag tag) {
        MobEffect effect = Registry.of(Registries.MOB_EFFECT).get(new ResourceLocation(tag.m_128461_("forge:id")));
        if (effect == null) return null;
        // Missing flags read as false here; the game defaults ShowParticles to true and ShowIcon
        // to the particle flag when they are absent.
        return new MobEffectInstance(effect, tag.m_128451_("Duration"), tag.m_128451_("Amplifier"), tag.m_128471_("Ambient"), tag.m_128471_("ShowParticles"), tag.m_128471_("ShowIcon"));
    }

    @Override public int compareTo(MobEffectInstance o) { return Integer.compare(duration, o.duration); }
    @Override public String toString() { return m_19576_() + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
