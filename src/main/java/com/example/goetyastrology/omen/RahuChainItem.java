/*
 * Each tick of a worn chain does nothing unless the wearer is a server-side player and the level's
 * game time is a multiple of INTERVAL. On such a tick, a player without the effect receives it,
 * and a player who already has it triggers unleash. Unleash calls IllagerAssault.spawnSquad twice.
 * It then summons wights, claims every unowned wight near the player, plays a sound if any raider
 * appeared, and sends the hunt message.
 */
package com.example.goetyastrology.omen;

import com.Polarice3.Goety.common.entities.hostile.Wight;
import com.Polarice3.Goety.common.events.WightSpawner;
import com.example.goetyastrology.AstrologyCurios;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * Rāhu's Chain: a curio that keeps its wearer under an omen effect and, once the omen is
 * already present, sends raider squads and hostile wights after them.
 */
public class RahuChainItem extends Item implements ICurioItem {
    /**
     * Checked against the level's game time rather than a counter kept per stack, so every chain
     * in a level fires on the same ticks.
     */
    private static final int INTERVAL = 1200; // once a minute
    private static final int OMEN_AMPLIFIER = 4; // level V
    /**
     * 120000 ticks is 100 times INTERVAL, so the effect stays on across many checks; it is only
     * re-applied once it is gone.
     */
    private static final int OMEN_DURATION = 120000;
    private static final int SQUADS = 2; // raider squads per unleash
    private static final int WIGHTS = 2; // wights summoned per unleash
    private static final int WIGHT_POWER = 100;

    public RahuChainItem() {
        super(new Properties().m_41487_(1).m_41486_());
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    /** Defers to {@link AstrologyCurios#alone} for whether it may be worn. */
    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        return AstrologyCurios.alone(slotContext, stack);
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        LivingEntity wearer = slotContext.entity();
        // Client-side copies and non-player wearers are skipped, since spawning needs a
        // ServerLevel and a ServerPlayer.
        if (!(wearer instanceof ServerPlayer player) || !(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        if (level.m_46467_() % INTERVAL != 0) {
            return;
        }

        // The first qualifying tick only applies the effect, and the hunt starts on the next one.
        // If the effect is removed, the cycle starts again with a tick that only re-applies it.
        if (player.m_21023_(MobEffects.f_19594_)) {
            unleash(level, player);
        } else {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19594_, OMEN_DURATION, OMEN_AMPLIFIER, false, false, true));
            player.m_5661_(Component.m_237115_("info.goety_astrology.rahu_chain.omen"), true);
        }
    }

    /** Spawns the raider squads and wights, all turned on the wearer. */
    private static void unleash(ServerLevel level, ServerPlayer player) {
        int raiders = 0;
        for (int i = 0; i < SQUADS; i++) {
            // Each squad stops at IllagerAssault's limit of 16, so this total is at most 32.
            raiders += IllagerAssault.spawnSquad(level, player);
        }
        for (int i = 0; i < WIGHTS; i++) {
            // A wight is only claimed when the summon reports success. Each claim sweeps all
            // unowned wights in range, so wights already nearby are turned on the player too.
            if (WightSpawner.summonWight(level, player, WIGHT_POWER)) {
                claimWight(level, player);
            }
        }

        // The sound depends on raiders having appeared, but the hunt message below is always sent.
        if (raiders > 0) {
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12355_.m_203334_(), SoundSource.HOSTILE, 8.0F, 0.8F);
        }
        player.m_5661_(Component.m_237115_("info.goety_astrology.rahu_chain.hunt"), true);
    }

    /** Turns every unowned wight near the player hostile and sets it on the player. */
    private static void claimWight(ServerLevel level, ServerPlayer player) {
        // Wights with a true owner are left alone, and only those within 48 blocks around the
        // player's bounding box are affected.
        for (Wight wight : level.m_6443_(Wight.class, player.m_20191_().m_82400_(48.0),
                w -> w.getTrueOwner() == null)) {
            wight.setHostile(true);
            wight.m_6710_(player);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("info.goety_astrology.rahu_chain.gift").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("info.goety_astrology.rahu_chain.price").m_130940_(ChatFormatting.DARK_RED));
    }
}
