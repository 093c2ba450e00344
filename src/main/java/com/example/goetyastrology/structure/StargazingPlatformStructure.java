package com.example.goetyastrology.structure;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Searches a grid around the chunk centre for the flattest footprint, sampling ground heights
 * across it, and places the platform there; the piece underpins any part that still hangs
 * over a drop.
 */
public class StargazingPlatformStructure extends Structure {
    public static final Codec<StargazingPlatformStructure> CODEC = m_226607_(StargazingPlatformStructure::new);

    private static final int SINK = 1;
    /** Sites whose highest sampled ground lies below this are rejected. */
    private static final int MIN_SURFACE_Y = 96;

    /** The search window around the chunk centre, in blocks: the footprint can stand this far off the centre if the ground there is better. */
    private static final int SEARCH_RADIUS = 16;
    /** Spacing of the search grid and of the ground samples across a footprint. */
    private static final int SAMPLE_STEP = 4;
    /** How far the base may sit below the highest sampled ground. */
    private static final int MAX_BURY = 4;

    public StargazingPlatformStructure(Structure.StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<Structure.GenerationStub> m_214086_(Structure.GenerationContext context) {
        StructureTemplateManager templateManager = context.f_226625_();
        StructureTemplate template = templateManager.m_230359_(StargazingPlatformPiece.TEMPLATE);
        Vec3i size = template.m_163801_();
        // Extent 11 samples 0, 4, 8, 10. Extent 9 samples 0, 4, 8. Extent 1 samples only 0.
        int[] xOffsets = sampleOffsets(size.m_123341_());
        int[] zOffsets = sampleOffsets(size.m_123343_());

        // Footprint corner that centres the template on the chunk; candidates shift ±SEARCH_RADIUS from here.
        ChunkPos chunkPos = context.f_226628_();
        int centredX = chunkPos.m_151390_() - size.m_123341_() / 2;
        int centredZ = chunkPos.m_151393_() - size.m_123343_() / 2;

        // Shared by all candidate footprints, which overlap heavily.
        Map<Long, Integer> columnTops = new HashMap<>();
        Site best = null;
        // Each axis steps through -16..16 by 4, which is 9 values, so 81 candidate footprints in
        // total.
        for (int dx = -SEARCH_RADIUS; dx <= SEARCH_RADIUS; dx += SAMPLE_STEP) {
            for (int dz = -SEARCH_RADIUS; dz <= SEARCH_RADIUS; dz += SAMPLE_STEP) {
                // Drift is the Manhattan shift from centre, at most 32, so drift/64 adds at most
                // 0.5. It never outweighs a single block of height spread.
                Site site = survey(context, columnTops, centredX + dx, centredZ + dz, xOffsets, zOffsets, Math.abs(dx) + Math.abs(dz));
                // Strict less-than keeps the earlier candidate on an exact tie.
                if (best == null || site.score() < best.score()) best = site;
            }
        }
        if (best == null) return Optional.empty();

        // Skip sites that are too low.
        if (best.high() < MIN_SURFACE_Y) return Optional.empty();
        // Sit on the lowest ground, but no more than MAX_BURY below the highest, one block down.
        int base = Math.max(best.low(), best.high() - MAX_BURY) - SINK;
        BlockPos blockPos = new BlockPos(best.minX(), base, best.minZ());
        return Optional.of(new Structure.GenerationStub(blockPos, builder ->
                builder.m_142679_(new StargazingPlatformPiece(templateManager, blockPos))));
    }

    /** A footprint at a fixed spot: the height spread of its ground (high - low) wins, displacement from centre breaks ties. */
    private record Site(int minX, int minZ, int low, int high, int drift) {
        private double score() {
            return high - low + drift / 64.0;
        }
    }

    private static Site survey(Structure.GenerationContext context, Map<Long, Integer> columnTops,
                               int minX, int minZ, int[] xOffsets, int[] zOffsets, int drift) {
        int low = Integer.MAX_VALUE, high = Integer.MIN_VALUE;
        for (int ox : xOffsets) {
            for (int oz : zOffsets) {
                int top = groundAt(context, columnTops, minX + ox, minZ + oz);
                if (top < low) low = top;
                if (top > high) high = top;
            }
        }
        return new Site(minX, minZ, low, high, drift);
    }

    /** Columns repeat across neighbouring sites: one height lookup per column per structure, not per candidate footprint. */
    private static int groundAt(Structure.GenerationContext context, Map<Long, Integer> columnTops, int x, int z) {
        // ChunkPos.asLong packs x and z into one long, used here as a block-column key rather than
        // a chunk key.
        return columnTops.computeIfAbsent(ChunkPos.m_45589_(x, z), key ->
                context.f_226622_().m_223221_(x, z, Heightmap.Types.WORLD_SURFACE_WG, context.f_226629_(), context.f_226624_()));
    }

    /** Offsets 0, step, 2·step, …, (extent − 1), capped at the last block: survey the full extent without sampling past it. */
    private static int[] sampleOffsets(int extent) {
        int last = extent - 1;
        // Extent 11 gives last 10, so stepped is 10 / 4 + 1 = 3 offsets (0, 4, 8). The remainder 2
        // adds the edge sample 10.
        int stepped = last / SAMPLE_STEP + 1;
        boolean edge = last % SAMPLE_STEP != 0;
        int[] offsets = new int[edge ? stepped + 1 : stepped];
        for (int i = 0; i < stepped; i++) offsets[i] = i * SAMPLE_STEP;
        if (edge) offsets[stepped] = last;
        return offsets;
    }

    @Override
    public StructureType<?> m_213658_() {
        return ModStructures.STARGAZING_PLATFORM.get();
    }
}
