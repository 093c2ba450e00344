/*
 * Checks nine staff spells in a started game. armed boots a world, gives the player SOULS souls,
 * can record a sighting, and sneak-uses the staff with the focus in the off hand so the focus
 * moves into the staff. cast then uses the staff and advances the game. Each test measures a
 * zombie's health or position, the player's effects, souls or cooldown before and after the cast.
 * Some tests also register a Hurts watcher on the Forge bus around the cast and stop it before
 * asserting.
 */
package com.example.goetyastrology.astrology;

import static org.junit.jupiter.api.Assertions.*;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.utils.SEHelper;
import com.example.goetyastrology.ModEffects;
import com.example.goetyastrology.ModItems;
import com.example.goetyastrology.TestWorlds;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.loading.StandInGame;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 7: the nine spells written from their names, each cast from the Starcaller Staff in the started game. */
class NewSpellsTest {
    /**
     * Starting soul balance. Tests that check the cost assert only that the balance fell below
     * this, so any positive cost passes.
     */
    private static final int SOULS = 1000;

    /** A started game whose player has seen {@code seen} (if any), holds the staff with {@code focus} set in it, and has souls. */
    private static StandInGame armed(Path dir, RegistryObject<Item> focus, CelestialBody seen) {
        StandInGame game = TestWorlds.boot(dir);
        ServerPlayer p = game.player();
        SEHelper.setSESouls(p, SOULS);
        // A null body skips recording. The tests that pass null do so for focuses that cast
        // without any prior sighting.
        if (seen != null) AstrologySightings.record(p, seen);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.STARCALLER_STAFF.get()));
        p.m_21008_(InteractionHand.OFF_HAND, new ItemStack(focus.get()));
        p.m_20260_(true); // sneak-use sets the off-hand focus into the staff
        p.useItem(InteractionHand.MAIN_HAND);
        p.m_20260_(false);
        // The empty off hand is the only proof that the focus moved into the staff, so a failure
        // shows up here at setup rather than later as a silent no-op cast.
        assertTrue(p.m_21206_().m_41619_(), "focus went into the staff");
        return game;
    }

    /** Right-clicks the staff and holds it for {@code ticks}. */
    private static void cast(StandInGame game, int ticks) {
        // The use starts here and then the game advances the given ticks, so the spell's effect
        // must land within that many ticks for the caller's assertions to hold.
        game.player().useItem(InteractionHand.MAIN_HAND);
        game.tick(ticks);
    }

    /**
     * Spawns a zombie at the given x and z. Tests put it along +z, which is where the player looks
     * at yaw 0.
     */
    private static Zombie zombie(StandInGame game, double x, double z) {
        Zombie zombie = TestWorlds.spawn(game.overworld(), EntityType.f_20501_, x, z);
        zombie.m_21557_(true);
        return zombie;
    }

    /** Records the message id of every hurt the game fires while registered. */
    public static final class Hurts {
        final List<String> ids = new java.util.ArrayList<>();

        @SubscribeEvent
        public void onHurt(LivingHurtEvent event) {
            ids.add(event.getSource().m_19385_());
        }

        static Hurts watch() {
            Hurts h = new Hurts();
            MinecraftForge.EVENT_BUS.register(h);
            return h;
        }

        void stop() {
            MinecraftForge.EVENT_BUS.unregister(this);
        }
    }

    private static int souls(StandInGame game) {
        return SEHelper.getSESouls(game.player());
    }

    @Test
    void cometStrikesTheFoeAhead(@TempDir Path dir) {
        StandInGame game = armed(dir, ModItems.COMET_FOCUS, null);
        // The zombie is eight blocks straight ahead of the player.
        Zombie foe = zombie(game, 0.5, 8.5); // yaw 0 looks toward +z
        float before = foe.m_21223_();
        Hurts hurts = Hurts.watch();
        cast(game, 40);
        hurts.stop();
        assertTrue(foe.m_21223_() < before, "comet hit the zombie");
        // The exact list means the comet hurt something exactly once with its own id, and nothing
        // else was hurt during the 40 ticks.
        assertEquals(List.of("goety_astrology.stellar_impact"), hurts.ids);
        assertTrue(souls(game) < SOULS);
        // The cooldown is on the focus item, not the staff.
        assertTrue(game.player().m_36335_().m_41519_(ModItems.COMET_FOCUS.get()), "cooldown started");
        game.stop();
    }

    @Test
    void sunFlareBurnsTheFoeAhead(@TempDir Path dir) {
        StandInGame game = armed(dir, ModItems.SUN_FLARE_FOCUS, CelestialBody.SUN);
        Zombie foe = zombie(game, 0.5, 8.5);
        float before = foe.m_21223_();
        Hurts hurts = Hurts.watch();
        cast(game, 20);
        hurts.stop();
        assertTrue(foe.m_21223_() < before, "bolt hit the zombie");
        assertTrue(foe.m_6060_(), "zombie burns");
        // Only the first id is checked, because a burning zombie takes further hurts that would
        // follow it in the list.
        assertEquals("goety_astrology.solar_flare", hurts.ids.get(0));
        game.stop();
    }

    @Test
    void moonBomberSummonsOwnedBombers(@TempDir Path dir) {
        StandInGame game = armed(dir, ModItems.MOON_BOMBER_FOCUS, CelestialBody.MOON);
        ServerPlayer p = game.player();
        // Potency 2 and Duration 1 on the staff are read back from the saved tag below as
        // BombPower 2 and Lingering true.
        p.m_21205_().m_41663_(ModEnchantments.POTENCY.get(), 2);
        p.m_21205_().m_41663_(ModEnchantments.DURATION.get(), 1);
        cast(game, 32);
        // Collects every MoonBomber in a box around the player, then checks that all of them
        // belong to the caster.
        List<MoonBomber> bombers = game.overworld().m_6443_(MoonBomber.class, p.m_20191_().m_82400_(4), b -> true);
        assertEquals(2, bombers.size());
        assertTrue(bombers.stream().allMatch(b -> b.getTrueOwner() == p));
        CompoundTag saved = new CompoundTag();
        // Saving to a tag exposes the bomb settings that have no getter used here.
        bombers.get(0).m_7380_(saved);
        assertEquals(2, saved.m_128451_("BombPower"), "power from the staff's Potency");
        assertTrue(saved.m_128471_("Lingering"), "Duration makes the blast linger");
        game.stop();
    }

    @Test
    void asteroidBeltRingsTheCasterAndSpendsAStonePerHit(@TempDir Path dir) {
        StandInGame game = armed(dir, ModItems.ASTEROID_BELT_FOCUS, CelestialBody.ASTEROID_BELT);
        ServerPlayer p = game.player();
        cast(game, 22);
        assertTrue(p.m_21023_(ModEffects.ASTEROID_BELT.get()));
        assertEquals(4, stones(game).size());
        // The client plots each stone's ring itself, around its own copy of the caster.
        AsteroidEntity stone = stones(game).get(0);
        // Looks up the same entity id in the client level. assertNotSame proves the client holds
        // its own copy rather than the server's object.
        Entity seen = game.client().f_91073_.m_6815_(stone.m_19879_());
        assertNotSame(stone, seen);
        Vec3 was = seen.m_20182_();
        game.tick(5);
        // Moving more than 0.5 in five ticks shows the client advances the ring by itself.
        // Matching the server position within 1e-3 shows both sides compute the same orbit.
        assertTrue(seen.m_20182_().m_82554_(was) > 0.5, "the stone circles on the client");
        assertEquals(0.0, seen.m_20182_().m_82554_(stone.m_20182_()), 1e-3);
        // The zombie stands one block ahead, in reach of the player.
        Zombie foe = zombie(game, 0.5, 1.5);
        float health = p.m_21223_();
        foe.m_7327_(p);
        game.tick(1);
        // Unchanged health together with the stone count dropping from 4 to 3 shows one stone took
        // the hit in the player's place.
        assertEquals(health, p.m_21223_(), "the hit went into a stone");
        assertEquals(3, stones(game).size());
        game.stop();
    }

    private static List<AsteroidEntity> stones(StandInGame game) {
        // Only stones owned by the player are counted, so stones from another caster would not
        // change the totals.
        return game.overworld().m_6443_(AsteroidEntity.class, game.player().m_20191_().m_82400_(6), a -> a.isOwnedBy(game.player()));
    }

    @Test
    void lunarGraceGivesTheEffect(@TempDir Path dir) {
        StandInGame game = armed(dir, ModItems.LUNAR_GRACE_FOCUS, CelestialBody.MOON);
        cast(game, 32);
        assertTrue(game.player().m_21023_(ModEffects.LUNAR_GRACE.get()));
        game.stop();
    }

    @Test
    void gravityWellDrawsFoesIn(@TempDir Path dir) {
        StandInGame game = armed(dir, ModItems.GRAVITY_WELL_FOCUS, null);
        // The zombie starts 7 blocks ahead. Ending below z 6 means it was pulled more than 1.5
        // blocks toward the caster in 50 ticks.
        Zombie foe = zombie(game, 0.5, 7.5);
        cast(game, 50);
        assertTrue(foe.m_20189_() < 6.0, "pulled toward the caster, now at z " + foe.m_20189_());
        assertTrue(souls(game) < SOULS);
        game.stop();
    }

    @Test
    void starVortexStrikesAndSweepsFoesAround(@TempDir Path dir) {
        StandInGame game = armed(dir, ModItems.STAR_VORTEX_FOCUS, null);
        // The zombie starts three blocks ahead, on the player's x line of 0.5.
        Zombie foe = zombie(game, 0.5, 3.5);
        float before = foe.m_21223_();
        Hurts hurts = Hurts.watch();
        cast(game, 25);
        hurts.stop();
        assertTrue(foe.m_21223_() < before);
        assertEquals("goety_astrology.starlight", hurts.ids.get(0));
        // A drift of more than 0.3 from x 0.5 shows a sideways push, not just knockback along +z.
        assertTrue(Math.abs(foe.m_20185_() - 0.5) > 0.3, "swept sideways, now at x " + foe.m_20185_());
        game.stop();
    }

    @Test
    void meteorRideLaunchesTheCasterWhoLandsOnFoesUnhurt(@TempDir Path dir) {
        StandInGame game = armed(dir, ModItems.METEOR_RIDE_FOCUS, CelestialBody.METEOR);
        ServerPlayer p = game.player();
        p.m_146926_(-30.0F); // look up and ahead (+z): the ride comes down about 19 blocks on
        // Lays the landing ground around z 20, where the ride is expected to come down.
        TestWorlds.floor(game.overworld(), new BlockPos(0, 0, 20), 16);
        Zombie foe = zombie(game, 0.5, 20.5);
        float before = foe.m_21223_();
        cast(game, 11);
        // After 11 ticks the player is more than 1.5 above the floor, so the launch happened
        // before landing is checked.
        assertTrue(p.m_20186_() > TestWorlds.FLOOR_Y + 1.5, "in the air");
        // The extra 80 ticks give the arc time to finish before the player must be on the ground.
        game.tick(80);
        assertTrue(p.m_20096_(), "landed at " + p.m_20182_());
        // Health equal to max health means the landing cost the player nothing.
        assertEquals(p.m_21233_(), p.m_21223_(), "no fall damage");
        assertTrue(foe.m_21223_() < before, "landing struck the zombie near " + p.m_20182_());
        game.stop();
    }

    @Test
    void crystalAegisGivesResistance(@TempDir Path dir) {
        StandInGame game = armed(dir, ModItems.CRYSTAL_AEGIS_FOCUS, null);
        cast(game, 22);
        assertNotNull(game.player().m_21124_(MobEffects.f_19606_));
        game.stop();
    }
}
