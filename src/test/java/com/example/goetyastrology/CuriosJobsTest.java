package com.example.goetyastrology;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.Polarice3.Goety.common.entities.hostile.Wight;
import com.Polarice3.Goety.utils.CuriosFinder;
import com.example.goetyastrology.astrology.ModAttributes;
import com.example.goetyastrology.astrology.StarcallingHood;

import net.minecraft.client.KeyMapping;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fml.loading.StandInGame;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

class CuriosJobsTest {
    /** Right-click with the item held in the last hotbar slot (so what commands give stays put). */
    static InteractionResult use(ServerPlayer player, Item item) {
        player.m_150109_().f_35977_ = 8;
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        return player.useItem(InteractionHand.MAIN_HAND);
    }

    static ICuriosItemHandler curios(LivingEntity entity) {
        return CuriosApi.getCuriosInventory(entity).resolve().orElseThrow();
    }

    static int celestialSlots(Player player) {
        return curios(player).getStacksHandler("celestial").orElseThrow().getSlots();
    }

    @Test
    void curioSlotsComeFromTheModDataAndStayWithThePlayer(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerPlayer player = game.player();
        assertEquals(1, celestialSlots(player));
        assertEquals(InteractionResult.SUCCESS, use(player, ModItems.STARCALLING_HOOD.get()));
        assertTrue(player.m_21205_().m_41619_(), "the hood left the hand");
        assertEquals("head", curios(player).findCurios(s -> true).get(0).slotContext().identifier());
        game.tick(1);
        assertEquals(StarcallingHood.CAST_SPEED_BONUS, player.m_21133_(ModAttributes.STARCALLING_CAST_SPEED.get()), 1e-6);
        use(player, ModItems.CELESTIAL_NECTAR.get());
        game.stop();

        game = StandInGame.boot(game.worldDir(), "Tester", 4);
        player = game.player();
        assertEquals(2, celestialSlots(player));
        assertTrue(CuriosFinder.hasCurio(player, ModItems.STARCALLING_HOOD.get()));
        curios(player).setEquippedCurio("head", 0, ItemStack.f_41583_);
        game.tick(1);
        assertEquals(0.0, player.m_21133_(ModAttributes.STARCALLING_CAST_SPEED.get()), 1e-6, "bonus ends when taken off");
        game.stop();
    }

    @Test
    void lunaticHaloIsForTheCursedAndMaddensAllAround(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerPlayer player = game.player();
        Zombie near = TestWorlds.spawn(game.overworld(), EntityType.f_20501_, 4.5, 0.5);
        Zombie far = TestWorlds.spawn(game.overworld(), EntityType.f_20501_, 9.5, 0.5);
        assertEquals(InteractionResult.PASS, use(player, ModItems.LUNATIC_HALO.get()), "refused without the Seven Curses");
        game.run("goety_astrology hardlich");
        assertEquals(InteractionResult.SUCCESS, use(player, ModItems.LUNATIC_HALO.get()));
        game.tick(40);
        assertEquals(4, player.m_21124_(ModEffects.LUNATICAL.get()).m_19564_());
        assertEquals(1, near.m_21124_(ModEffects.LUNATICAL.get()).m_19564_());
        assertNull(far.m_21124_(ModEffects.LUNATICAL.get()));

        use(player, ModItems.CELESTIAL_NECTAR.get());
        assertEquals(InteractionResult.PASS, use(player, ModItems.LUNATIC_HALO.get()), "only one halo worn");
        game.stop();
    }

    @Test
    void haloRulesTheDamageBetweenLunaticals(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerPlayer player = game.player();
        game.run("goety_astrology hardlich");
        use(player, ModItems.LUNATIC_HALO.get());
        Zombie zombie = TestWorlds.spawn(game.overworld(), EntityType.f_20501_, 2.5, 0.5);
        game.tick(40);
        player.m_21153_(20.0F);
        player.m_6469_(game.overworld().m_269111_().m_269333_(zombie), 2.0F);
        // zombie Lunatical II attacks a Lunatical V halo wearer: 2 x 3.5 x 1.5 x 0.1
        assertEquals(20.0F - 1.05F, player.m_21223_(), 1e-3);
        LivingEntity pig = TestWorlds.spawn(game.overworld(), EntityType.f_20510_, -2.5, 0.5);
        game.tick(20);
        float before = pig.m_21223_();
        pig.m_6469_(game.overworld().m_269111_().playerAttack(player), 1.0F);
        // halo wearer (Lunatical V: x2.25) hits a Lunatical II target (x2) : x1.66 bonus
        assertEquals(before - 1.0F * 2.0F * 2.25F * 1.66F, pig.m_21223_(), 1e-3);
        game.stop();
    }

    @Test
    void haloSkillTogglesWithTheKeyAndSharpensHits(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerPlayer player = game.player();
        KeyMapping key = game.client().f_91066_.keyMappings.stream()
                .filter(k -> k.name().equals("key.goety_astrology.activate_halo")).findFirst().orElseThrow();
        key.click();
        game.tick(2);
        assertFalse(HaloSkill.isActive(player));
        assertEquals("You wear no Lunatic Halo.", TestWorlds.lastMessage(game));

        game.run("goety_astrology hardlich");
        use(player, ModItems.LUNATIC_HALO.get());
        int drawn = game.client().m_91291_().itemsDrawn;
        key.click();
        game.tick(2);
        assertTrue(HaloSkill.isActive(player));
        assertTrue(game.client().m_91291_().itemsDrawn > drawn, "the activation shows the halo on screen");

        LivingEntity zombie = TestWorlds.spawn(game.overworld(), EntityType.f_20510_, 1.5, 0.5);
        zombie.m_21195_(ModEffects.LUNATICAL.get());
        player.m_21195_(ModEffects.LUNATICAL.get());
        player.m_5706_(zombie);
        float afterFirst = zombie.m_21223_();
        player.m_5706_(zombie);
        assertTrue(zombie.m_21223_() < afterFirst, "an uncharged second hit lands through halved invulnerability");
        zombie.f_19802_ = 0;
        float before = zombie.m_21223_();
        zombie.m_6469_(game.overworld().m_269111_().m_269333_(player), 2.0F);
        assertEquals(before - 3.0F, zombie.m_21223_(), 1e-3);
        zombie.f_19802_ = 0;
        zombie.m_6469_(game.overworld().m_269111_().mobProjectile(zombie, player), 2.0F);
        assertEquals(before - 5.0F, zombie.m_21223_(), 1e-3, "no bonus for what the player does not strike itself");

        curios(player).setEquippedCurio("celestial", 0, ItemStack.f_41583_);
        game.tick(1);
        assertFalse(HaloSkill.isActive(player), "goes out with the halo off");
        game.stop();
    }

    @Test
    void moonstoneRingStripsMadness(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerPlayer player = game.player();
        use(player, ModItems.MOONSTONE_RING.get());
        player.m_7292_(new MobEffectInstance(ModEffects.LUNATICAL.get(), 600, 1));
        player.m_7292_(new MobEffectInstance(ModEffects.HALLUCINATION_ADDICTION.get(), 600));
        game.tick(1);
        assertFalse(player.m_21023_(ModEffects.LUNATICAL.get()));
        assertFalse(player.m_21023_(ModEffects.HALLUCINATION_ADDICTION.get()));
        use(player, ModItems.CELESTIAL_NECTAR.get());
        assertEquals(InteractionResult.PASS, use(player, ModItems.MOONSTONE_RING.get()), "one ring worn");
        game.stop();
    }

    @Test
    void rahuChainBringsOmenThenHunters(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerPlayer player = game.player();
        TestWorlds.floor(game.overworld(), player.m_20183_(), 60);
        use(player, ModItems.RAHU_CHAIN.get());
        long toNext = 1200 - game.overworld().m_46467_() % 1200;
        game.tick((int) toNext + 1);
        assertEquals(4, player.m_21124_(MobEffects.f_19594_).m_19564_());
        game.tick(1200);
        AABB around = player.m_20191_().m_82400_(80);
        List<LivingEntity> hunters = game.overworld().m_6443_(LivingEntity.class, around,
                e -> e instanceof net.minecraft.world.entity.Mob m && m.m_5448_() == player);
        assertTrue(hunters.stream().anyMatch(e -> e.m_6095_() == EntityType.f_20513_ || e.m_6095_() == EntityType.f_20493_), "raiders hunt the wearer");
        assertTrue(hunters.stream().anyMatch(e -> e instanceof Wight), "wights hunt the wearer");
        game.stop();
    }

    @Test
    void celestialNectarGrowsTheSlotUpToFour(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerPlayer player = game.player();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CELESTIAL_NECTAR.get(), 5));
        for (int i = 0; i < 4; i++) player.useItem(InteractionHand.MAIN_HAND);
        assertEquals(4, celestialSlots(player));
        assertEquals(2, player.m_21205_().m_41613_(), "the refused drink is not used up");
        assertEquals("You already have 4 Celestial slots.", TestWorlds.lastMessage(game));
        game.stop();
    }

    @Test
    void duplicateCuriosGoBackToTheInventory(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerPlayer player = game.player();
        curios(player).setEquippedCurio("ring", 0, new ItemStack(ModItems.MOONSTONE_RING.get()));
        curios(player).setEquippedCurio("celestial", 0, new ItemStack(ModItems.MOONSTONE_RING.get()));
        game.tick(20);
        assertEquals(1, curios(player).findCurios(s -> true).size());
        assertTrue(player.m_150109_().m_36063_(new ItemStack(ModItems.MOONSTONE_RING.get())));
        assertFalse(TestWorlds.lastMessage(game).isEmpty());
        game.stop();
    }
}
