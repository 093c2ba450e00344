/*
 * Drives a booted test world through the Taisui flesh and armour items and checks the effects,
 * attributes and damage numbers they produce. Each test boots a world in a temp directory with
 * TestWorlds.boot, advances it with game.tick, and ends with game.stop. The helpers eat, loss and
 * strike all tick before they act, so successive measurements don't interfere with each other. The
 * armour test stops the world and boots it again from the same directory to check that the
 * chestplate's state survives a relog.
 */
package com.example.goetyastrology.taisui;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.example.goetyastrology.ModEffects;
import com.example.goetyastrology.ModItems;
import com.example.goetyastrology.TestWorlds;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.StandInGame;

class TaisuiTest {
    /**
     * Compared with equals against action-bar messages, so this must match the mod's message word
     * for word.
     */
    static final String SPENT = "The Taisui's gift is spent.";

    static void eat(StandInGame game, ServerPlayer p) {
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TAISUI_FLESH.get()));
        p.useItem(InteractionHand.MAIN_HAND);
        // The 32 ticks are meant to cover the flesh's use time; if that time grew, the effect
        // checks after eat would fail.
        game.tick(32);
    }

    /** Health the player loses to 4 generic damage (no armour worn), after waiting out hurt immunity. */
    static float loss(StandInGame game, ServerPlayer p, float damage) {
        // Health is reset to 20 and the loss is read as 20 minus what is left, so a measured loss
        // stays exact only for damage below 20.
        game.tick(20);
        p.m_21153_(20F);
        p.m_6469_(p.m_9236_().m_269111_().generic(), damage);
        return 20F - p.m_21223_();
    }

    static float strike(StandInGame game, ServerPlayer p, Zombie z) {
        // The 20-tick wait before each hit keeps successive strikes comparable, so the ratio check
        // against the bare-hand baseline holds.
        game.tick(20);
        float before = z.m_21223_();
        p.m_5706_(z);
        return before - z.m_21223_();
    }

    @Test
    void fleshGivesVigorAndHideThenBacklashStacks(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerPlayer p = game.player();
        Zombie z = new Zombie(EntityType.f_20501_, game.overworld());
        z.m_6034_(0.5, TestWorlds.FLOOR_Y + 1, 3.5);
        z.m_21557_(true);
        game.overworld().m_7967_(z);
        // An empty main hand makes the baseline a bare-hand hit.
        p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        float plain = strike(game, p, z);

        eat(game, p);
        assertTrue(p.m_21023_(ModEffects.TAISUI_VIGOR.get()) && p.m_21023_(ModEffects.TAISUI_HIDE.get()));
        assertTrue(p.m_21205_().m_41619_());
        // Vigor must raise the hit by more than half, e.g. a baseline of 1 needs more than 1.5.
        assertTrue(strike(game, p, z) > plain * 1.5F);
        assertFalse(p.m_21023_(ModEffects.TAISUI_VIGOR.get()));
        assertNull(p.m_21124_(ModEffects.TAISUI_BACKLASH.get()), "a charge is left: no backlash yet");
        // With the hide, 4 damage costs 2 health; this hit spends the last charge.
        assertEquals(2F, loss(game, p, 4F), 1e-4);
        assertFalse(p.m_21023_(ModEffects.TAISUI_HIDE.get()));
        MobEffectInstance backlash = p.m_21124_(ModEffects.TAISUI_BACKLASH.get());
        // A backlash amplifier of 0 is the first level.
        assertEquals(0, backlash.m_19564_());
        assertTrue(game.newMessages().stream().anyMatch(m -> m.actionBar() && m.text().getString().equals(SPENT)));
        // At backlash level 0, the same 4 damage now costs 5.
        assertEquals(5F, loss(game, p, 4F), 1e-4);

        // spending a second pair stacks: one level up, the time added on
        eat(game, p);
        // The time left on the first backlash is recorded before the second pair is spent, so the
        // stacking check can add it on.
        int left = p.m_21124_(ModEffects.TAISUI_BACKLASH.get()).m_19557_();
        strike(game, p, z);
        loss(game, p, 4F);
        backlash = p.m_21124_(ModEffects.TAISUI_BACKLASH.get());
        assertEquals(1, backlash.m_19564_());
        // Between the reading and here, the strike and loss helpers run 40 ticks, which the
        // 60-tick slack covers.
        assertTrue(backlash.m_19557_() > TaisuiEvents.BACKLASH_DURATION + left - 60);
        // One level higher, 4 damage costs 6.
        assertEquals(6F, loss(game, p, 4F), 1e-4);
        game.stop();
    }

    @Test
    void armourSetBonusAwayFromTheTaisuiAndPiecePerks(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerPlayer p = game.player();
        // Fixing the Taisui to the north makes the facing checks below deterministic.
        TaisuiDirectionData.get(game.overworld()).force(game.overworld(), Direction.NORTH);
        // helmet keeps poison off, boots keep slowness off
        p.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.TAISUI_HELMET.get()));
        p.m_8061_(EquipmentSlot.FEET, new ItemStack(ModItems.TAISUI_BOOTS.get()));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200));
        // One tick lets the helmet and boots strip the two effects.
        game.tick(1);
        assertFalse(p.m_21023_(MobEffects.f_19614_) || p.m_21023_(MobEffects.f_19597_));

        // the chestplate halves a harmful effect once, and gives the time back when taken off
        p.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.TAISUI_CHESTPLATE.get()));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 400));
        game.tick(5);
        int halved = p.m_21124_(MobEffects.f_19613_).m_19557_();
        // The 400-tick effect is halved to 200, and the 5 elapsed ticks allow down to 190.
        assertTrue(halved > 190 && halved <= 200, "" + halved);
        p.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        game.tick(1);
        // Taking the chestplate off restores the halved time, e.g. halved 196 must come back above
        // 382.
        assertTrue(p.m_21124_(MobEffects.f_19613_).m_19557_() > 2 * halved - 10);

        // the full set: bonus while the wearer faces away from the Taisui, none while facing it
        p.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.TAISUI_CHESTPLATE.get()));
        p.m_8061_(EquipmentSlot.LEGS, new ItemStack(ModItems.TAISUI_LEGGINGS.get()));
        p.m_146922_(180F); // north
        game.tick(1);
        // The baselines are taken while the wearer faces the Taisui, so the assertions after
        // turning measure only the set bonus.
        double armour = p.m_21133_(Attributes.f_22284_), tough = p.m_21133_(Attributes.f_22285_);
        float facing = loss(game, p, 10F);
        p.m_146922_(0F); // south
        game.tick(1);
        assertEquals(armour + TaisuiEvents.SET_ARMOR, p.m_21133_(Attributes.f_22284_), 1e-6);
        assertEquals(tough + TaisuiEvents.SET_TOUGHNESS, p.m_21133_(Attributes.f_22285_), 1e-6);
        // Checked as an absolute value, so the player's knockback resistance is expected to be 0
        // without the set.
        assertEquals(TaisuiEvents.SET_KNOCKBACK, p.m_21133_(Attributes.f_22278_), 1e-6);
        // Strictly less than the facing loss scaled by the resistance share, so the resistance and
        // the extra armour must both act.
        assertTrue(loss(game, p, 10F) < facing * (1 - TaisuiEvents.SET_RESISTANCE));

        // the chestplate, worn over a relog, has halved the effect once and does not halve it again
        int left = p.m_21124_(MobEffects.f_19613_).m_19557_();
        game.stop();
        game = TestWorlds.boot(dir);
        // One tick after the reboot lets the worn chestplate act on the reloaded player before the
        // effect is read.
        game.tick(1);
        assertTrue(game.player().m_21124_(MobEffects.f_19613_).m_19557_() > left - 10, "" + left);
        game.stop();
    }
}
