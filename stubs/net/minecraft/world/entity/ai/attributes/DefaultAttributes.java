// Stand-in for Minecraft's DefaultAttributes (not the real game): attribute defaults per entity type (vanilla ones here, mod ones from the creation event).
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new LinkedHashMap<>();
    static {
        SUPPLIERS.put(EntityType.f_20532_, Player.m_36340_().m_22265_());
        SUPPLIERS.put(EntityType.f_20501_, Zombie.m_34328_().m_22265_());
        SUPPLIERS.put(EntityType.f_20524_, Skeleton.m_32166_().m_22265_());
        SUPPLIERS.put(EntityType.f_20513_, Pillager.m_33307_().m_22265_());
        SUPPLIERS.put(EntityType.f_20493_, Vindicator.m_34904_().m_22265_());
        SUPPLIERS.put(EntityType.f_20510_, Pig.m_29570_().m_22265_());
        SUPPLIERS.put(EntityType.f_20565_, EnderDragon.m_31167_().m_22265_());
    }
    public static AttributeSupplier m_22297_(EntityType<?> type) { return SUPPLIERS.get(type); }
    /** Stand-in helper for the creation event: sets a type's defaults. */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
    /** Stand-in helper for the modification event: a builder seeded with a type's current defaults. */
    public static AttributeSupplier.Builder builder(EntityType<?> type) {
        AttributeSupplier.Builder b = new AttributeSupplier.Builder();
        AttributeSupplier old = SUPPLIERS.get(type);
        if (old != null) b.values.putAll(old.values);
        return b;
    }
    @SuppressWarnings("unchecked")
    public static List<EntityType<? extends LivingEntity>> types() {
        List<EntityType<? extends LivingEntity>> out = new ArrayList<>();
        for (EntityType<?> t : SUPPLIERS.keySet()) out.add((EntityType<? extends LivingEntity>) t);
        return out;
    }
}
