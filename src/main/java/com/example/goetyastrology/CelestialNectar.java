/*
 * An item that, when used, adds one slot to the player's "celestial" Curios slot type, up to
 * MAX_SLOTS. The use handler looks up the Curios inventory and its stacks handler for SLOT inside
 * nested ifPresent lambdas. It records the outcome in one-element boolean arrays, because lambdas
 * can only capture effectively final locals. Those flags then choose one of three outcomes:
 * consume one item and report the new count, report that the cap is reached, or fail without a
 * message.
 */
package com.example.goetyastrology;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Celestial Nectar — grows the player's <b>Celestial</b> Curios slot type by
 * one, up to {@value #MAX_SLOTS}.
 */
public class CelestialNectar extends Item {

    /** The Curios slot type the nectar grows. */
    public static final String SLOT = "celestial";

    /** Maximum slots a player can grow to. */
    public static final int MAX_SLOTS = 4;

    public CelestialNectar() {
        super(new Item.Properties().m_41487_(16));
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        // When f_46443_ is set the held stack is returned untouched, so slot growth and shrinking
        // the stack happen only on the other branch.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19090_(held);
        }

        final boolean[] grewSlot = {false};
        final boolean[] atCap = {false};

        CuriosApi.getCuriosInventory(player).ifPresent(handler -> {
            handler.getStacksHandler(SLOT).ifPresent(stacks -> {
                // The check uses the current slot count: with 4 slots atCap is set and nothing
                // grows, while with 3 the type grows to 4.
                if (stacks.getSlots() >= MAX_SLOTS) {
                    atCap[0] = true;
                } else {
                    handler.growSlotType(SLOT, 1);
                    grewSlot[0] = true;
                }
            });
        });

        if (grewSlot[0]) {
            if (!player.m_150110_().f_35937_) {
                held.m_41774_(1);
            }
            // The count is read again after growth and clamped to MAX_SLOTS, so growing from 2
            // reports 3 of 4.
            int total = Math.min(MAX_SLOTS, currentSlots(player));
            player.m_5661_(Component.m_237110_(
                    "info.goety_astrology.celestial_nectar.added", total, MAX_SLOTS)
                    .m_130940_(ChatFormatting.LIGHT_PURPLE), true);
            return InteractionResultHolder.m_19090_(held);
        }
        // If either Curios lookup is absent, neither flag is set and the method returns the
        // m_19100_ result without any message.
        if (atCap[0]) {
            player.m_5661_(Component.m_237110_(
                    "info.goety_astrology.celestial_nectar.full", MAX_SLOTS)
                    .m_130940_(ChatFormatting.GRAY), true);
        }
        return InteractionResultHolder.m_19100_(held);
    }

    /**
     * Chains the optional lookups so that a missing inventory or slot type yields 0 instead of
     * failing.
     */
    private static int currentSlots(Player player) {
        return CuriosApi.getCuriosInventory(player).resolve()
                .flatMap(handler -> handler.getStacksHandler(SLOT))
                .map(stacks -> stacks.getSlots())
                .orElse(0);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("item.goety_astrology.celestial_nectar.description")
                .m_130940_(ChatFormatting.GRAY));
    }
}
