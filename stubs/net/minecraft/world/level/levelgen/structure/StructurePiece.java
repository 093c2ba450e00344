// Stand-in for Minecraft's StructurePiece (not the real game): one placed part of a structure with its bounding box.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class StructurePiece {
    protected final StructurePieceType f_73379_;
    protected int f_73384_;
    protected BoundingBox f_73383_;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox box) {
        this.f_73379_ = type;
        this.f_73384_ = genDepth;
        this.f_73383_ = box;
    }

    protected StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.m_128451_("GD"), box(tag));
    }

    private static BoundingBox box(CompoundTag tag) {
        int[] b = tag.get("BB") instanceof IntArrayTag a ? a.getAsIntArray() : new int[6];
        return new BoundingBox(b[0], b[1], b[2], b[3], b[4], b[5]);
    }

    public BoundingBox m_73547_() { return f_73383_; }

    /** The piece as NBT: depth, box, then the subclass data; the piece type rebuilds it from this. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("GD", f_73384_);
        tag.m_128365_("BB", new IntArrayTag(new int[]{f_73383_.m_162395_(), f_73383_.m_162396_(), f_73383_.m_162398_(), f_73383_.m_162399_(), f_73383_.m_162400_(), f_73383_.m_162401_()}));
        m_183620_(tag);
        return tag;
    }

    protected abstract void m_183620_(CompoundTag tag);

    /** Places the part of the piece that falls inside the given box (one chunk's slice). */
    public abstract void m_213694_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pivot);
}
