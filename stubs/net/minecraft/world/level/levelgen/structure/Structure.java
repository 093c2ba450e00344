// Stand-in for Minecraft's Structure (not the real game): finds a spot for a structure at a chunk, builds its pieces and places them into a level.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class Structure {
    protected final StructureSettings f_226555_;

    protected Structure(StructureSettings settings) { this.f_226555_ = settings; }

    /** A codec reading only the shared settings (biomes, step, terrain adaptation) from a structure JSON. */
    public static <S extends Structure> Codec<S> m_226607_(Function<StructureSettings, S> factory) {
        return Codec.of(json -> factory.apply(StructureSettings.read(json.getAsJsonObject())), s -> s.f_226555_.write());
    }

    protected abstract Optional<GenerationStub> m_214086_(GenerationContext context);

    public abstract StructureType<?> m_213658_();

    /**
     * Runs the structure at a chunk of a server level: asks for its spot, collects its pieces, and places each piece
     * chunk by chunk (every chunk column its box spans). Returns the pieces, empty when no spot was found.
     */
    public List<StructurePiece> generate(ServerLevel level, ChunkPos chunk, long seed) {
        ChunkGenerator generator = new ChunkGenerator(level);
        RandomState randomState = new RandomState(seed);
        GenerationContext ctx = new GenerationContext(generator, randomState, level.m_7654_().m_236738_(), chunk, level);
        Optional<GenerationStub> stub = m_214086_(ctx);
        if (stub.isEmpty()) return List.of();
        StructurePiecesBuilder builder = new StructurePiecesBuilder();
        stub.get().f_226676_().accept(builder);
        RandomSource random = RandomSource.m_216335_(seed ^ chunk.m_45588_());
        StructureManager manager = new StructureManager(level);
        for (StructurePiece piece : builder.pieces()) {
            BoundingBox b = piece.m_73547_();
            for (int cx = b.m_162395_() >> 4; cx <= b.m_162399_() >> 4; cx++) {
                for (int cz = b.m_162398_() >> 4; cz <= b.m_162401_() >> 4; cz++) {
                    BoundingBox slice = new BoundingBox(cx << 4, level.m_141937_(), cz << 4, (cx << 4) + 15, level.m_151558_() - 1, (cz << 4) + 15);
                    piece.m_213694_(level, manager, generator, random, slice, new ChunkPos(cx, cz), stub.get().f_226675_());
                }
            }
        }
        return builder.pieces();
    }

    public record StructureSettings(String biomes, String step, String terrainAdaptation) {
        static StructureSettings read(JsonObject o) {
            return new StructureSettings(str(o, "biomes"), str(o, "step"), str(o, "terrain_adaptation"));
        }

        private static String str(JsonObject o, String key) {
            return !o.has(key) ? null : o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : o.get(key).toString();
        }

        JsonObject write() {
            JsonObject o = new JsonObject();
            if (biomes != null) o.addProperty("biomes", biomes);
            if (step != null) o.addProperty("step", step);
            if (terrainAdaptation != null) o.addProperty("terrain_adaptation", terrainAdaptation);
            return o;
        }
    }

    public record GenerationContext(ChunkGenerator f_226622_, RandomState f_226624_, StructureTemplateManager f_226625_,
                                    ChunkPos f_226628_, LevelHeightAccessor f_226629_) {
    }

    public record GenerationStub(BlockPos f_226675_, Consumer<StructurePiecesBuilder> f_226676_) {
    }
}
