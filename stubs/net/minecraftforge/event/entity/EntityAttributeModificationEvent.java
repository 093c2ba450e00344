// Stand-in for Forge's EntityAttributeModificationEvent (not the real Forge): mods add attributes to existing living types.
package net.minecraftforge.event.entity;

import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeModificationEvent extends Event {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders;

    /** One builder per living type, seeded with its current defaults; the firer rebuilds the suppliers afterwards. */
    public EntityAttributeModificationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders) { this.builders = builders; }

    public List<EntityType<? extends LivingEntity>> getTypes() { return List.copyOf(builders.keySet()); }

    public boolean has(EntityType<? extends LivingEntity> type, Attribute attribute) {
        AttributeSupplier.Builder b = builders.get(type);
        return b != null && b.has(attribute);
    }

    /** Adds the attribute at its default value. */
    public void add(EntityType<? extends LivingEntity> type, Attribute attribute) {
        builders.computeIfAbsent(type, t -> new AttributeSupplier.Builder()).m_22266_(attribute);
    }
}
