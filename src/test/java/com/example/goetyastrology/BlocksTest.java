/*
 * Each test boots a game in its own temporary directory and drives a server player through
 * placing, using and breaking the mod's blocks. It then checks block states, chat messages, held
 * counts, light levels and dropped items. The helpers share one pattern: hold replaces the
 * main-hand stack, drops gathers item entities near a spot, pickUp collects and discards them, and
 * last reads the newest message. Each test calls game.stop() at its end.
 */
package com.example.goetyastrology;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fml.loading.StandInGame;

import com.example.goetyastrology.astrology.StarCrystalCropBlock;
import com.example.goetyastrology.tribute.TributeRite;

class BlocksTest {
    /**
     * FLOOR is a block on the floor level; BASE, the block above it, is where most placed blocks
     * land.
     */
    static final BlockPos FLOOR = new BlockPos(2, TestWorlds.FLOOR_Y, 0);
    static final BlockPos BASE = FLOOR.m_7494_();

    static Item goety(String id) {
        return net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("goety", id));
    }

    static void hold(Player p, Item item, int n) {
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item, n));
    }

    static List<ItemEntity> drops(ServerLevel level, BlockPos pos) {
        // The block's box grown by 4 each way, so items that scatter a little when dropped are
        // still counted.
        return level.m_45976_(ItemEntity.class, new AABB(pos).m_82400_(4));
    }

    static String last(StandInGame game) {
        List<Player.Message> m = game.newMessages();
        // Null when no message has arrived; otherwise the text of the newest one.
        return m.isEmpty() ? null : m.get(m.size() - 1).text().getString();
    }

    @Test
    void focusLensEmbedsConvertsUnderTheMoonAndDropsOnBreak(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerLevel level = game.overworld();
        ServerPlayer p = game.player();
        hold(p, ModBlocks.FOCUS_LENS_ITEM.get(), 1);
        // Clicking FLOOR's top face puts the lens's lower half at BASE and its upper half one
        // block higher.
        p.useItemOn(FLOOR, Direction.UP, InteractionHand.MAIN_HAND);
        assertTrue(level.m_8055_(BASE).m_60713_(ModBlocks.FOCUS_LENS.get()));
        assertEquals(net.minecraft.world.level.block.state.properties.DoubleBlockHalf.UPPER, level.m_8055_(BASE.m_7494_()).m_61143_(FocusLensBlock.HALF));

        hold(p, goety("shadow_essence"), 1);
        p.useItemOn(BASE, Direction.NORTH, InteractionHand.MAIN_HAND);
        assertEquals("The Focus Lens has no lens.", last(game));
        hold(p, ModItems.CONCENTRATED_LUNATIGEM.get(), 2);
        // Two gems are held but only one is set, which the count of 1 below confirms.
        p.useItemOn(BASE.m_7494_(), Direction.NORTH, InteractionHand.MAIN_HAND); // the top half hands down
        assertEquals("The lens is set.", last(game));
        assertEquals(1, p.m_21205_().m_41613_());
        assertEquals(FocusLensBlock.Lens.GEM, level.m_8055_(BASE.m_7494_()).m_61143_(FocusLensBlock.LENS));

        hold(p, goety("shadow_essence"), 3);
        p.useItemOn(BASE, Direction.NORTH, InteractionHand.MAIN_HAND);
        // The first essence is taken, leaving 2 of 3; the second click finds the lens working and
        // takes nothing.
        p.useItemOn(BASE, Direction.NORTH, InteractionHand.MAIN_HAND); // busy: keeps the item
        assertEquals(2, p.m_21205_().m_41613_());
        FocusLensBlockEntity stand = (FocusLensBlockEntity) level.m_7702_(BASE);
        assertTrue(stand.isWorking());
        // the client's copy of the block entity sees the item being worked
        game.tick(1);
        FocusLensBlockEntity seen = (FocusLensBlockEntity) game.client().f_91073_.m_7702_(BASE);
        assertTrue(seen.getProcessingItem().m_150930_(goety("shadow_essence")));
        p.m_6021_(-10.5, TestWorlds.FLOOR_Y + 1, 0.5); // out of pickup reach
        // After 20 ticks nothing has dropped yet; after 420 ticks in all exactly one Lunacy lies
        // by the lens.
        game.tick(20);
        assertTrue(drops(level, BASE).isEmpty());
        game.tick(400);
        assertEquals(1, drops(level, BASE).size());
        assertTrue(drops(level, BASE).get(0).m_32055_().m_150930_(ModItems.LUNACY.get()));
        assertFalse(stand.isWorking());

        // by day the moon is down: no conversion starts
        level.m_8615_(6000L);
        p.useItemOn(BASE, Direction.NORTH, InteractionHand.MAIN_HAND);
        assertEquals("The moon is not up.", last(game));
        // The refused essence stays in hand, still 2.
        assertEquals(2, p.m_21205_().m_41613_());

        // a sneaking empty hand pops the lens out
        level.m_8615_(18000L);
        p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        p.m_20260_(true);
        p.useItemOn(BASE, Direction.NORTH, InteractionHand.MAIN_HAND);
        p.m_20260_(false);
        assertTrue(stand.getLens().m_41619_());
        assertEquals(FocusLensBlock.Lens.NONE, level.m_8055_(BASE).m_61143_(FocusLensBlock.LENS));

        // glass lens: ectoplasm on it, then break: lens and item drop, both halves go
        drops(level, BASE).forEach(e -> e.m_146870_());
        hold(p, goety("haunted_glass"), 1);
        p.useItemOn(BASE, Direction.NORTH, InteractionHand.MAIN_HAND);
        hold(p, goety("ectoplasm"), 1);
        p.useItemOn(BASE, Direction.NORTH, InteractionHand.MAIN_HAND);
        assertTrue(stand.getProcessingItem().m_150930_(goety("ectoplasm")));
        // Breaking the upper half removes both halves.
        p.breakBlock(BASE.m_7494_());
        assertTrue(level.m_8055_(BASE).m_60795_());
        assertTrue(level.m_8055_(BASE.m_7494_()).m_60795_());
        List<Item> dropped = drops(level, BASE).stream().map(e -> e.m_32055_().m_41720_()).toList();
        assertTrue(dropped.containsAll(List.of(goety("haunted_glass"), goety("ectoplasm"))), dropped.toString());
        game.stop();
    }

    /** The items lying around pos, gathered up. */
    static List<ItemStack> pickUp(ServerLevel level, BlockPos pos) {
        // The stacks are read before their entities are discarded, so repeated calls in a loop see
        // only the latest drops.
        List<ItemStack> out = drops(level, pos).stream().map(ItemEntity::m_32055_).toList();
        drops(level, pos).forEach(ItemEntity::m_146870_);
        return out;
    }

    @Test
    void telescopeLensAndCropDropTheirItemsWhenBrokenInSurvival(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerLevel level = game.overworld();
        ServerPlayer p = game.player();
        // The telescope is broken at BASE, the lens by its upper half; each must drop exactly one
        // of itself.
        for (Item block : List.of(ModItems.ASTRAL_TELESCOPE.get(), ModBlocks.FOCUS_LENS_ITEM.get())) {
            hold(p, block, 1);
            p.useItemOn(FLOOR, Direction.UP, InteractionHand.MAIN_HAND);
            p.breakBlock(block == ModItems.ASTRAL_TELESCOPE.get() ? BASE : BASE.m_7494_()); // the lens by its top half
            List<ItemStack> dropped = pickUp(level, BASE);
            assertEquals(1, dropped.size(), dropped.toString());
            assertTrue(dropped.get(0).m_150930_(block));
        }
        // the crop gives its star crystal back, and more once ripe
        level.m_46597_(FLOOR, net.minecraft.world.level.block.Blocks.f_50093_.m_49966_());
        // Age 0 must give back exactly 1 crystal; ripe age 3 must give between 2 and 4.
        for (int age : new int[]{0, 3}) {
            level.m_46597_(BASE, ModBlocks.STAR_CRYSTAL_CROP.get().m_49966_().m_61124_(StarCrystalCropBlock.AGE, age));
            p.breakBlock(BASE);
            List<ItemStack> dropped = pickUp(level, BASE);
            assertTrue(dropped.stream().allMatch(s -> s.m_150930_(ModItems.STAR_CRYSTAL.get())));
            int crystals = dropped.stream().mapToInt(ItemStack::m_41613_).sum();
            assertTrue(age == 0 ? crystals == 1 : crystals >= 2 && crystals <= 4, age + ": " + crystals);
        }
        game.stop();
    }

    @Test
    void tributeAltarAsksByItsRiteTakesOneAtATimeAndRewards(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerLevel level = game.overworld();
        ServerPlayer p = game.player();
        // The altar stands three blocks west of the origin, on the floor.
        BlockPos altar = new BlockPos(-3, TestWorlds.FLOOR_Y + 1, 0);
        hold(p, ModBlocks.TRIBUTE_ALTAR_ITEM.get(), 1);
        p.useItemOn(altar.m_7495_(), Direction.UP, InteractionHand.MAIN_HAND);
        // One tick lets the altar's server ticker roll its first ask before it is read.
        game.tick(1);
        p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // An empty-hand click lists the ask: a header line, then one line per wanted item.
        p.useItemOn(altar, Direction.UP, InteractionHand.MAIN_HAND);
        assertEquals(List.of("The altar asks for:", "  Wanted: Rotten Flesh", "  Wanted: Bone", "  Wanted: Copper Ingot"),
                game.newMessages().stream().map(m -> m.text().getString()).toList());

        // a lunatigem lens nearby makes it the lunacy rite, rechecked while nothing is given
        hold(p, ModBlocks.FOCUS_LENS_ITEM.get(), 1);
        p.useItemOn(FLOOR, Direction.UP, InteractionHand.MAIN_HAND);
        hold(p, ModItems.CONCENTRATED_LUNATIGEM.get(), 1);
        // The lunatigem is set into the lens placed at BASE.
        p.useItemOn(BASE, Direction.UP, InteractionHand.MAIN_HAND);
        // 100 idle ticks let the altar recheck its rite; the following newMessages call discards
        // messages from the setup.
        game.tick(100);
        game.newMessages();
        p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        p.useItemOn(altar, Direction.UP, InteractionHand.MAIN_HAND);
        assertEquals("Under the lunatigem, the altar asks for:", game.newMessages().get(0).text().getString());

        int taken = 0;
        // Each pool item is held twice over. At most one is taken per offer, and Lunar Grace must
        // not appear until the third item is taken.
        for (var item : TributeRite.LUNACY.pool()) {
            hold(p, item.get(), 2);
            p.useItemOn(altar, Direction.UP, InteractionHand.MAIN_HAND);
            int left = p.m_21205_().m_41613_();
            assertTrue(left >= 1, "one item at most per offering");
            if (left == 1) taken++;
            if (taken < 3) assertFalse(p.m_21023_(ModEffects.LUNAR_GRACE.get()));
        }
        assertEquals(3, taken);
        assertTrue(p.m_21023_(ModEffects.LUNAR_GRACE.get()));
        assertTrue(game.newMessages().stream().anyMatch(m -> m.text().getString().equals("The tribute is accepted.")));
        // Once rewarded, the altar refuses any further offer for the day.
        hold(p, TributeRite.LUNACY.pool().get(0).get(), 1);
        p.useItemOn(altar, Direction.UP, InteractionHand.MAIN_HAND);
        assertEquals("The altar has had its tribute today.", last(game));
        game.stop();
    }

    @Test
    void plantsCarpetAndStatuePlace(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerLevel level = game.overworld();
        ServerPlayer p = game.player();
        // the star crystal plants its crop on farmland only; bone meal grows it to AGE 3, brighter each stage
        level.m_46597_(FLOOR, net.minecraft.world.level.block.Blocks.f_50093_.m_49966_());
        hold(p, ModItems.STAR_CRYSTAL.get(), 2);
        // Planting on the block beside the farmland leaves air above it, so one crystal remains
        // for the farmland.
        p.useItemOn(FLOOR.m_7918_(0, 0, -1), Direction.UP, InteractionHand.MAIN_HAND);
        assertTrue(level.m_8055_(FLOOR.m_7918_(0, 0, -1).m_7494_()).m_60795_());
        p.useItemOn(FLOOR, Direction.UP, InteractionHand.MAIN_HAND);
        var crop = StarCrystalCropBlock.AGE;
        assertEquals(0, level.m_8055_(BASE).m_61143_(crop));
        // The crop's light rises from 4 at age 0 to 13 at age 3.
        assertEquals(4, level.blockLight(BASE));
        hold(p, ModItems.MOONFLOWER_FERTILIZER.get(), 8);
        // Each of the three fertilizer uses advances the crop one stage.
        for (int i = 0; i < 3; i++) p.useItemOn(BASE, Direction.UP, InteractionHand.MAIN_HAND);
        assertEquals(3, level.m_8055_(BASE).m_61143_(crop));
        assertEquals(13, level.blockLight(BASE));
        // Picking the crop block gives a star crystal.
        assertEquals(new ItemStack(ModItems.STAR_CRYSTAL.get()).m_41720_(),
                level.m_8055_(BASE).m_60734_().getCloneItemStack(level.m_8055_(BASE), null, level, BASE, p).m_41720_());

        // the moonflower stands on grass, not on stone, and glows faintly
        BlockPos grass = FLOOR.m_7918_(2, 0, 0);
        level.m_46597_(grass, net.minecraft.world.level.block.Blocks.f_50440_.m_49966_());
        hold(p, ModBlocks.MOONFLOWER_ITEM.get(), 2);
        // The first try, on the block east of the grass, places nothing; the second, on grass,
        // places the flower and leaves one in hand.
        p.useItemOn(grass.m_7918_(1, 0, 0), Direction.UP, InteractionHand.MAIN_HAND);
        p.useItemOn(grass, Direction.UP, InteractionHand.MAIN_HAND);
        assertTrue(level.m_8055_(grass.m_7494_()).m_60713_(ModBlocks.MOONFLOWER.get()));
        assertTrue(level.m_8055_(grass.m_7918_(1, 0, 0).m_7494_()).m_60795_());
        assertEquals(1, p.m_21205_().m_41613_());

        // the carpet glows at 8; the statue turns its front to the placer (looking west: it faces east)
        BlockPos spot = new BlockPos(0, TestWorlds.FLOOR_Y, 5);
        hold(p, ModBlocks.STARFLOW_CARPET_ITEM.get(), 1);
        p.useItemOn(spot, Direction.UP, InteractionHand.MAIN_HAND);
        assertEquals(8, level.blockLight(spot.m_7494_()));
        // A yaw of 90 turns the player to look west, so the statue's front faces east, back toward
        // the placer.
        p.m_146922_(90F);
        hold(p, ModBlocks.GARGOYLE_STATUE_ITEM.get(), 1);
        p.useItemOn(spot.m_7918_(1, 0, 0), Direction.UP, InteractionHand.MAIN_HAND);
        assertEquals(Direction.EAST, level.m_8055_(spot.m_7918_(1, 0, 0).m_7494_()).m_61143_(GargoyleStatueBlock.FACING));
        game.stop();
    }
}
