/*
 * Tests how a player records sky bodies with the spyglass, astral telescope and meteor watch, what
 * the astral compass reports, and the spell gate on unseen bodies. Shared helpers turn a direction
 * into a look (aim), pick a body currently up (up), cover or open the sky above the origin (roof),
 * and flatten sent messages to text, tagging action-bar ones "[bar] " (texts). Each test boots a
 * game in its temp directory, advances ticks, and checks AstrologySightings, message text, emitted
 * sounds or the telescope block entity. Some tests stop the game and boot it again from the same
 * directory to see what survives a restart.
 */
package com.example.goetyastrology.astrology;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.Polarice3.Goety.utils.SEHelper;
import com.example.goetyastrology.ModBlocks;
import com.example.goetyastrology.ModItems;
import com.example.goetyastrology.TestWorlds;
import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.StandInGame;

/** Sky sightings as a player makes them: spyglass, telescope, compass, meteor watch and the spell gate. */
class SightingsTest {
    /**
     * JUnit injects a fresh directory per test. Booting again from the same directory reloads the
     * saved game, which the persistence checks rely on.
     */
    @TempDir Path dir;

    /**
     * roof toggles the block here between two states. The tests expect the placed block to hide
     * the sky from the player.
     */
    private static final BlockPos ROOF = new BlockPos(0, TestWorlds.FLOOR_Y + 3, 0);

    /** Turns the player's look onto a direction. */
    private static void aim(Player p, Vec3 d) {
        // The first line turns the arcsine of one component into pitch (1 gives -90 degrees, 0
        // gives 0). The second turns the atan2 of two others into yaw. asin needs that component
        // within -1..1, so d must be a unit direction.
        p.m_146926_((float) -Math.toDegrees(Math.asin(d.f_82480_)));
        p.m_146922_((float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)));
    }

    private static String texts(List<Player.Message> messages) {
        // An empty list yields "", which tests use to assert that nothing was said.
        return messages.stream().map(m -> (m.actionBar() ? "[bar] " : "") + m.text().getString()).collect(Collectors.joining("\n"));
    }

    private static long sounds(ServerLevel level, SoundEvent sound) {
        // Counts every matching sound the level has emitted since boot, so assertions compare
        // totals, not sounds since the last check.
        return level.emitted.stream().filter(e -> e.what() == sound).count();
    }

    private static void roof(ServerLevel level, boolean on) {
        level.m_46597_(ROOF, on ? Blocks.f_50069_.m_49966_() : Blocks.f_50016_.m_49966_());
    }

    private static void rain(StandInGame game) {
        game.overworld().setWeather(true, false);
        // Rain is started and then 25 ticks pass before the caller reads the sky.
        game.tick(25);
    }

    /** The first body up now that needs (or doesn't need) a lens. */
    private static CelestialBody up(ServerLevel level, boolean lens) {
        // Returns the first match in enum order, so the body chosen depends on the sky at boot. A
        // null direction means the body is not up now.
        for (CelestialBody b : CelestialBody.values()) {
            if (b.needsLens() == lens && b.charted() && StarChart.direction(level, b, 0f) != null) return b;
        }
        // No match fails the test instead of letting it pass without checking anything.
        throw new AssertionError("nothing up");
    }

    private static ServerPlayer secondPlayer(StandInGame game, String name) {
        // The UUID is derived from the name, so a given name always makes the same player. It is
        // placed near the origin and logged into the server's player list.
        ServerPlayer other = new ServerPlayer(game.server(), game.overworld(),
                new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        other.m_6021_(2.5, TestWorlds.FLOOR_Y + 1, 2.5);
        game.server().m_6846_().login(other);
        return other;
    }

    // ---- spyglass ----

    @Test
    void spyglassRecordsABodyHeldFortyUseTicksAndKeepsIt() {
        StandInGame game = TestWorlds.boot(dir);
        ServerPlayer p = game.player();
        CelestialBody body = up(game.overworld(), false);
        aim(p, StarChart.direction(game.overworld(), body, 0f));
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_151059_));
        p.useItem(InteractionHand.MAIN_HAND);
        // After 39 ticks of watching nothing is recorded yet. The 40th tick settles the sighting.
        game.tick(39);
        assertFalse(AstrologySightings.has(p, body));
        game.tick(1);
        String said = texts(game.newMessages());
        // The count reads "1 of N" where N is every CelestialBody, including ones that are never
        // charted.
        assertTrue(said.contains("Observed " + name(body) + "! (1 of " + CelestialBody.values().length + " bodies)"), said);
        assertTrue(said.contains("[bar] "), said);
        assertEquals(1, sounds(game.overworld(), SoundEvents.f_144243_));
        game.tick(40);
        // Another 40 ticks on the same body must say nothing new, so one watch announces its body
        // once.
        assertEquals("", texts(game.newMessages()), "told once per watch");
        // Releasing the use before stop leaves no watch running when the game is saved.
        p.m_21253_();
        game.stop();

        // A fresh boot from the same directory must still show the sighting, so it is saved with
        // the player.
        StandInGame again = TestWorlds.boot(dir);
        assertTrue(AstrologySightings.has(again.player(), body), "persisted with the player");
        again.stop();
    }

    @Test
    void spyglassWatchSurvivesShortGapsButRestartsAfterLongOnesAndStopping() {
        StandInGame game = TestWorlds.boot(dir);
        ServerPlayer p = game.player();
        ServerLevel level = game.overworld();
        CelestialBody body = up(level, false);
        aim(p, StarChart.direction(level, body, 0f));
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_151059_));
        p.useItem(InteractionHand.MAIN_HAND);
        game.tick(30);
        roof(level, true);
        // Covering for 5 ticks of a 40-tick watch splits it. The next 30 open ticks alone fall
        // short, so nothing is recorded.
        game.tick(5);                   // a gap of 6 ticks: too long
        roof(level, false);
        game.tick(30);
        assertFalse(AstrologySightings.has(p, body), "the watch started over");
        roof(level, true);
        game.tick(3);                   // a gap of 4 ticks is allowed
        roof(level, false);
        // The 30 ticks before the short gap plus 10 after reach 40, so a 4-tick gap keeps the
        // earlier progress.
        game.tick(10);
        assertTrue(AstrologySightings.has(p, body));

        // Letting go drops the watch: 30 + 30 ticks on another body across a release never settle.
        CelestialBody other = CelestialBody.MOON;
        aim(p, StarChart.direction(level, other, 0f));
        game.tick(30);
        p.m_21253_();
        p.useItem(InteractionHand.MAIN_HAND);
        game.tick(30);
        assertFalse(AstrologySightings.has(p, other));
        // So does logging out: 30 more ticks after coming back still don't settle.
        game.stop();
        StandInGame back = TestWorlds.boot(dir);
        aim(back.player(), StarChart.direction(back.overworld(), other, 0f));
        back.player().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_151059_));
        back.player().useItem(InteractionHand.MAIN_HAND);
        back.tick(30);
        assertFalse(AstrologySightings.has(back.player(), other));
        back.stop();
    }

    @Test
    void spyglassSeesNothingUnderARoof() {
        StandInGame game = TestWorlds.boot(dir);
        ServerPlayer p = game.player();
        roof(game.overworld(), true);
        aim(p, StarChart.direction(game.overworld(), CelestialBody.MOON, 0f));
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_151059_));
        p.useItem(InteractionHand.MAIN_HAND);
        game.tick(60);
        // Sixty ticks, well past the 40 a spyglass needs, still record nothing with the roof in
        // place.
        assertTrue(AstrologySightings.all(p).isEmpty());
        game.stop();
    }

    /**
     * Resolves the body's translation key to text, so assertions match the same wording the game
     * sends.
     */
    private static String name(CelestialBody body) {
        return Component.m_237115_(body.nameKey()).getString();
    }

    // ---- the astral telescope ----

    private static final BlockPos SCOPE = new BlockPos(1, TestWorlds.FLOOR_Y + 1, 0);

    /**
     * The first use, on the block below SCOPE, places the telescope and uses up the item. The
     * second use, on the telescope itself, claims it and returns its block entity.
     */
    private static AstralTelescopeBlockEntity placeAndClaim(StandInGame game, ServerPlayer p) {
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ASTRAL_TELESCOPE.get()));
        p.useItemOn(SCOPE.m_7495_(), Direction.UP, InteractionHand.MAIN_HAND);
        assertTrue(game.overworld().m_8055_(SCOPE).m_60713_(ModBlocks.ASTRAL_TELESCOPE.get()));
        assertTrue(p.m_21205_().m_41619_(), "the item went into the block");
        p.useItemOn(SCOPE, Direction.UP, InteractionHand.MAIN_HAND);
        return (AstralTelescopeBlockEntity) game.overworld().m_7702_(SCOPE);
    }

    @Test
    void telescopeClaimsRecordsLogsAndRefusesOthers() {
        StandInGame game = TestWorlds.boot(dir);
        ServerPlayer p = game.player();
        ServerLevel level = game.overworld();
        AstralTelescopeBlockEntity scope = placeAndClaim(game, p);
        assertTrue(scope.isUsedBy(p));
        assertTrue(p.m_21205_().m_41720_() instanceof HeldTelescopeItem, "the lens is in the hand");
        // Claiming hands the player a lens item and starts using it at once, with no separate
        // right-click.
        assertTrue(p.m_6117_(), "looking through it at once");

        ServerPlayer other = secondPlayer(game, "Other");
        other.useItemOn(SCOPE, Direction.UP, InteractionHand.MAIN_HAND);
        // While the claim is held, the second player gets only an action-bar refusal.
        assertEquals("[bar] Someone is already using this telescope.", texts(other.receivedMessages()));

        // Picks a body that needs a lens, so only the telescope can record it.
        CelestialBody faint = up(level, true);
        aim(p, StarChart.direction(level, faint, 0f));
        // Clears earlier messages, so the text read after the 60 ticks comes from this watch
        // alone.
        game.newMessages();
        game.tick(60);
        String said = texts(game.newMessages());
        assertTrue(said.contains("Observed " + name(faint) + "! (1 of "), said);
        assertTrue(said.contains("[bar] "), said);
        assertTrue(AstrologySightings.has(p, faint));
        // The telescope keeps its own list of bodies seen through it, separate from the player's
        // sightings.
        assertEquals(List.of(faint), scope.observed());

        // A second look at the same body from the lens, after raising it again, says "again".
        p.m_21253_();
        p.useItem(InteractionHand.MAIN_HAND);
        game.tick(60);
        assertTrue(texts(game.newMessages()).contains("You have seen " + name(faint) + " before."));

        other.m_20260_(true);
        other.receivedMessages().clear();
        // A sneaking player who does not hold the claim gets the log as plain chat lines.
        other.useItemOn(SCOPE, Direction.UP, InteractionHand.MAIN_HAND);
        assertEquals("Telescope log: 1 of " + CelestialBody.values().length + " bodies\n  - " + name(faint),
                texts(other.receivedMessages()));
        assertTrue(scope.isUsedBy(p), "sneak-use only shows the log");
        game.stop();
    }

    @Test
    void telescopeLensGoesBackWhenLeftWalkedFromOrUsedAgainAndCannotBeDropped() {
        StandInGame game = TestWorlds.boot(dir);
        ServerPlayer p = game.player();
        ServerLevel level = game.overworld();

        // Leaving both hands: the player turns to another hotbar slot.
        AstralTelescopeBlockEntity scope = placeAndClaim(game, p);
        p.m_150109_().f_35977_ = 1;
        game.tick(1);
        assertPutBack(p, scope);
        // The put-back sound plays exactly once when the player changes hotbar slot.
        assertEquals(1, sounds(level, SoundEvents.f_144232_));

        // Walking off past the leash.
        p.m_150109_().f_35977_ = 0;
        p.useItemOn(SCOPE, Direction.UP, InteractionHand.MAIN_HAND);
        assertTrue(scope.isUsedBy(p));
        // The scope's centre is at x 1.5, so x 7.5 puts the player 6 blocks away.
        p.m_6021_(7.5, TestWorlds.FLOOR_Y + 1, 0.5);
        game.tick(1);
        assertPutBack(p, scope);

        // Using the telescope again (after the short grace) puts it back.
        p.m_6021_(0.5, TestWorlds.FLOOR_Y + 1, 0.5);
        p.useItemOn(SCOPE, Direction.UP, InteractionHand.OFF_HAND);
        assertTrue(scope.isUsedBy(p));
        // A main-hand use right after the off-hand claim keeps the claim.
        p.useItemOn(SCOPE, Direction.UP, InteractionHand.MAIN_HAND);
        assertTrue(scope.isUsedBy(p), "still within the grace");
        // After 8 more ticks the same use releases the claim, so the grace lasts fewer than 8
        // ticks.
        game.tick(8);
        p.useItemOn(SCOPE, Direction.UP, InteractionHand.MAIN_HAND);
        assertPutBack(p, scope);

        // The drop key: nothing falls, the claim is let go and the lens vanishes.
        p.useItemOn(SCOPE, Direction.UP, InteractionHand.MAIN_HAND);
        // The drop returns false and frees the claim at once. The lens is cleared after one tick.
        assertFalse(p.dropSelected(false));
        assertFalse(scope.isInUse());
        game.tick(1);
        assertPutBack(p, scope);
        // No item entity anywhere means the lens did not fall into the world.
        assertTrue(level.allEntities().stream().noneMatch(e -> e instanceof ItemEntity));
        game.stop();
    }

    /**
     * Checks every inventory slot, so a lens moved out of the hand still fails the check.
     */
    private static void assertPutBack(ServerPlayer p, AstralTelescopeBlockEntity scope) {
        assertFalse(scope.isInUse());
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) {
            assertFalse(p.m_150109_().m_8020_(i).m_41720_() instanceof HeldTelescopeItem, "lens left in slot " + i);
        }
    }

    @Test
    void telescopeClaimLapsesWhenTheHolderLeavesTheGame() {
        StandInGame game = TestWorlds.boot(dir);
        ServerPlayer other = secondPlayer(game, "Other");
        game.player().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ASTRAL_TELESCOPE.get()));
        game.player().useItemOn(SCOPE.m_7495_(), Direction.UP, InteractionHand.MAIN_HAND);
        other.useItemOn(SCOPE, Direction.UP, InteractionHand.MAIN_HAND);
        AstralTelescopeBlockEntity scope = (AstralTelescopeBlockEntity) game.overworld().m_7702_(SCOPE);
        // The claim is stored as the holder's UUID, which is why it has to lapse on logout rather
        // than on the entity being removed.
        assertEquals(other.m_20148_(), scope.user());
        game.server().m_6846_().logout(other);
        // Within 20 ticks of the holder leaving, the claim is released and the first player can
        // take it.
        game.tick(20);
        assertFalse(scope.isInUse());
        game.player().useItemOn(SCOPE, Direction.UP, InteractionHand.MAIN_HAND);
        assertTrue(scope.isUsedBy(game.player()));
        game.stop();
    }

    // ---- the astral compass ----

    @Test
    void compassListsTheSkyStepsItsTargetAndCoolsDown() {
        StandInGame game = TestWorlds.boot(dir);
        ServerPlayer p = game.player();
        ItemStack compass = new ItemStack(ModItems.ASTRAL_COMPASS.get());
        p.m_21008_(InteractionHand.MAIN_HAND, compass);
        // Reads the bodies in the sky before the use, to compare with the list the compass reports
        // and the order it steps through.
        List<CelestialBody> up = AstralCompassItem.inSky(game.overworld());
        p.useItem(InteractionHand.MAIN_HAND);
        String said = texts(game.newMessages());
        assertTrue(said.startsWith(up.size() + " bodies in the sky:"), said);
        // The (?s) flag lets the pattern span lines. Each entry reads as name, degrees, a
        // direction word, then degrees up.
        assertTrue(said.matches("(?s).*" + name(up.get(0)) + " \\d+° \\w+, \\d+° up.*"), said);
        // Only the text after the last newline is checked, so the forecast has to be the final
        // line.
        assertTrue(said.substring(said.lastIndexOf('\n')).contains("meteor shower"), "ends with the forecast: " + said);
        assertEquals(up.get(0), AstralCompassItem.target(compass));

        p.useItem(InteractionHand.MAIN_HAND);
        // A second use straight away is silent and leaves the target unchanged.
        assertTrue(game.newMessages().isEmpty(), "cooling down");
        game.tick(20);
        p.useItem(InteractionHand.MAIN_HAND);
        game.newMessages();
        // After 20 ticks the next use moves to the second body up, so this step needs at least two
        // bodies in the sky.
        assertEquals(up.get(1), AstralCompassItem.target(compass));
        game.stop();
    }

    @Test
    void compassSaysWhyNothingShows() {
        StandInGame game = TestWorlds.boot(dir);
        ServerPlayer p = game.player();
        ServerLevel level = game.overworld();
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ASTRAL_COMPASS.get()));
        roof(level, true);
        p.useItem(InteractionHand.MAIN_HAND);
        // Under a roof the compass says only this single line.
        assertEquals("The compass needs open sky.", texts(game.newMessages()));
        roof(level, false);
        rain(game);
        p.useItem(InteractionHand.MAIN_HAND);
        // Rain and daylight each give a reason line followed by more text, unlike the covered-sky
        // case.
        assertTrue(texts(game.newMessages()).startsWith("Clouds hide the sky.\n"));
        level.setWeather(false, false);
        game.tick(30);
        // 6000 is midday, so the sky is too bright.
        level.m_8615_(6_000L);
        p.useItem(InteractionHand.MAIN_HAND);
        assertTrue(texts(game.newMessages()).startsWith("It is too bright to read the stars.\n"));
        game.stop();
    }

    // ---- the meteor watch ----

    /** Sets the clock to the start of a streak on a shower night; returns its slot. */
    private static int streakStart(ServerLevel level) {
        // Scans the first 64 days for a shower night, moving the clock one tick at a time through
        // the night window. It stops at the first moment a single meteor is falling and has less
        // than 10% progress, so following can start near the beginning of the streak.
        for (long day = 0; day < 64; day++) {
            if (!MeteorShower.isMeteorNight(day)) continue;
            for (long t = 13_500; t < 22_000; t++) {
                level.m_8615_(day * 24_000 + t);
                List<MeteorShower.Meteor> falling = MeteorShower.active(level, 1.0f);
                if (falling.size() == 1 && falling.get(0).progress() < 0.1f) return falling.get(0).slot();
            }
        }
        throw new AssertionError("no shower");
    }

    /** Follows the streak with the eyes for n ticks. */
    private static void follow(StandInGame game, int n) {
        for (int i = 0; i < n; i++) {
            // Re-aims at the first falling meteor before each tick. When none is falling, the last
            // look is kept.
            List<MeteorShower.Meteor> falling = MeteorShower.active(game.overworld(), 1.0f);
            if (!falling.isEmpty()) aim(game.player(), falling.get(0).head());
            game.tick(1);
        }
    }

    @Test
    void meteorWatchRecordsAStreakFollowedTwentyTicks() {
        StandInGame game = TestWorlds.boot(dir);
        streakStart(game.overworld());
        follow(game, 19);
        // Nineteen followed ticks record nothing. The twentieth records the meteor.
        assertFalse(AstrologySightings.has(game.player(), CelestialBody.METEOR));
        follow(game, 1);
        assertTrue(AstrologySightings.has(game.player(), CelestialBody.METEOR));
        assertTrue(texts(game.newMessages()).contains("Recorded a Meteor! (1 of "));
        game.stop();
    }

    @Test
    void meteorWatchNeedsOpenSky() {
        StandInGame game = TestWorlds.boot(dir);
        streakStart(game.overworld());
        roof(game.overworld(), true);
        // Thirty ticks of following, more than the 20 needed, still record nothing under the roof.
        follow(game, 30);
        assertFalse(AstrologySightings.has(game.player(), CelestialBody.METEOR));
        game.stop();
    }

    // ---- the sighting gate ----

    @Test
    void spellNeedingABodyRefusesAPlayerWhoHasNotSeenIt() {
        StandInGame game = TestWorlds.boot(dir);
        ServerPlayer p = game.player();
        SEHelper.setSESouls(p, 1000);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.STARCALLER_STAFF.get()));
        p.m_21008_(InteractionHand.OFF_HAND, new ItemStack(ModItems.FOMALHAUT_FOCUS.get()));
        p.m_20260_(true);
        p.useItem(InteractionHand.MAIN_HAND);
        p.m_20260_(false);
        // Clears the messages from focusing the staff, so the check below sees only the refusal.
        game.newMessages();
        p.useItem(InteractionHand.MAIN_HAND);
        game.tick(5);
        assertTrue(texts(game.newMessages()).contains("[bar] You must observe Fomalhaut before calling on it."));
        // A refused cast takes no souls.
        assertEquals(1000, SEHelper.getSESouls(p), "nothing was paid");

        // Recording the sighting directly is enough to lift the gate. No watch is needed.
        AstrologySightings.record(p, CelestialBody.FOMALHAUT);
        p.useItem(InteractionHand.MAIN_HAND);
        game.tick(40);
        assertFalse(texts(game.newMessages()).contains("You must observe"));
        assertTrue(SEHelper.getSESouls(p) < 1000, "cast once seen");
        game.stop();
    }
}
