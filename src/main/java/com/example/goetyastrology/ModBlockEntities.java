/*
 * Registers three block entity types under the goety_astrology namespace through one
 * DeferredRegister. Each type is built from its constructor and the matching block from ModBlocks.
 * The suppliers call get() on those block registry objects, so they rely on blocks being
 * registered first.
 */
package com.example.goetyastrology;

import com.example.goetyastrology.astrology.AstralTelescopeBlockEntity;
import com.example.goetyastrology.tribute.TributeAltarBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Block entity registrations.
 */
public class ModBlockEntities {

    /**
     * Only suppliers are collected here; no type is built until the register is attached to the
     * mod event bus.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "goety_astrology");

    // Built without a data-fixer type (null).
    public static final RegistryObject<BlockEntityType<FocusLensBlockEntity>> FOCUS_LENS =
            BLOCK_ENTITIES.register("focus_lens", () ->
                    BlockEntityType.Builder.m_155273_(FocusLensBlockEntity::new, ModBlocks.FOCUS_LENS.get()).m_58966_(null));

    /**
     * This follows the same pattern as FOCUS_LENS: one valid block per type and a null data-fixer
     * type.
     */
    public static final RegistryObject<BlockEntityType<TributeAltarBlockEntity>> TRIBUTE_ALTAR =
            BLOCK_ENTITIES.register("tribute_altar", () ->
                    BlockEntityType.Builder.m_155273_(TributeAltarBlockEntity::new, ModBlocks.TRIBUTE_ALTAR.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<AstralTelescopeBlockEntity>> ASTRAL_TELESCOPE =
            BLOCK_ENTITIES.register("astral_telescope", () ->
                    BlockEntityType.Builder.m_155273_(AstralTelescopeBlockEntity::new, ModBlocks.ASTRAL_TELESCOPE.get()).m_58966_(null));
}
