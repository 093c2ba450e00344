package com.example.goetyastrology;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;

/** Tag keys used by the mod. */
public final class ModTags {
    /**
     * Not instantiable; it only holds tag keys, whose members come from data-pack tag files rather
     * than from this class.
     */
    private ModTags() {
    }

    /** Entity types tagged as star servants. */
    public static final TagKey<EntityType<?>> STAR_SERVANT =
            TagKey.m_203882_(Registries.f_256939_,
                    new ResourceLocation("goety_astrology", "star_servant"));

    /** Forge's {@code forge:is_magic} damage type tag. */
    public static final TagKey<DamageType> IS_MAGIC =
            TagKey.m_203882_(Registries.f_268580_,
                    new ResourceLocation("forge", "is_magic"));
}
