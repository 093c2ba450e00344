// Stand-in for Minecraft's AttributeInstance (not the real game): base value plus modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

public class AttributeInstance {
    private final Attribute attribute;
    private double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    public AttributeInstance(Attribute attribute) { this.attribute = attribute; this.base = attribute.m_22082_(); }
    public double m_22115_() { return base; }
    public void m_22100_(double base) { this.base = base; }
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }
    public void m_22125_(AttributeModifier mod) { if (modifiers.putIfAbsent(mod.m_22209_(), mod) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!"); }
    /**
     * Permanent modifiers are stored like transient ones; the game's class also keeps them apart
     * so they get saved.
     */
    public void m_22118_(AttributeModifier mod) { m_22125_(mod); }
    public void m_22120_(UUID id) { modifiers.remove(id); }
    public void m_22130_(AttributeModifier mod) { modifiers.remove(mod.m_22209_()); }
    public double m_22135_() {
        double v = base;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.ADDITION) v += m.m_22218_();
        double r = v;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) r += v * m.m_22218_();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) r *= 1.0 + m.m_22218_();
        return attribute.m_6740_(r);
    }
}
