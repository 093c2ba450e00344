/*
 * Holds two deferred registers under the goety_astrology namespace, one for structure types and
 * one for structure piece types, each with a single entry. Both RegistryObjects can only be
 * resolved after their registers have been registered.
 */
package com.example.goetyastrology.structure;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/** Registers the abandoned stargazing platform structure and its one template piece. */
public class ModStructures {
    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.f_256938_, "goety_astrology");

    public static final DeferredRegister<StructurePieceType> STRUCTURE_PIECES =
            DeferredRegister.create(Registries.f_256786_, "goety_astrology");

    public static final RegistryObject<StructureType<StargazingPlatformStructure>> STARGAZING_PLATFORM =
            STRUCTURE_TYPES.register("stargazing_platform", () -> () -> StargazingPlatformStructure.CODEC);

    public static final RegistryObject<StructurePieceType> STARGAZING_PLATFORM_PIECE =
            STRUCTURE_PIECES.register("stargazing_platform", () -> (StructurePieceType.StructureTemplateType) StargazingPlatformPiece::new);
}
