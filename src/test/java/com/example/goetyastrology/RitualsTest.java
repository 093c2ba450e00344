/*
 * Performs the dark altar's three rituals as a player would: offering a catalyst on the altar,
 * then ticking until the result lies on it. astralSite and beckoningSite build what the rituals
 * ask for around the ground and high altars. offer returns the chat lines the altar sent, which
 * lets the refusal tests remove one requirement at a time and compare the exact message. running
 * asks the altar whether a ritual recipe is in progress, and count tallies entities of a class
 * across the level.
 */
package com.example.goetyastrology;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.Polarice3.Goety.common.blocks.CandelabraBlock;
import com.Polarice3.Goety.common.blocks.ModBlocks;
import com.Polarice3.Goety.common.blocks.entities.DarkAltarBlockEntity;
import com.example.goetyastrology.celestial.CelestialActivity;
import com.example.goetyastrology.client.ClientTremor;
import com.example.goetyastrology.taisui.TaisuiDaggerEntity;
import com.example.goetyastrology.taisui.TaisuiHaulEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraftforge.fml.loading.StandInGame;

/** The three rituals at the dark altar, performed by a player: what each needs and what it does. */
class RitualsTest {
    /**
     * At y 64, one above the stone floor TestWorlds lays at 63.
     */
    private static final BlockPos GROUND_ALTAR = new BlockPos(0, 64, 0);
    /**
     * Above y 128, which the beckoning requires; an altar placed at exactly 128 is refused.
     */
    private static final BlockPos HIGH_ALTAR = new BlockPos(0, 130, 0);

    /**
     * Unlike the other test classes, each test here starts one tick after boot.
     */
    private static StandInGame boot(Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        game.tick(1);
        return game;
    }

    private static void set(ServerLevel level, BlockPos pos, Block block) {
        level.m_46597_(pos, block.m_49966_());
    }

    private static DarkAltarBlockEntity altar(ServerLevel level, BlockPos pos) {
        // Places a dark altar only when none stands there, so repeated offers reuse the same altar
        // and what lies on it.
        if (!(level.m_7702_(pos) instanceof DarkAltarBlockEntity)) set(level, pos, ModBlocks.DARK_ALTAR.get());
        return (DarkAltarBlockEntity) level.m_7702_(pos);
    }

    /** The player takes back whatever lies on the altar, then offers the item; returns the altar's answers. */
    private static List<String> offer(StandInGame game, BlockPos pos, Item item) {
        ServerPlayer player = game.player();
        DarkAltarBlockEntity altar = altar(game.overworld(), pos);
        // Drains older chat so the returned list holds only the altar's replies to this offer.
        game.newMessages();
        // Refusal tests offer the same altar several times, and the empty-hand click clears the
        // previous item so each offer starts from an empty altar.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        if (!altar.getItem().m_41619_()) player.useItemOn(pos, Direction.UP, InteractionHand.MAIN_HAND);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        player.useItemOn(pos, Direction.UP, InteractionHand.MAIN_HAND);
        return game.newMessages().stream().map(m -> m.text().getString()).toList();
    }

    private static boolean running(StandInGame game, BlockPos pos) {
        return altar(game.overworld(), pos).getCurrentRitualRecipe() != null;
    }

    private static <T extends Entity> long count(ServerLevel level, Class<T> kind) {
        return level.allEntities().stream().filter(kind::isInstance).count();
    }

    private static void astralSite(StandInGame game) {
        ServerLevel level = game.overworld();
        // Four blocks at distance 3 along the x and z axes; the refusal test shows a single one of
        // them is not enough.
        for (int[] o : new int[][] {{3, 0}, {-3, 0}, {0, 3}, {0, -3}}) set(level, GROUND_ALTAR.m_7918_(o[0], 0, o[1]), Blocks.f_152490_);
        ServerPlayer player = game.player();
        // The lens goes on the floor at (2, 63, 2), then haunted glass is used on the lens one
        // block up; the refusal test shows an empty lens does not count.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(lensItem()));
        player.useItemOn(new BlockPos(2, 63, 2), Direction.UP, InteractionHand.MAIN_HAND);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(com.Polarice3.Goety.common.items.ModItems.HAUNTED_GLASS.get()));
        player.useItemOn(new BlockPos(2, 64, 2), Direction.UP, InteractionHand.MAIN_HAND);
    }

    private static Item lensItem() {
        return com.example.goetyastrology.ModBlocks.FOCUS_LENS_ITEM.get();
    }

    /** Throne, four apparition doors, four candelabra and four cursed bars on a platform around the high altar; the player stands on it. */
    private static void beckoningSite(StandInGame game) {
        ServerLevel level = game.overworld();
        // A 15 by 15 stone platform one block below the high altar, which has no floor of its own
        // at that height.
        for (int x = -7; x <= 7; x++) for (int z = -7; z <= 7; z++) set(level, HIGH_ALTAR.m_7918_(x, -1, z), Blocks.f_50069_);
        set(level, HIGH_ALTAR.m_7918_(0, 0, 3), ModBlocks.ROYAL_THRONE.get());
        // For i from 0 to 3 the offset i * 2 - 3 gives -3, -1, 1 and 3: doors along z = -3,
        // candelabra along x = -5, bars along x = 5.
        for (int i = 0; i < 4; i++) {
            set(level, HIGH_ALTAR.m_7918_(i * 2 - 3, 0, -3), ModBlocks.APPARITION_DOOR.get());
            set(level, HIGH_ALTAR.m_7918_(-5, 0, i * 2 - 3), ModBlocks.GOLD_CANDELABRA.get());
            // Each candelabra is two blocks high, so its upper half is placed one block above,
            // with HALF set to UPPER.
            level.m_46597_(HIGH_ALTAR.m_7918_(-5, 1, i * 2 - 3), ModBlocks.GOLD_CANDELABRA.get().m_49966_().m_61124_(CandelabraBlock.HALF, DoubleBlockHalf.UPPER));
            set(level, HIGH_ALTAR.m_7918_(5, 0, i * 2 - 3), ModBlocks.CURSED_BARS_BLOCK.get());
        }
        // Puts the player on the platform inside the ring, near its corner.
        game.player().m_6021_(6.5, 130, 6.5);
    }

    @Test
    void astralRitualAwakensTheCelestialCast(@TempDir Path dir) {
        StandInGame game = boot(dir);
        ServerLevel level = game.overworld();
        // Quiets celestial activity first, so isAwake afterwards reflects the ritual alone.
        game.run("goety_astrology celestial quiet");
        astralSite(game);
        offer(game, GROUND_ALTAR, ModItems.CONCENTRATED_LUNATIGEM.get());
        assertTrue(running(game, GROUND_ALTAR));
        // Within 100 ticks the gem has become an astrology core and celestial activity has woken.
        game.tick(100);
        assertEquals(ModItems.ASTROLOGY_CORE.get(), altar(level, GROUND_ALTAR).getItem().m_41720_());
        assertTrue(CelestialActivity.isAwake(level));
        game.stop();
    }

    @Test
    void astralRitualRefusedForEachMissingRequirement(@TempDir Path dir) {
        StandInGame game = boot(dir);
        ServerLevel level = game.overworld();
        Item gem = ModItems.CONCENTRATED_LUNATIGEM.get();
        // At time 6000 the sky is not dark enough, so the dark-sky check answers first.
        level.m_8615_(6000);
        game.tick(1);
        // Only the first failing check is reported, and each later step meets one check and breaks
        // the next in the order the messages show.
        assertEquals(List.of("This ritual needs a dark sky in the Overworld."), offer(game, GROUND_ALTAR, gem));
        // An eclipse darkens the sky enough; the roof is next.
        game.run("goety_astrology eclipse start");
        set(level, GROUND_ALTAR.m_6630_(3), Blocks.f_50069_);
        assertEquals(List.of("This ritual needs open sky above the altar."), offer(game, GROUND_ALTAR, gem));
        set(level, GROUND_ALTAR.m_6630_(3), Blocks.f_50016_);
        set(level, GROUND_ALTAR.m_7918_(3, 0, 0), Blocks.f_152490_);
        // One of the four blocks is placed, and the count message still asks for 4.
        assertEquals(List.of("This ritual needs 4 blocks of amethyst nearby."), offer(game, GROUND_ALTAR, gem));
        for (int[] o : new int[][] {{-3, 0}, {0, 3}, {0, -3}}) set(level, GROUND_ALTAR.m_7918_(o[0], 0, o[1]), Blocks.f_152490_);
        // A lens mount standing empty does not count.
        game.player().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(lensItem()));
        game.player().useItemOn(new BlockPos(2, 63, 2), Direction.UP, InteractionHand.MAIN_HAND);
        // With the lens standing empty, the message asks for haunted glass in it.
        assertEquals(List.of("This ritual needs a Focus Lens holding haunted glass nearby."), offer(game, GROUND_ALTAR, gem));
        // None of the refused offers left a ritual running.
        assertFalse(running(game, GROUND_ALTAR));
        game.stop();
    }

    @Test
    void beckoningCallsLightningAndATremorAndRepeatedRitesBringTheWrath(@TempDir Path dir) {
        StandInGame game = boot(dir);
        ServerLevel level = game.overworld();
        ServerPlayer player = game.player();
        beckoningSite(game);
        // Three rites in a row at the same site; only the third answers with the wrath message.
        for (int rite = 1; rite <= 3; rite++) {
            offer(game, HIGH_ALTAR, ModItems.FALLING_STAR_SHARD.get());
            assertTrue(running(game, HIGH_ALTAR), "rite " + rite);
            // No bolt after 99 ticks and more than 30 at tick 100, which is also when the ingot
            // lies on the altar.
            game.tick(99);
            assertEquals(0, count(level, LightningBolt.class));
            game.tick(1);
            assertTrue(count(level, LightningBolt.class) > 30, "bolts: " + count(level, LightningBolt.class));
            assertEquals(ModItems.STARBOUND_INGOT.get(), altar(level, HIGH_ALTAR).getItem().m_41720_());
            // The tremor is active on the client one tick after the bolts.
            game.tick(1);
            assertTrue(ClientTremor.active());
            List<String> said = game.newMessages().stream().map(m -> m.text().getString()).toList();
            assertEquals(rite == 3, said.contains("You have beckoned too often. The sky's wrath turns on you!"), "rite " + rite);
        }
        float before = player.m_21223_();
        // Within 15 ticks of the third rite the player has lost health.
        game.tick(15);
        assertTrue(player.m_21223_() < before, "the barrage strikes");
        game.stop();
    }

    @Test
    void beckoningRefusedForEachMissingRequirement(@TempDir Path dir) {
        StandInGame game = boot(dir);
        ServerLevel level = game.overworld();
        Item shard = ModItems.FALLING_STAR_SHARD.get();
        // Refused at exactly 128, so the height requirement is strictly above.
        assertEquals(List.of("This ritual needs the altar above height 128."), offer(game, new BlockPos(4, 128, 4), shard));
        set(level, HIGH_ALTAR.m_6630_(2), Blocks.f_50069_);
        assertEquals(List.of("This ritual needs open sky above the altar."), offer(game, HIGH_ALTAR, shard));
        set(level, HIGH_ALTAR.m_6630_(2), Blocks.f_50016_);
        beckoningSite(game);
        // The three arrays line up by index: each position in one holds a single piece of the
        // matching kind, which is removed, reported by its message and put back.
        Block[] parts = {ModBlocks.ROYAL_THRONE.get(), ModBlocks.APPARITION_DOOR.get(), ModBlocks.GOLD_CANDELABRA.get(), ModBlocks.CURSED_BARS_BLOCK.get()};
        String[] says = {"a throne", "4 apparition doors", "4 candelabra", "4 cursed bars"};
        BlockPos[] one = {HIGH_ALTAR.m_7918_(0, 0, 3), HIGH_ALTAR.m_7918_(-3, 0, -3), HIGH_ALTAR.m_7918_(-5, 0, -3), HIGH_ALTAR.m_7918_(5, 0, -3)};
        for (int i = 0; i < 4; i++) {
            set(level, one[i], Blocks.f_50016_);
            assertEquals(List.of("This ritual needs " + says[i] + " nearby."), offer(game, HIGH_ALTAR, shard));
            set(level, one[i], parts[i]);
        }
        // Two candelabra left: four candelabra blocks, but only two candelabra.
        for (int z : new int[] {-1, 1}) {
            set(level, HIGH_ALTAR.m_7918_(-5, 0, z), Blocks.f_50016_);
            set(level, HIGH_ALTAR.m_7918_(-5, 1, z), Blocks.f_50016_);
        }
        assertEquals(List.of("This ritual needs 4 candelabra nearby."), offer(game, HIGH_ALTAR, shard));
        assertFalse(running(game, HIGH_ALTAR));
        game.stop();
    }

    @Test
    void taisuiRitualNeedsJupiterThenHaulsUpTaisuiFlesh(@TempDir Path dir) {
        StandInGame game = boot(dir);
        ServerLevel level = game.overworld();
        Item dagger = com.Polarice3.Goety.common.items.ModItems.FANGED_DAGGER.get();
        beckoningSite(game);
        // Clearing the log leaves Jupiter unobserved, so the dagger is refused.
        game.run("goety_astrology sky log clear");
        assertEquals(List.of("You must first observe Jupiter."), offer(game, HIGH_ALTAR, dagger));
        assertFalse(running(game, HIGH_ALTAR));

        // Filling the log records every body, and the same offer then starts the rite.
        game.run("goety_astrology sky log fill");
        offer(game, HIGH_ALTAR, dagger);
        assertTrue(running(game, HIGH_ALTAR));
        // The haul and a dagger entity first appear at tick 87, and the flesh lies on the altar 13
        // ticks later, at tick 100.
        game.tick(86);
        assertEquals(0, count(level, TaisuiHaulEntity.class));
        game.tick(1);
        assertEquals(1, count(level, TaisuiHaulEntity.class));
        assertEquals(1, count(level, TaisuiDaggerEntity.class));
        game.tick(13);
        assertEquals(ModItems.TAISUI_FLESH.get(), altar(level, HIGH_ALTAR).getItem().m_41720_());
        // The Taisui rite runs on the beckoning site, and more than 30 bolts fall there, as in the
        // beckoning.
        assertTrue(count(level, LightningBolt.class) > 30, "the beckoning's bolts fall too");
        game.stop();
    }
}
