// Stand-in for Minecraft's TemplateStructurePiece (not the real game): a piece that places a structure template at a position.
package net.minecraft.world.level.levelgen.structure;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class TemplateStructurePiece extends StructurePiece {
    protected final String f_163658_;
    protected StructureTemplate f_73656_;
    protected StructurePlaceSettings f_73657_;
    protected BlockPos f_73658_;

    public TemplateStructurePiece(StructurePieceType type, int genDepth, StructureTemplateManager templates, ResourceLocation location,
                                  String templateName, StructurePlaceSettings settings, BlockPos pos) {
        super(type, genDepth, null);
        this.f_163658_ = templateName;
        this.f_73658_ = pos;
        this.f_73657_ = settings;
        // Only the block-placing parts of the template are loaded in this stub: its
        // TemplateStructurePiece pass gets no entities, because StructureTemplate never reads
        // them.
        this.f_73656_ = templates.m_230359_(location);
        this.f_73383_ = f_73656_.m_74633_(settings, pos);
    }

    public TemplateStructurePiece(StructurePieceType type, CompoundTag tag, StructureTemplateManager templates,
                                  Function<ResourceLocation, StructurePlaceSettings> settings) {
        super(type, tag);
        this.f_163658_ = tag.m_128461_("Template");
        this.f_73658_ = new BlockPos(tag.m_128451_("TPX"), tag.m_128451_("TPY"), tag.m_128451_("TPZ"));
        ResourceLocation location = new ResourceLocation(f_163658_);
        this.f_73656_ = templates.m_230359_(location);
        this.f_73657_ = settings.apply(location);
        this.f_73383_ = f_73656_.m_74633_(f_73657_, f_73658_);
    }

    @Override
    protected void m_183620_(CompoundTag tag) {
        tag.m_128405_("TPX", f_73658_.m_123341_());
        tag.m_128405_("TPY", f_73658_.m_123342_());
        tag.m_128405_("TPZ", f_73658_.m_123343_());
        tag.m_128359_("Template", f_163658_);
    }

    /** Places the template clipped to the box, then hands each data marker inside the box to the piece. */
    @Override
    public void m_213694_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random,
                          BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
        // The place settings and the pivot are ignored, so the template goes down unrotated,
        // unmirrored and without processors, always with flag 2. The game passes both the settings
        // and the pivot into placing and then scans the structure blocks for data markers. Here
        // the markers come straight from the template's block list instead.
        f_73656_.place(level, f_73658_, box, (id, pos) -> m_213704_(id, pos, level, random, box));
    }

    protected abstract void m_213704_(String id, BlockPos pos, ServerLevelAccessor level, RandomSource random, BoundingBox box);
}
