package com.example.goetyastrology.structure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Places the template, then fills open columns beneath its solid floor with footing and
 * assigns loot tables to the containers inside it.
 */
public class StargazingPlatformPiece extends TemplateStructurePiece {
    /** The platform's structure template. */
    static final ResourceLocation TEMPLATE = new ResourceLocation("goety_astrology", "abandoned_stargazing_platform");

    /** Loot table for barrels. */
    private static final ResourceLocation LOOT = new ResourceLocation("goety_astrology", "chests/stargazing_platform");

    /** Loot table for every other container. */
    private static final ResourceLocation LOOT_SCROLL = new ResourceLocation("goety_astrology", "chests/stargazing_platform_scroll");

    /** Goety's highrock, used as footing; a vanilla block stands in if it is missing. */
    private static final ResourceLocation FOOTING = new ResourceLocation("goety", "highrock");
    /** How far below the template floor footing may reach. */
    private static final int FOOTING_DEPTH = 24;

    public StargazingPlatformPiece(StructureTemplateManager templateManager, BlockPos blockPos) {
        // Default settings: no rotation and no mirror.
        super(ModStructures.STARGAZING_PLATFORM_PIECE.get(), 0, templateManager, TEMPLATE,
                TEMPLATE.toString(), makeSettings(), blockPos);
    }

    public StargazingPlatformPiece(StructureTemplateManager templateManager, CompoundTag nbt) {
        // Loaded pieces must rebuild the same settings as new ones, or a saved platform would
        // place differently after reload.
        super(ModStructures.STARGAZING_PLATFORM_PIECE.get(), nbt, templateManager,
                location -> makeSettings());
    }

    private static StructurePlaceSettings makeSettings() {
        return new StructurePlaceSettings();
    }

    /** Data markers are ignored. */
    @Override
    protected void m_213704_(String id, BlockPos pos, ServerLevelAccessor level, RandomSource random, BoundingBox box) {
    }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator chunkGenerator, RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos blockPos) {
        // The template must be placed first, because the underpinning and the loot pass read the
        // blocks it just wrote.
        super.m_213694_(level, structureManager, chunkGenerator, random, box, chunkPos, blockPos);
        BoundingBox bounds = m_73547_();

        // The chunk slice may cut through the template: bound the edits by both.
        int minX = Math.max(box.m_162395_(), bounds.m_162395_());
        int minY = Math.max(box.m_162396_(), bounds.m_162396_());
        int minZ = Math.max(box.m_162398_(), bounds.m_162398_());
        int maxX = Math.min(box.m_162399_(), bounds.m_162399_());
        int maxY = Math.min(box.m_162400_(), bounds.m_162400_());
        int maxZ = Math.min(box.m_162401_(), bounds.m_162401_());
        // The slice and the template do not overlap, so there is nothing to edit.
        if (minX > maxX || minY > maxY || minZ > maxZ) return;

        underpin(level, box, bounds.m_162396_(), minX, minZ, maxX, maxZ);

        List<BlockPos> containers = new ArrayList<>();
        for (BlockPos pos : BlockPos.m_121976_(minX, minY, minZ, maxX, maxY, maxZ)) {
            if (level.m_7702_(pos) instanceof RandomizableContainerBlockEntity) {
                // The betweenClosed iterator reuses one mutable position, so each position is
                // copied before it is stored.
                containers.add(pos.m_7949_());
            }
        }
        if (containers.isEmpty()) return;

        for (BlockPos pos : containers) {
            // Barrels get the main table; every other container gets the scroll table.
            boolean barrel = level.m_8055_(pos).m_60734_() instanceof BarrelBlock;
            setLoot(level, pos, barrel ? LOOT : LOOT_SCROLL, random);
        }
    }

    /** Under each column whose template floor is solid, fills open blocks downward until solid ground, at most {@link #FOOTING_DEPTH} deep. */
    private static void underpin(WorldGenLevel level, BoundingBox box, int templateFloor, int minX, int minZ, int maxX, int maxZ) {
        // Footing never reaches below the current slice or FOOTING_DEPTH under the floor. With a
        // floor at 100 and a slice starting at -64, depth is 76, so y 99 down to 76 may be filled.
        int depth = Math.max(box.m_162396_(), templateFloor - FOOTING_DEPTH);
        // No room between the floor and the allowed depth.
        if (templateFloor - 1 < depth) return;

        Block footing = ForgeRegistries.BLOCKS.getValue(FOOTING);
        BlockState footingState = (footing != null ? footing : Blocks.f_50069_).m_49966_();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                if (isOpen(level.m_8055_(cursor.m_122178_(x, templateFloor, z)))) continue; // nothing built at the floor here
                // The fill stops at the first non-open block, so existing ground is never
                // replaced. A column fully open down to depth still ends hanging.
                for (int y = templateFloor - 1; y >= depth && isOpen(level.m_8055_(cursor.m_122178_(x, y, z))); y--) {
                    // Flag 2 sends the change to clients without neighbour updates.
                    level.m_7731_(cursor, footingState, 2);
                }
            }
        }
    }

    /** Air or any fluid counts as a gap the footing must fill. */
    private static boolean isOpen(BlockState state) {
        // A block holding any fluid counts as open along with air.
        return state.m_60795_() || !state.m_60819_().m_76178_();
    }

    private static void setLoot(WorldGenLevel level, BlockPos pos, ResourceLocation lootTable, RandomSource random) {
        if (level.m_7702_(pos) instanceof RandomizableContainerBlockEntity be) {
            // Only the table and a seed are stored here. The loot itself is rolled later from that
            // seed.
            be.m_59626_(lootTable, random.m_188505_());
            // Marks the block entity dirty so the assigned table is saved.
            be.m_6596_();
        }
    }
}
