// Stand-in for Minecraft's AttributeSupplier (not the real game): default attribute values of a type.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

/**
 * Holds plain values, with no lookup that throws for an absent attribute as the game's class does.
 */
public class AttributeSupplier {
    public final Map<Attribute, Double> values;
    AttributeSupplier(Map<Attribute, Double> values) { this.values = Collections.unmodifiableMap(values); }
    public static class Builder {
        final Map<Attribute, Double> values = new LinkedHashMap<>();
        public Builder m_22268_(Attribute attribute, double value) { values.put(attribute, value); return this; }
        public boolean has(Attribute attribute) { return values.containsKey(attribute); }
        public Builder m_22266_(Attribute attribute) { values.put(attribute, attribute.m_22082_()); return this; }
        public AttributeSupplier m_22265_() { return new AttributeSupplier(new LinkedHashMap<>(values)); }
    }
}
