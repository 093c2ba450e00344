/*
 * Drives each Starcalling focus through the staff's cast flow in a booted game and checks what
 * follows: damage, soul energy spent, effects and their amplifiers, spawned entities, positions
 * and chat replies. The game() helper fills the sky log and grants 10000 soul energy, then drains
 * the messages so lastMessage reads only what a cast says. Each cast() first slots the focus with
 * a sneaking use, then starts the cast with a plain use, and its tick count must outlast the
 * spell's cast time. Tests that restart boot again over the same folder, so the config file, the
 * vault and what a server stop forgets are all seen across the restart.
 */
package com.example.goetyastrology.astrology;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.utils.SEHelper;
import com.example.goetyastrology.ModEffects;
import com.example.goetyastrology.ModEntityTypes;
import com.example.goetyastrology.ModItems;
import com.example.goetyastrology.TestWorlds;
import com.example.goetyastrology.client.StarlightGlimmerParticle;
import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.StandInGame;
import net.minecraftforge.registries.RegistryObject;

/** Issue 6: the Starcalling spells cast from the Starcaller Staff through the wand's cast flow. */
class StarcallingSpellsTest {
    @TempDir Path dir;

    /** A started game whose player has named every body and holds 10000 soul energy. */
    private StandInGame game() {
        StandInGame game = TestWorlds.boot(dir);
        game.run("goety_astrology sky log fill");
        SEHelper.setSESouls(game.player(), 10_000);
        game.tick(2);
        // Drains what the command and setup printed, so later message checks see only the casts'
        // replies.
        game.newMessages();
        return game;
    }

    /** Sets the focus into the staff (sneak-use with the focus in the other hand), then uses the staff and holds it {@code ticks}. */
    private static void cast(StandInGame game, ServerPlayer p, ItemStack staff, RegistryObject<Item> focus, int ticks) {
        p.m_21008_(InteractionHand.MAIN_HAND, staff);
        p.m_21008_(InteractionHand.OFF_HAND, new ItemStack(focus.get()));
        // The sneaking use with the focus in the off hand slots it into the staff; the second,
        // unsneaked use starts the cast itself.
        p.m_20260_(true);
        p.useItem(InteractionHand.MAIN_HAND);
        p.m_20260_(false);
        p.useItem(InteractionHand.MAIN_HAND);
        game.tick(ticks);
    }

    private static void cast(StandInGame game, RegistryObject<Item> focus, int ticks) {
        cast(game, game.player(), new ItemStack(ModItems.STARCALLER_STAFF.get()), focus, ticks);
    }

    private static Zombie zombie(StandInGame game, double x, double z) {
        return TestWorlds.spawn(game.overworld(), EntityType.f_20501_, x, z);
    }

    private static int souls(StandInGame game) {
        return SEHelper.getSESouls(game.player());
    }

    @Test
    void starlightFiresThreeProngsFromTheStaffAndOneFromAnotherWand() {
        StandInGame game = game();
        Zombie far = zombie(game, 0.5, 8.5);
        ItemStack plain = new ItemStack(com.Polarice3.Goety.common.items.ModItems.DARK_WAND.get());
        // Goety's dark wand casts the same focus as a single beam, against which the staff's three
        // prongs are compared.
        cast(game, game.player(), plain, ModItems.STARLIGHT_FOCUS, 12);
        // One beam (9, then four follow-ups of 1.5, less the zombie's armour) leaves it standing.
        assertTrue(far.m_6084_() && far.m_21223_() < 6.0F, "health " + far.m_21223_());
        // The single beam cost 18 souls from the 10000 that game() granted.
        assertEquals(10_000 - 18, souls(game));
        game.tick(30);
        cast(game, ModItems.STARLIGHT_FOCUS, 12);
        // The staff's three prongs finish the zombie the single beam left standing.
        assertFalse(far.m_6084_());
        assertTrue(game.client().particleEngine().particles().stream().anyMatch(p -> p instanceof StarlightGlimmerParticle),
                "the staff's beam glimmers on the client");
        game.stop();
    }

    @Test
    void aldebaranMarksTheCasterAndItsHitsOnTheQuarryGrow() {
        StandInGame game = game();
        // A day whose quarry is the undead, so a zombie is the quarry.
        long day = 0;
        // Steps to midnight of day 1, 2, 3 and so on until the spell names the undead as quarry,
        // so the zombies below are the quarry.
        do game.overworld().m_8615_(++day * 24_000L + 18_000L);
        while (AldebaranSpell.quarryOf(game.overworld()) != AldebaranSpell.Quarry.UNDEAD);
        Zombie before = zombie(game, 2.5, 0.5);
        Zombie after = zombie(game, -1.5, 0.5);
        // Both punches are made bare-handed after 20 ticks of waiting, so they differ only in
        // whether the mark is on the player.
        game.player().m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        game.tick(20);
        game.player().m_5706_(before);
        ItemStack staff = new ItemStack(ModItems.STARCALLER_STAFF.get());
        staff.m_41663_(ModEnchantments.POTENCY.get(), 2);
        cast(game, game.player(), staff, ModItems.ALDEBARAN_FOCUS, 28);
        // After 28 ticks the cast is still running; four more ticks let it finish and apply the
        // mark.
        assertNull(game.player().m_21124_(ModEffects.ALDEBARAN_MARK.get()), "still casting");
        game.tick(4);
        MobEffectInstance mark = game.player().m_21124_(ModEffects.ALDEBARAN_MARK.get());
        assertEquals(2, mark.m_19564_());
        assertEquals("Aldebaran marks today's quarry: " + AldebaranSpell.Quarry.UNDEAD.displayName().getString(), TestWorlds.lastMessage(game));
        game.player().m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        game.tick(20);
        game.player().m_5706_(after);
        // The marked hit must take the unmarked hit's damage times damageMultiplier at the mark's
        // amplifier: if the first punch took 1 health and the multiplier were 1.5, the second
        // zombie must have lost 1.5.
        assertEquals((20 - before.m_21223_()) * AldebaranSpell.damageMultiplier(mark.m_19564_()), 20 - after.m_21223_(), 0.01F);
        game.stop();
    }

    @Test
    void blackHoleOpensAheadPullsAndGrindsFoesGivesBackWhatItSwallowedAndTakesInANewCast() {
        StandInGame game = game();
        Zombie zombie = zombie(game, 0.5, 12.5);
        // An item stack and 14 experience lie at z 6.5, between the player and the zombie at z
        // 12.5, for the hole to swallow and later give back.
        ItemEntity dropped = new ItemEntity(game.overworld(), 0.5, 64.5, 6.5, new ItemStack(Items.f_42500_, 3));
        game.overworld().m_7967_(dropped);
        // two orbs of 7 dropped on one spot merge into one orb that counts twice
        ExperienceOrb.m_147082_(game.overworld(), new Vec3(0.5, 64.5, 6.5), 7);
        ExperienceOrb.m_147082_(game.overworld(), new Vec3(0.5, 64.5, 6.5), 7);
        cast(game, ModItems.BLACK_HOLE_FOCUS, 62);
        List<BlackHoleEntity> holes = game.overworld().m_45976_(BlackHoleEntity.class, new AABB(-20, 40, -20, 20, 90, 20));
        assertEquals(1, holes.size());
        // The hole opens at z 3.5, ahead of the player along +z, where the item, the orbs and the
        // zombie lie.
        assertEquals(3.5, holes.get(0).m_20189_(), 0.01);
        // The black hole costs 4000 souls, far more than the other casts checked here.
        assertEquals(10_000 - 4000, souls(game));
        game.tick(20);
        assertEquals(BlackHoleEntity.MAX_RADIUS, holes.get(0).radius(), 0.01F);
        // Each check also passes if the zombie is already dead, since a killed zombie can't show
        // damage or movement.
        assertTrue(zombie.m_21223_() < 20 || !zombie.m_6084_(), "ground");
        assertTrue(zombie.m_20189_() < 12.0 || !zombie.m_6084_(), "pulled");
        assertTrue(dropped.m_213877_(), "swallowed");
        // Cast again once the focus has cooled down: the near hole takes the new stay, none opens beside it.
        game.tick(240);
        // A second cast near the open hole adds a stay to it instead of opening a second hole, so
        // the count stays at 1.
        cast(game, ModItems.BLACK_HOLE_FOCUS, 62);
        assertEquals(1, game.overworld().m_45976_(BlackHoleEntity.class, new AABB(-20, 40, -20, 20, 90, 20)).size());
        game.tick(100);
        // Past its first stay the hole still stands because the second cast extended it; 350 ticks
        // later it has closed and given back what it held.
        assertFalse(holes.get(0).m_213877_(), "still holding past its first stay");
        game.tick(350);
        assertTrue(holes.get(0).m_213877_());
        List<ItemEntity> back = game.overworld().m_45976_(ItemEntity.class, new AABB(-20, 40, -20, 20, 90, 20));
        // given back where the hole stood, the player standing by may have picked it up already
        assertTrue(back.stream().anyMatch(i -> i.m_32055_().m_150930_(Items.f_42500_) && i.m_32055_().m_41613_() == 3)
                || game.player().m_150109_().m_36063_(new ItemStack(Items.f_42500_)), "given back");
        int xp = game.player().f_36079_;
        // Adds every orb left in the box to the player's experience, each weighted as the earlier
        // comment describes, so the merged orb counts twice.
        for (ExperienceOrb orb : game.overworld().m_45976_(ExperienceOrb.class, new AABB(-20, 40, -20, 20, 90, 20))) xp += orb.m_20801_() * orb.f_147072_;
        // 14 is the two orbs of 7; the zombie's own experience is added only if the hole killed
        // it.
        assertEquals(14 + (zombie.m_6084_() ? 0 : zombie.m_213860_()), xp, "the experience given back, the zombie's included");
        game.stop();
    }

    /** Health a black hole's first grind takes from a zombie of 1000 health, in a game started over this test's folder. */
    private float blackHoleGrind() {
        StandInGame game = game();
        Zombie zombie = zombie(game, 0.5, 6.5);
        // A zombie of 1000 maximum and current health survives the grind, so the health lost
        // measures one grind in full.
        zombie.m_21051_(Attributes.f_22276_).m_22100_(1000);
        zombie.m_21153_(1000);
        cast(game, ModItems.BLACK_HOLE_FOCUS, 64);
        game.stop();
        return 1000 - zombie.m_21223_();
    }

    /** The hole's damage-type namespaces come from config/goety_astrology-common.toml, written at the first start and read again at the next. */
    @Test
    void blackHoleGrindsWithTheNamespacesOfTheConfigFile() throws IOException {
        // The first boot writes the config file with its default namespace list; the grind
        // measured then is the baseline.
        float every = blackHoleGrind();
        Path file = dir.resolve("config").resolve("goety_astrology-common.toml");
        // Rewrites the first damageTypeNamespaces entry, whatever list it holds, so the next boot
        // reads only the minecraft namespace.
        Files.writeString(file, Files.readString(file).replaceFirst("damageTypeNamespaces = \\[.*]", "damageTypeNamespaces = [\"minecraft\"]"));
        float vanillaOnly = blackHoleGrind();
        Set<ResourceLocation> types = Registry.of(Registries.f_268580_).m_6566_();
        long vanilla = types.stream().filter(id -> id.m_135827_().equals("minecraft")).count();
        // If every damage type were vanilla the restricted grind would equal the baseline and the
        // check would prove nothing.
        assertTrue(vanilla < types.size());
        // The grind scales with the share of damage types kept: with 40 vanilla types out of 50, a
        // baseline of 100 would become 80.
        assertEquals(every * vanilla / types.size(), vanillaOnly, 0.01F);
    }

    @Test
    void astralSlamNeedsTheAirAndHitsFoesOnLanding() {
        StandInGame game = game();
        Zombie zombie = zombie(game, 2.5, 0.5);
        // Cast on the ground it is refused with a message, and no soul energy is taken.
        cast(game, ModItems.ASTRAL_SLAM_FOCUS, 20);
        assertEquals("You must be in the air to slam.", TestWorlds.lastMessage(game));
        assertEquals(10_000, souls(game));
        // Lifted to y 90 and given a tick, the player is in the air when the second cast starts.
        game.player().m_6021_(0.5, 90, 0.5);
        game.tick(1);
        cast(game, ModItems.ASTRAL_SLAM_FOCUS, 60);
        assertTrue(game.player().m_20096_());
        // Landing from y 90 leaves the player at full health.
        assertEquals(20.0F, game.player().m_21223_(), 0.01F);
        assertFalse(zombie.m_6084_() && zombie.m_21223_() == 20.0F, "slammed");
        game.stop();
    }

    @Test
    void pleiadesStacksPerHunterWhileChannelled() {
        StandInGame game = game();
        // Three zombies 4 blocks apart along x, each set to target the player.
        for (int i = 0; i < 3; i++) zombie(game, -4.5 + 4 * i, 6.5).m_6710_(game.player());
        cast(game, ModItems.PLEIADES_FOCUS, 30);
        MobEffectInstance stacks = game.player().m_21124_(ModEffects.PLEIADES.get());
        assertNotNull(stacks);
        // Three hunters give amplifier 2, one stack per hunter counted from zero.
        assertEquals(2, stacks.m_19564_());
        // Cast-up 20, then a pulse every 2 ticks at 1 soul each.
        assertEquals(10_000 - 5, souls(game), 1);
        game.player().m_21253_();
        assertTrue(game.player().m_36335_().m_41519_(ModItems.PLEIADES_FOCUS.get()), "cooldown after release");
        game.stop();
    }

    @Test
    void fomalhautBuffsTheCastersOwnSummons() {
        StandInGame game = game();
        // The caster's own Moon Bomber, placed 3 blocks from the caster, must carry at least one
        // effect after the cast.
        MoonBomber mine = ModEntityTypes.MOON_BOMBER.get().m_20615_(game.overworld());
        mine.m_6034_(3.5, 64, 0.5);
        mine.setTrueOwner(game.player());
        game.overworld().m_7967_(mine);
        cast(game, ModItems.FOMALHAUT_FOCUS, 24);
        assertFalse(mine.m_21220_().isEmpty());
        game.stop();
    }

    @Test
    void whiteHoleShovesFoesAway() {
        StandInGame game = game();
        Zombie zombie = zombie(game, 0.5, 3.5);
        cast(game, ModItems.WHITE_HOLE_FOCUS, 36);
        // The zombie starts at z 3.5 and must end beyond z 5.
        assertTrue(zombie.m_20189_() > 5.0, "at " + zombie.m_20189_());
        game.stop();
    }

    @Test
    void quasarOpensAtTheAimedWallLightsTheAreaAndBurnsFoesInSight() {
        StandInGame game = game();
        // Builds a 7 by 7 stone wall in the plane z = 8, spanning x -3 to 3 and y 64 to 70, for
        // the quasar to open against.
        for (int x = -3; x <= 3; x++) for (int y = 64; y <= 70; y++) game.overworld().m_46597_(new BlockPos(x, y, 8), Blocks.f_50069_.m_49966_());
        Zombie zombie = zombie(game, 3.5, 4.5);
        cast(game, ModItems.QUASAR_FOCUS, 102);
        List<QuasarEntity> quasars = game.overworld().m_45976_(QuasarEntity.class, new AABB(-20, 40, -20, 20, 90, 20));
        assertEquals(1, quasars.size());
        // Half a block out of the struck face, at eye height.
        assertEquals(7.5, quasars.get(0).m_20189_(), 0.01);
        assertEquals(game.player().m_20188_(), quasars.get(0).m_20186_(), 0.01);
        game.tick(25);
        // After 25 more ticks the block above the quasar holds light, and the zombie in its sight
        // burns.
        assertTrue(game.overworld().m_8055_(quasars.get(0).m_20183_().m_7494_()).m_60713_(Blocks.f_152480_), "light");
        assertTrue(zombie.m_6060_(), "burning");
        game.stop();
    }

    @Test
    void twinStarsSwapTwoCastersAndAWaitingCastIsForgottenWhenTheServerStops() {
        StandInGame game = game();
        cast(game, ModItems.TWIN_STARS_FOCUS, 22);
        assertEquals("Your twin star waits for a partner...", TestWorlds.lastMessage(game));
        // The first twin-star cast is left waiting, then the server stops.
        game.stop();
        game = TestWorlds.boot(dir);
        // A second player whose UUID is derived from its name, placed at x 8.5 with a filled sky
        // log and 100 souls.
        ServerPlayer other = new ServerPlayer(game.server(), game.overworld(),
                new GameProfile(UUID.nameUUIDFromBytes("Other".getBytes(StandardCharsets.UTF_8)), "Other"));
        game.server().m_6846_().login(other);
        other.m_6021_(8.5, 64, 8.5);
        AstrologySightings.fill(other);
        SEHelper.setSESouls(other, 100);
        cast(game, other, new ItemStack(ModItems.STARCALLER_STAFF.get()), ModItems.TWIN_STARS_FOCUS, 22);
        // The other player's cast waits too instead of pairing, showing the waiting cast from
        // before the restart was forgotten.
        assertEquals("Your twin star waits for a partner...", other.receivedMessages().get(0).text().getString());
        assertEquals(8.5, other.m_20185_(), 0.01);
        // The player's cast now pairs with the waiting one, swapping the two players' x positions,
        // 0.5 and 8.5.
        cast(game, ModItems.TWIN_STARS_FOCUS, 22);
        assertEquals(8.5, game.player().m_20185_(), 0.01);
        assertEquals(0.5, other.m_20185_(), 0.01);
        game.stop();
    }

    @Test
    void azhaAndRegulusTakeTheirAmplifierFromTheStaffsRoyaltyAndLastLongerWithDuration() {
        StandInGame game = game();
        ItemStack staff = new ItemStack(ModItems.STARCALLER_STAFF.get());
        // Royalty 2 sets both effects' amplifier to 2, and Duration 2 lengthens each.
        staff.m_41663_(ModEnchantments.ROYALTY.get(), 2);
        staff.m_41663_(ModEnchantments.DURATION.get(), 2);
        cast(game, game.player(), staff, ModItems.AZHA_FOCUS, 42);
        cast(game, game.player(), staff, ModItems.REGULUS_FOCUS, 32);
        assertEquals(2, game.player().m_21124_(ModEffects.AZHA_ENTHRONED.get()).m_19564_());
        assertEquals(2, game.player().m_21124_(ModEffects.REGULUS_MANDATE.get()).m_19564_());
        // 400 + 2 × 80 and 300 + 2 × 60 ticks, less the ticks since each cast
        assertTrue(game.player().m_21124_(ModEffects.AZHA_ENTHRONED.get()).m_19557_() > 500);
        assertTrue(game.player().m_21124_(ModEffects.REGULUS_MANDATE.get()).m_19557_() > 400);
        game.stop();
    }

    @Test
    void denebOpensTheSharedVaultWhichOutlastsARestart() {
        StandInGame game = game();
        cast(game, ModItems.DENEB_FOCUS, 12);
        ChestMenu vault = assertInstanceOf(ChestMenu.class, game.player().f_36096_);
        // 54 slots is a six-row chest menu.
        assertEquals(54, vault.m_39261_().m_6643_());
        vault.m_39261_().m_6836_(0, new ItemStack(Items.f_42500_, 5));
        game.stop();
        game = TestWorlds.boot(dir);
        // After a restart over the same folder the vault opens with the five items still in slot
        // 0.
        cast(game, ModItems.DENEB_FOCUS, 12);
        ItemStack kept = ((ChestMenu) game.player().f_36096_).m_39261_().m_8020_(0);
        assertTrue(kept.m_150930_(Items.f_42500_) && kept.m_41613_() == 5);
        game.stop();
    }

    @Test
    void robeAndHoodWornAsCuriosCutTheCostAndCastTimeAndAddPotency() {
        StandInGame game = game();
        for (Item worn : List.of(ModItems.STAR_ROBE.get(), ModItems.STARCALLING_HOOD.get())) {
            game.player().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(worn));
            game.player().useItem(InteractionHand.MAIN_HAND);
            // Using each piece while it is held puts it on as a curio, so the main hand is left
            // empty.
            assertTrue(game.player().m_21205_().m_41619_(), "worn");
        }
        game.tick(1);
        // Aldebaran: 26 souls and 30 ticks, halved by the robe's discount and the hood's cast speed.
        cast(game, ModItems.ALDEBARAN_FOCUS, 16);
        assertEquals(10_000 - 13, souls(game));
        assertEquals((int) StarRobe.POTENCY_BONUS, game.player().m_21124_(ModEffects.ALDEBARAN_MARK.get()).m_19564_());
        game.stop();
    }

    @Test
    void refusedWithoutTheSightingWithAnotherWandAndWithTooLittleSoulEnergy() {
        StandInGame game = game();
        ItemStack wand = new ItemStack(com.Polarice3.Goety.common.items.ModItems.DARK_WAND.get());
        // The three refusals come in turn: the wrong wand, the sky log cleared, then 20 souls
        // against Aldebaran's 26.
        cast(game, game.player(), wand, ModItems.ALDEBARAN_FOCUS, 32);
        assertEquals("The stars refuse this wand. Use the Starcaller Staff.", TestWorlds.lastMessage(game));
        game.run("goety_astrology sky log clear");
        cast(game, ModItems.ALDEBARAN_FOCUS, 32);
        assertEquals("You must observe Aldebaran before calling on it.", TestWorlds.lastMessage(game));
        game.run("goety_astrology sky log fill");
        SEHelper.setSESouls(game.player(), 20);
        cast(game, ModItems.ALDEBARAN_FOCUS, 32);
        assertEquals("You lack the soul energy to cast this.", TestWorlds.lastMessage(game));
        assertNull(game.player().m_21124_(ModEffects.ALDEBARAN_MARK.get()));
        // A refused cast takes no soul energy and applies no mark.
        assertEquals(20, souls(game));
        game.stop();
    }
}
