/*
 * Runs the mod's mobs and the Tyr Edge in a booted game and checks them from outside: health,
 * effects, targets, boss bars, client copies and saved data. summon brings a mob in along the
 * command path, so each mob is finalized as a command spawn before it joins the level. useOnFloor
 * and only test the spawn eggs by clicking the floor and then requiring exactly one mob of a class
 * near the origin. In the servant tests the owner strikes the foe first so the servant takes up
 * the fight.
 */
package com.example.goetyastrology.astrology;

import static org.junit.jupiter.api.Assertions.*;

import com.example.goetyastrology.ModEffects;
import com.example.goetyastrology.ModEntityTypes;
import com.example.goetyastrology.ModItems;
import com.example.goetyastrology.TestWorlds;
import com.example.goetyastrology.client.ClientTremor;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.common.CuriosInventory;
import net.minecraftforge.fml.loading.StandInGame;

/** The mod's mobs and the Tyr Edge, each run in a started game. */
class MobsTest {

    /** Brings a mob in as /summon does: made from its type, placed, finalized, added. */
    static <T extends Mob> T summon(ServerLevel level, EntityType<T> type, double x, double y, double z) {
        T mob = type.m_20615_(level);
        mob.m_7678_(x, y, z, 0.0F, 0.0F);
        // Finalizes with the difficulty at the mob's block and COMMAND as the spawn type, passing
        // no group data and no tag.
        mob.m_6518_(level, level.m_6436_(mob.m_20183_()), MobSpawnType.COMMAND, null, null);
        level.m_7967_(mob);
        return mob;
    }

    @Test
    void gargoyleWakesThenFightsUnderItsBossBar(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerLevel level = game.overworld();
        ServerPlayer player = game.player();
        TestWorlds.floor(level, BlockPos.ZERO, 40); // room for the shove
        LunaticGargoyle gargoyle = summon(level, ModEntityTypes.LUNATIC_GARGOYLE.get(), 2.5, TestWorlds.FLOOR_Y + 1, 0.5);

        // After 40 ticks the gargoyle is still waking: damage is refused, health stays full, and
        // there is no boss bar, no Lunatical and no tremor yet.
        game.tick(40);
        assertTrue(gargoyle.isWaking());
        assertFalse(gargoyle.m_6469_(level.m_269111_().playerAttack(player), 10.0F), "invulnerable while waking");
        assertEquals(gargoyle.m_21233_(), gargoyle.m_21223_());
        assertTrue(player.shownBossBars().isEmpty(), "no bar while waking");
        assertFalse(player.m_21023_(ModEffects.LUNATICAL.get()));
        assertFalse(ClientTremor.active());

        game.tick(22); // the burst on wake tick 62
        assertTrue(player.m_21023_(ModEffects.LUNATICAL.get()));
        // The value checked is negative, pointing away from the gargoyle, which stands at larger x
        // than the player.
        assertTrue(player.m_20184_().f_82479_ < 0, "shoved away from the boss");
        assertTrue(ClientTremor.active(), "the tremor reached the player's client");

        // Tick 82 is past the end of waking; the saved data below records 80 wake ticks.
        game.tick(20);
        assertFalse(gargoyle.isWaking());
        assertEquals(LunaticGargoyle.POSE_HOVER, gargoyle.getGargoylePose());
        assertEquals(1, player.shownBossBars().size());
        assertTrue(gargoyle.m_6469_(level.m_269111_().playerAttack(player), 30.0F));
        game.tick(5);
        // The boss bar's progress equals health over max health five ticks after the 30-point hit.
        assertEquals(gargoyle.m_21223_() / gargoyle.m_21233_(), player.shownBossBars().get(0).m_142717_(), 1e-4);

        float before = player.m_21223_();
        game.tick(400);
        assertTrue(player.m_21223_() < before, "the slam, spit or claw hurt the player");

        // WakeTicks is saved as 80 once awake, and a copy loaded from that data is not waking, so
        // a reload does not restart the awakening.
        CompoundTag saved = gargoyle.m_20240_(new CompoundTag());
        assertEquals(80, saved.m_128451_("WakeTicks"));
        // LastMove is only required to be non-negative.
        assertTrue(saved.m_128451_("LastMove") >= 0);
        LunaticGargoyle loaded = ModEntityTypes.LUNATIC_GARGOYLE.get().m_20615_(level);
        loaded.m_20258_(saved);
        assertFalse(loaded.isWaking());
        game.stop();
    }

    @Test
    void gargoylesClientCopyWakesForEightyTicksAndShedsMotes(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        LunaticGargoyle gargoyle = summon(game.overworld(), ModEntityTypes.LUNATIC_GARGOYLE.get(), 2.5, TestWorlds.FLOOR_Y + 1, 0.5);
        // One tick after the summon, the client level holds its own copy of the gargoyle.
        game.tick(1);
        // The client's own copy knows only what the server syncs.
        ClientLevel client = game.client().f_91073_;
        LunaticGargoyle seen = (LunaticGargoyle) client.m_6815_(gargoyle.m_19879_());
        assertNotSame(gargoyle, seen);
        game.tick(62); // through the burst: from here on the server sends no motes until awake
        assertTrue(seen.isWaking());
        // Clears the recorded particles so only those emitted during the next window are counted.
        client.emitted.clear();
        seen.m_217043_().m_188584_(1L); // a roll of the motes that shows some within the window
        // 1 + 62 + 16 = 79 ticks since the summon, still waking; one more tick ends it at 80,
        // matching the saved wake ticks.
        game.tick(16);
        assertTrue(seen.isWaking(), "still waking on tick 79");
        assertTrue(client.emitted.stream().anyMatch(e -> e.what() instanceof DustParticleOptions), "madness motes drift from the body");
        game.tick(1);
        assertFalse(seen.isWaking());
        game.stop();
    }

    /** The player right-clicks the floor in front of them with the item. */
    static void useOnFloor(ServerPlayer player, Item item, int x, int z) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        player.useItemOn(new BlockPos(x, TestWorlds.FLOOR_Y, z), Direction.UP, InteractionHand.MAIN_HAND);
    }

    static <T> T only(ServerLevel level, Class<T> kind) {
        // The box spans x and z from -20 to 20 and y from 50 to 90, covering the floor at 63 and
        // every egg target used here.
        var found = level.m_45976_((Class) kind, new net.minecraft.world.phys.AABB(-20, 50, -20, 20, 90, 20));
        assertEquals(1, found.size(), kind.getSimpleName());
        return kind.cast(found.get(0));
    }

    @Test
    void moonBomberBlastsTheOwnersFoeAndRunsFasterUnderTheStarRobe(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerLevel level = game.overworld();
        ServerPlayer player = game.player();
        MoonBomber bomber = summon(level, ModEntityTypes.MOON_BOMBER.get(), 0.5, TestWorlds.FLOOR_Y + 1, -3.5);
        // The owner is set directly and the robe is equipped through Curios; two ticks later the
        // bomber's attribute reads 0.32.
        bomber.setTrueOwner(player);
        assertTrue(CuriosInventory.of(player).tryEquip(new ItemStack(ModItems.STAR_ROBE.get()), false));
        game.tick(2);
        assertEquals(0.32, bomber.m_21133_(Attributes.f_22279_), 1e-6);

        Zombie zombie = summon(level, net.minecraft.world.entity.EntityType.f_20501_, 0.5, TestWorlds.FLOOR_Y + 1, 6.5);
        zombie.m_21557_(true);
        player.m_5706_(zombie); // the owner strikes first; the bomber takes up the fight
        float struck = zombie.m_21223_();
        // Within 200 ticks the bomber is removed in its blast, the zombie loses health and gains
        // Lunatical and two more effects, and the owner gains no Lunatical.
        game.tick(200);
        assertTrue(bomber.m_213877_(), "spent in the blast");
        assertTrue(zombie.m_21223_() < struck);
        assertTrue(zombie.m_21023_(ModEffects.LUNATICAL.get()));
        assertTrue(zombie.m_21023_(MobEffects.f_19613_));
        assertTrue(zombie.m_21023_(MobEffects.f_19597_));
        assertFalse(player.m_21023_(ModEffects.LUNATICAL.get()), "the owner is spared");
        game.stop();
    }

    @Test
    void celestialConfuserRaisesItsArmsAndShootsTheOwnersFoe(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerLevel level = game.overworld();
        ServerPlayer player = game.player();
        CelestialConfuser confuser = summon(level, ModEntityTypes.CELESTIAL_CONFUSER.get(), 0.5, TestWorlds.FLOOR_Y + 1, -2.5);
        confuser.setTrueOwner(player);
        Zombie zombie = summon(level, net.minecraft.world.entity.EntityType.f_20501_, 0.5, TestWorlds.FLOOR_Y + 1, 8.5);
        zombie.m_21557_(true);
        player.m_5706_(zombie);
        float struck = zombie.m_21223_();
        boolean raised = false;
        // Ticks one at a time for at most 40 ticks and stops on the first tick isFiring reports
        // true, so the raised-arms state is seen before the shot.
        for (int t = 0; t < 40 && !raised; t++) {
            game.tick(1);
            raised = confuser.isFiring();
        }
        assertTrue(raised, "arms up before the shot");
        game.tick(60);
        // Names the confuser's aspect in the failure message.
        assertTrue(zombie.m_21223_() < struck, "a " + confuser.getAspect().getName() + " bolt struck");
        assertEquals(player.m_20148_(), confuser.m_21805_());
        game.stop();
    }

    @Test
    void astrologerHatchesFromItsEggAndCastsMadnessBolts(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerPlayer player = game.player();
        // The egg is used on the floor at z 6, and afterwards the hand must be empty.
        useOnFloor(player, ModItems.ASTROLOGER_SPAWN_EGG.get(), 0, 6);
        Astrologer astrologer = only(game.overworld(), Astrologer.class);
        assertTrue(player.m_21205_().m_41619_(), "the egg is used up");
        float before = player.m_21223_();
        // After 100 ticks the astrologer targets the player, has hurt them and has left Lunatical
        // on them.
        game.tick(100);
        assertSame(player, astrologer.m_5448_());
        assertTrue(player.m_21223_() < before);
        assertTrue(player.m_21023_(ModEffects.LUNATICAL.get()));
        game.stop();
    }

    /** The eclipse spawn needs the machine's clock at noon on 25 December; the remnant itself is tried here. */
    @Test
    void frostRemnantWalksDownThePlayerAndChillsWithItsBlow(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerPlayer player = game.player();
        FrostRemnant remnant = summon(game.overworld(), ModEntityTypes.FROST_REMNANT.get(), 0.5, TestWorlds.FLOOR_Y + 1, 8.5);
        float before = player.m_21223_();
        // Ticks until the player's health first changes, for at most 200 ticks, so the checks
        // below see the state right after the first hit.
        for (int t = 0; t < 200 && player.m_21223_() == before; t++) game.tick(1);
        assertSame(player, remnant.m_5448_());
        assertTrue(remnant.m_20270_(player) < 3.5F, "walked up to the player");
        // Exactly 9 health lost, so only one blow landed.
        assertEquals(before - 9.0F, player.m_21223_(), 1e-4, "one blow");
        assertTrue(player.m_21023_(MobEffects.f_19597_));
        game.stop();
    }

    @Test
    void starServantEggsHatchBoundOrWild(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerLevel level = game.overworld();
        ServerPlayer player = game.player();
        useOnFloor(player, ModItems.MOON_BOMBER_SPAWN_EGG.get(), 0, 4);
        MoonBomber bomber = only(level, MoonBomber.class);
        // The plain egg binds the bomber to its user, while the wild confuser egg below leaves it
        // with no owner and marks it hostile and natural.
        assertSame(player, bomber.getTrueOwner());
        assertFalse(bomber.isWild());

        useOnFloor(player, ModItems.WILD_CELESTIAL_CONFUSER_SPAWN_EGG.get(), 0, 6);
        CelestialConfuser confuser = only(level, CelestialConfuser.class);
        assertNull(confuser.getTrueOwner());
        assertTrue(confuser.isHostile() && confuser.isNatural());
        game.tick(5);
        assertSame(player, confuser.m_5448_(), "a wild servant hunts the player");

        // Removing the bound bomber first lets only find the wild one.
        bomber.m_146870_();
        useOnFloor(player, ModItems.WILD_MOON_BOMBER_SPAWN_EGG.get(), 3, 4);
        game.tick(1);
        MoonBomber wild = only(level, MoonBomber.class);
        assertTrue(wild.isWild() && wild.isHostile() && wild.isNatural());
        assertNull(wild.getTrueOwner());
        // Removing the confuser leaves the wild bomber as the only threat; within 200 ticks it is
        // spent and the player is hurt.
        confuser.m_146870_();
        game.tick(200);
        assertTrue(wild.m_213877_(), "the wild bomber blew itself up on the player");
        assertTrue(player.m_21223_() < player.m_21233_());
        assertTrue(player.m_21023_(MobEffects.f_19613_));
        game.stop();
    }

    @Test
    void tyrEdgeWaveCutsEachFoeOnceThenCoolsDown(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerLevel level = game.overworld();
        ServerPlayer player = game.player();
        Zombie near = summon(level, net.minecraft.world.entity.EntityType.f_20501_, 0.5, TestWorlds.FLOOR_Y + 1, 5.5);
        Zombie far = summon(level, net.minecraft.world.entity.EntityType.f_20501_, 0.5, TestWorlds.FLOOR_Y + 1, 9.5);
        // The owned servant stands at z 7.5, between the zombies at 5.5 and 9.5, in the wave's
        // path.
        MoonBomber servant = summon(level, ModEntityTypes.MOON_BOMBER.get(), 0.5, TestWorlds.FLOOR_Y + 1, 7.5);
        servant.setTrueOwner(player);
        near.m_21557_(true);
        far.m_21557_(true);
        servant.m_21557_(true);
        ItemStack sword = new ItemStack(ModItems.TYR_EDGE.get());
        player.m_21008_(InteractionHand.MAIN_HAND, sword);
        game.tick(1);
        // The first use acts and an immediate second use passes while cooling down; the value read
        // from the sword then rises by one per wave, from 1 to 2.
        assertNotEquals(InteractionResult.PASS, player.useItem(InteractionHand.MAIN_HAND));
        assertEquals(InteractionResult.PASS, player.useItem(InteractionHand.MAIN_HAND), "cooling down");
        assertEquals(1, sword.m_41773_());
        // Twenty ticks let the wave pass both zombies.
        game.tick(20);
        float cut = near.m_21233_() - near.m_21223_();
        assertTrue(cut > 0);
        // Both zombies lose the same health, so each was cut once whatever its distance.
        assertEquals(cut, far.m_21233_() - far.m_21223_(), 1e-4, "each foe cut once, alike");
        assertTrue(near.m_21023_(ModEffects.LUNATICAL.get()) && far.m_21023_(ModEffects.LUNATICAL.get()));
        assertEquals(servant.m_21233_(), servant.m_21223_(), "the wielder's own servant is spared");
        assertFalse(servant.m_21023_(ModEffects.LUNATICAL.get()));
        // 20 + 9 = 29 ticks after the first use the sword still passes, and one more tick lets it
        // act, so the cooldown lasts 30 ticks.
        game.tick(9);
        assertEquals(InteractionResult.PASS, player.useItem(InteractionHand.MAIN_HAND));
        game.tick(1);
        assertNotEquals(InteractionResult.PASS, player.useItem(InteractionHand.MAIN_HAND), "cooled down after 30 ticks");
        assertEquals(2, sword.m_41773_());
        game.stop();
    }
}
