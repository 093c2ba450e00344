// Stand-in for Goety's entity types (not the real mod): the Goety mobs the add-on spawns.
package com.Polarice3.Goety.common.entities;

import com.Polarice3.Goety.common.entities.hostile.Wight;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntityType {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "goety");

    public static final RegistryObject<EntityType<Wight>> WIGHT = ENTITY_TYPES.register("wight",
            () -> EntityType.Builder.<Wight>m_20704_(Wight::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("goety:wight"));
}
