/*
 * Drives the mod's player-side event handling in a booted game. It covers tooltips, loot from mod
 * servants and from a slain entity, the fertilizer used under the Lunatical effect, the sealed
 * shard's attacks, and the removal of unstamped shards. Two helpers read the results back: dropped
 * counts item entities of one item in a box around the origin, and tooltip joins tooltip lines
 * with "|" so a single contains can check that lines appear in a row.
 */
package com.example.goetyastrology;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.example.goetyastrology.astrology.MoonBomber;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fml.loading.StandInGame;

class PlayerEventsTest {
    static long dropped(ServerLevel level, Item item) {
        // The box spans x and z from -40 to 40 and y from 0 to 128, which covers every spawn point
        // in this class.
        return level.m_6443_(ItemEntity.class, new AABB(-40, 0, -40, 40, 128, 40), e -> e.m_32055_().m_150930_(item)).size();
    }

    static String tooltip(ServerPlayer player, ItemStack stack) {
        // Joining with "|" lets one contains call prove that two tooltip lines are adjacent, as in
        // the potion check below.
        return String.join("|", stack.m_41651_(player, TooltipFlag.f_256752_).stream().map(Component::getString).toList());
    }

    @Test
    void spyglassAndPotionTooltipsExplainThemselves(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        assertTrue(tooltip(game.player(), new ItemStack(Items.f_151059_)).contains("naked-eye body"));
        ItemStack lunatical = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), ModPotions.LUNATICAL_POTION.get());
        assertTrue(tooltip(game.player(), lunatical).contains("+25% damage dealt|+50% damage taken"));
        ItemStack sap = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), ModPotions.CRUDE_MOON_SAP_POTION.get());
        assertTrue(tooltip(game.player(), sap).contains("Habit-forming"));
        game.stop();
    }

    @Test
    void wildServantsMayDropShardsAndOwnedOnesDropNothing(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerLevel level = game.overworld();
        ServerPlayer player = game.player();
        // Both batches of bombers die under the eclipse, so ownership is the only difference
        // between them.
        game.run("goety_astrology eclipse start");
        // Forty owned bombers, each killed by 1000 damage from the player; none of them may leave
        // any item entity, of any kind.
        for (int i = 0; i < 40; i++) {
            MoonBomber owned = TestWorlds.spawn(level, ModEntityTypes.MOON_BOMBER.get(), 6.5, 0.5);
            owned.setOwnerId(player.m_20148_());
            owned.m_6469_(level.m_269111_().playerAttack(player), 1000.0F);
        }
        game.tick(1);
        assertEquals(0, level.m_6443_(ItemEntity.class, new AABB(-40, 0, -40, 40, 128, 40), e -> true).size());
        // Sixty unowned bombers give a chance-based drop many tries; the test only requires at
        // least one shard.
        for (int i = 0; i < 60; i++) {
            TestWorlds.spawn(level, ModEntityTypes.MOON_BOMBER.get(), 6.5, 0.5).m_6469_(level.m_269111_().playerAttack(player), 1000.0F);
        }
        game.tick(1);
        assertTrue(dropped(level, ModItems.FALLING_STAR_SHARD.get()) > 0);
        game.stop();
    }

    @Test
    void theDragonLeavesCelestialNectar(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        // A 10000-damage hit from the player; exactly one nectar must lie on the ground a tick
        // later.
        TestWorlds.spawn(game.overworld(), EntityType.f_20565_, 3.5, 0.5).m_6469_(game.overworld().m_269111_().playerAttack(game.player()), 10_000.0F);
        game.tick(1);
        assertEquals(1, dropped(game.overworld(), ModItems.CELESTIAL_NECTAR.get()));
        game.stop();
    }

    @Test
    void boneMealByAMaddenedPlayerGrowsAMoonflower(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerLevel level = game.overworld();
        ServerPlayer player = game.player();
        // Replaces the 11 by 11 patch of floor around the origin, the ground the fertilizer is
        // then used on.
        for (int x = -5; x <= 5; x++) for (int z = -5; z <= 5; z++) level.m_46597_(new BlockPos(x, TestWorlds.FLOOR_Y, z), Blocks.f_50440_.m_49966_());
        // Lunatical for 600 ticks at amplifier 1; the test's name ties the moonflower's growth to
        // this effect.
        player.m_7292_(new MobEffectInstance(ModEffects.LUNATICAL.get(), 600, 1));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MOONFLOWER_FERTILIZER.get()));
        game.tick(1);
        player.useItemOn(new BlockPos(0, TestWorlds.FLOOR_Y, 0), Direction.UP, InteractionHand.MAIN_HAND);
        boolean grown = false;
        // The search covers a 9 by 9 square and three layers from the floor upward, since the
        // flower may appear anywhere near the clicked block.
        for (int x = -4; x <= 4; x++) for (int y = 0; y <= 2; y++) for (int z = -4; z <= 4; z++)
            grown |= level.m_8055_(new BlockPos(x, TestWorlds.FLOOR_Y + y, z)).m_60713_(ModBlocks.MOONFLOWER.get());
        assertTrue(grown);
        game.stop();
    }

    @Test
    void sealedShardCutsThroughInvulnerabilityByCharge(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerLevel level = game.overworld();
        ServerPlayer player = game.player();
        // This shard is stamped by WorldSeal for this level, unlike the plain shard in the last
        // test, which gets removed.
        player.m_21008_(InteractionHand.MAIN_HAND, WorldSeal.stamped(level));
        LivingEntity pig = TestWorlds.spawn(level, EntityType.f_20510_, 1.5, 0.5);
        // The 30-tick wait lets the first swing count as fully charged, as its assertion message
        // expects.
        game.tick(30);
        // Stores the client's fill count, so a larger value after the hits shows the screen cut
        // was drawn.
        int fills = game.client().lastGui.fills;
        // Set to 20 before the hits, since the test has the shard cutting through invulnerability.
        pig.f_19802_ = 20;
        player.m_5706_(pig);
        assertEquals(9.0F, pig.m_21223_(), 1e-3, "a full swing deals the whole attack damage");
        player.m_5706_(pig);
        // The second swing comes at once with no charge and lowers health from 9 by about 0.2, a
        // fifth of the full swing; the 0.02 tolerance allows for the partial charge.
        assertEquals(8.8F, pig.m_21223_(), 0.02F, "an uncharged swing a fifth of it");
        game.tick(1);
        assertTrue(game.client().lastGui.fills > fills, "the screen cut is drawn");
        assertTrue(player.m_21205_().m_150930_(ModItems.SEALED_SHARD.get()), "a genuine shard stays");
        game.stop();
    }

    @Test
    void theSealClearsUnstampedShardsAndLetsTheRestBe(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerPlayer player = game.player();
        // An unstamped shard and another item go into the inventory; after 20 ticks only the shard
        // is gone.
        player.m_150109_().m_36054_(new ItemStack(ModItems.SEALED_SHARD.get()));
        player.m_150109_().m_36054_(new ItemStack(Items.f_151059_));
        game.tick(20);
        assertFalse(player.m_150109_().m_36063_(new ItemStack(ModItems.SEALED_SHARD.get())));
        assertTrue(player.m_150109_().m_36063_(new ItemStack(Items.f_151059_)));
        // The same pair is dropped next, and only the other item shows up as an item entity within
        // 5 blocks of the player.
        player.m_36176_(new ItemStack(ModItems.SEALED_SHARD.get()), false);
        player.m_36176_(new ItemStack(Items.f_151059_), false);
        List<ItemEntity> items = game.overworld().m_6443_(ItemEntity.class, player.m_20191_().m_82400_(5), e -> true);
        assertEquals(1, items.size());
        assertTrue(items.get(0).m_32055_().m_150930_(Items.f_151059_));
        game.stop();
    }
}
