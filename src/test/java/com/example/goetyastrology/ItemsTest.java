/*
 * Checks item behaviour that needs a running game: the Astrology scroll granting Goety research
 * and changing its tooltip, the moon phase dial's chat and action-bar readings, and the brewing
 * chain from awkward potion to Moon Sap and Potion of Lunacy along with the effects of drinking
 * them. The tooltip helper renders a stack for the client's player and returns each line as plain
 * text.
 */
package com.example.goetyastrology;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.Polarice3.Goety.utils.SEHelper;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.fml.loading.StandInGame;
import net.minecraftforge.registries.ForgeRegistries;

class ItemsTest {
    static List<String> tooltip(StandInGame game, ItemStack stack) {
        // Rendered for the client-side player, so the lines reflect what that client knows of its
        // research.
        return stack.m_41651_(game.client().f_91074_, TooltipFlag.f_256752_).stream().map(Component::getString).toList();
    }

    @Test
    void astrologyScrollTeachesResearchAndItsTooltipTells(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerPlayer p = game.player();
        ItemStack scroll = new ItemStack(ModItems.ASTROLOGY_SCROLL.get());
        assertTrue(tooltip(game, scroll).containsAll(List.of("Teaches the secrets of Astrology.", "Use to learn")));
        p.m_21008_(InteractionHand.MAIN_HAND, scroll);
        p.useItem(InteractionHand.MAIN_HAND);
        assertTrue(SEHelper.hasResearch(p, ModResearch.ASTROLOGY));
        // The single scroll is used up.
        assertTrue(p.m_21205_().m_41619_());
        // One tick lets the learned research reach the client before the tooltip is read again.
        game.tick(1);
        assertTrue(tooltip(game, new ItemStack(ModItems.ASTROLOGY_SCROLL.get())).contains("Already learned"));
        game.stop();
    }

    @Test
    void moonPhaseDialTellsThePhase(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerPlayer p = game.player();
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MOON_PHASE_DIAL.get()));
        p.useItem(InteractionHand.MAIN_HAND);
        // Day 4 at 18000: day 0 read Full Moon and day 4 reads New Moon, matching the vanilla
        // eight-day cycle in which phase 4 is the new moon.
        game.overworld().m_8615_(4 * 24000L + 18000L);
        p.useItem(InteractionHand.MAIN_HAND);
        List<net.minecraft.world.entity.player.Player.Message> m = game.newMessages();
        assertEquals(List.of("Full Moon", "New Moon"), m.stream().map(x -> x.text().getString()).toList());
        // The second reading goes to the action bar.
        assertTrue(m.get(1).actionBar());
        game.stop();
    }

    @Test
    void moonPotionsBrewAndDrink(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        ServerPlayer p = game.player();
        ItemStack awkward = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43602_);
        // Awkward potion plus the moonflower nectar bottle gives Crude Moon Sap; Moon Sap plus
        // Goety's void bottle gives the Potion of Lunacy.
        ItemStack sap = BrewingRecipeRegistry.getOutput(awkward, new ItemStack(ModItems.MOONFLOWER_NECTAR_BOTTLE.get()));
        assertEquals("Crude Moon Sap", sap.m_41786_().getString());
        ItemStack voidBottle = new ItemStack(ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("goety", "void_bottle")));
        ItemStack lunatical = BrewingRecipeRegistry.getOutput(sap, voidBottle);
        assertEquals("Potion of Lunacy", lunatical.m_41786_().getString());
        assertEquals(ModPotions.LUNATICAL_POTION.get(),
                PotionUtils.m_43579_(BrewingRecipeRegistry.getOutput(awkward, new ItemStack(ModItems.LUNACY.get()))));
        // The void bottle has no recipe on a plain awkward potion, so the output is empty; only
        // Moon Sap accepts it.
        assertTrue(BrewingRecipeRegistry.getOutput(awkward, voidBottle).m_41619_());

        p.m_21008_(InteractionHand.MAIN_HAND, lunatical);
        p.useItem(InteractionHand.MAIN_HAND);
        // Thirty-two ticks cover the drink; after it about one tick of the effect has run, hence
        // 3599 with a tolerance of one.
        game.tick(32);
        assertEquals(3600 - 1, p.m_21124_(ModEffects.LUNATICAL.get()).m_19557_(), 1);
        assertSame(Items.f_42590_, p.m_21205_().m_41720_());
        p.m_21008_(InteractionHand.MAIN_HAND, sap);
        p.useItem(InteractionHand.MAIN_HAND);
        game.tick(32);
        // Drinking Moon Sap leaves Hallucination Addiction.
        assertTrue(p.m_21023_(ModEffects.HALLUCINATION_ADDICTION.get()));
        game.stop();
    }
}
