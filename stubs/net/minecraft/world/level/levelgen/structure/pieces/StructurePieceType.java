// Stand-in for Minecraft's StructurePieceType (not the real game): rebuilds a saved structure piece from NBT.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public interface StructurePieceType {
    StructurePiece load(StructureTemplateManager templates, CompoundTag tag);

    /** A piece type whose pieces come from a structure template. */
    @FunctionalInterface
    interface StructureTemplateType extends StructurePieceType {
        StructurePiece loadTemplate(StructureTemplateManager templates, CompoundTag tag);

        @Override
        default StructurePiece load(StructureTemplateManager templates, CompoundTag tag) { return loadTemplate(templates, tag); }
    }
}
