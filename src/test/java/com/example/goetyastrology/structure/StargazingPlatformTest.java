package com.example.goetyastrology.structure;

import static org.junit.jupiter.api.Assertions.*;

import com.Polarice3.Goety.common.blocks.ModBlocks;
import com.example.goetyastrology.TestWorlds;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.IntBinaryOperator;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NumericTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraftforge.fml.loading.StandInGame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The abandoned stargazing platform, generated at chunk 0,0 of the overworld on ground laid here. Its template is a scene
 * built in the game and is not shipped, so the test writes a small one itself: it stands only for the structure's and
 * the piece's own code (where the platform goes, the footing under it, the loot tables), not for the platform's scene.
 */
class StargazingPlatformTest {
    private static final int LO = -14, HI = 30;

    /** The structure as the game reads it: the shipped worldgen JSON, decoded by its registered type. */
    private static Structure structure() throws IOException {
        try (Reader r = new InputStreamReader(StargazingPlatformTest.class.getClassLoader()
                .getResourceAsStream("data/goety_astrology/worldgen/structure/stargazing_platform.json"), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
            return Registry.of(Registries.f_256938_).get(new ResourceLocation(json.get("type").getAsString())).codec().decode(json);
        }
    }

    /** One layer of stone at the height the function gives each column. */
    private static void lay(ServerLevel level, IntBinaryOperator height) {
        for (int x = LO; x <= HI; x++) {
            for (int z = LO; z <= HI; z++) {
                level.m_46597_(new BlockPos(x, height.applyAsInt(x, z), z), Blocks.f_50069_.m_49966_());
            }
        }
    }

    /** A saved 5 x 2 x 5 template: a stone floor, a barrel and a chest on it. */
    private static void saveTemplate(Path world) throws IOException {
        ListTag palette = new ListTag();
        for (String name : List.of("minecraft:stone", "minecraft:barrel", "minecraft:chest")) {
            CompoundTag s = new CompoundTag();
            s.m_128359_("Name", name);
            palette.add(s);
        }
        ListTag blocks = new ListTag();
        for (int x = 0; x < 5; x++) for (int z = 0; z < 5; z++) blocks.add(entry(x, 0, z, 0));
        blocks.add(entry(1, 1, 1, 1));
        blocks.add(entry(3, 1, 3, 2));
        CompoundTag t = new CompoundTag();
        t.m_128365_("size", ints(5, 2, 5));
        t.m_128365_("palette", palette);
        t.m_128365_("blocks", blocks);
        Path file = world.resolve("generated/goety_astrology/structures/abandoned_stargazing_platform.nbt");
        Files.createDirectories(file.getParent());
        NbtIo.writeCompressed(t, file);
    }

    private static CompoundTag entry(int x, int y, int z, int state) {
        CompoundTag b = new CompoundTag();
        b.m_128365_("pos", ints(x, y, z));
        b.m_128405_("state", state);
        return b;
    }

    private static ListTag ints(int... v) {
        ListTag l = new ListTag();
        for (int i : v) l.add(NumericTag.of(i));
        return l;
    }

    private static ResourceLocation loot(ServerLevel level, int x, int y, int z) {
        return ((RandomizableContainerBlockEntity) level.m_7702_(new BlockPos(x, y, z))).lootTable();
    }

    /** The container the player sees after using the block at pos. */
    private static Container opened(StandInGame game, BlockPos pos) {
        game.player().useItemOn(pos, Direction.UP, InteractionHand.MAIN_HAND);
        return ((ChestMenu) game.player().f_36096_).m_39261_();
    }

    @Test
    void platformTakesTheFlattestSiteIsUnderpinnedAndGetsLoot(@TempDir Path dir) throws IOException {
        StandInGame game = TestWorlds.boot(dir);
        ServerLevel level = game.overworld();
        saveTemplate(game.worldDir());
        // Rugged stripes (100 / 102) west of x 18, flat at 100 from there: the nearest flat footprint is at x 18, z 6.
        lay(level, (x, z) -> x < 18 ? 100 + 2 * ((x >> 2) & 1) : 100);
        level.m_46597_(new BlockPos(22, 90, 10), Blocks.f_50069_.m_49966_()); // ground part-way down one column

        List<StructurePiece> pieces = structure().generate(level, new ChunkPos(0, 0), 42L);

        assertEquals(1, pieces.size());
        assertEquals(new BlockPos(18, 99, 6), new BlockPos(pieces.get(0).m_73547_().m_162395_(),
                pieces.get(0).m_73547_().m_162396_(), pieces.get(0).m_73547_().m_162398_()));
        BlockState highrock = ModBlocks.HIGHROCK.get().m_49966_();
        assertEquals(highrock, level.m_8055_(new BlockPos(20, 98, 8)));
        assertEquals(highrock, level.m_8055_(new BlockPos(20, 75, 8)), "24 blocks down");
        assertTrue(level.m_8055_(new BlockPos(20, 74, 8)).m_60795_(), "no deeper");
        assertEquals(highrock, level.m_8055_(new BlockPos(22, 91, 10)));
        assertTrue(level.m_8055_(new BlockPos(22, 89, 10)).m_60795_(), "stops at the ground");
        assertEquals(new ResourceLocation("goety_astrology", "chests/stargazing_platform"), loot(level, 19, 100, 7));
        assertEquals(new ResourceLocation("goety_astrology", "chests/stargazing_platform_scroll"), loot(level, 21, 100, 9));
        // opened, the barrel fills with the platform's loot and the chest with the scroll
        assertFalse(opened(game, new BlockPos(19, 100, 7)).m_7983_());
        Container chest = opened(game, new BlockPos(21, 100, 9));
        assertTrue(IntStream.range(0, 27).anyMatch(i -> chest.m_8020_(i).m_150930_(com.example.goetyastrology.ModItems.ASTROLOGY_SCROLL.get())));
        game.stop();
    }

    @Test
    void lowGroundIsRefused(@TempDir Path dir) throws IOException {
        StandInGame game = TestWorlds.boot(dir);
        ServerLevel level = game.overworld();
        lay(level, (x, z) -> 95);
        assertTrue(structure().generate(level, new ChunkPos(0, 0), 42L).isEmpty(), "ground at 95 is too low");
        game.stop();
    }
}
