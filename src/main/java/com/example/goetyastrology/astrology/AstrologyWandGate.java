package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.utils.WandUtil;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * The staff requirement every spell here shares, kept in one place.
 *
 * The refusal is shown to the player alone, on the action bar, in the spells' own colour.
 */
final class AstrologyWandGate {

    private static final String REFUSAL_KEY = "spell.goety_astrology.stars_refuse";

    private AstrologyWandGate() {
    }

    /**
     * True when the caster's wand is one the spell accepts. Otherwise the spell is
     * refused, and a player is told why.
     */
    static boolean allows(Spell spell, LivingEntity caster) {
        // The spell alone decides which wand counts as right.
        if (spell.rightStaff(WandUtil.findWand(caster))) {
            return true;
        }

        // Non-player casters are refused without a message.
        if (caster instanceof Player player) {
            player.m_5661_(Component.m_237115_(REFUSAL_KEY)
                    .m_130940_(ChatFormatting.LIGHT_PURPLE), true);
        }
        return false;
    }
}
