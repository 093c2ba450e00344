/*
 * Opens a chest-style menu for a player caster over the container that StarVaultData returns for
 * the server, and names Deneb as the sighting the spell requires. Costs are low, the cooldown is
 * zero and no enchantments are accepted, so the spell stats play no part in the result.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public class DenebSpell extends AstrologySpell {
    @Override
    public int defaultSoulCost() {
        return 10;
    }

    @Override
    public int defaultCastDuration() {
        return 10;
    }

    @Override
    public int defaultSpellCooldown() {
        return 0;
    }


    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of();
    }

    @Override
    public void SpellResult(ServerLevel world, LivingEntity caster, ItemStack staff, SpellStat stats) {
        // Only a ServerPlayer can have a menu opened for it, so any other caster gets neither the
        // menu nor the cast sound.
        if (caster instanceof ServerPlayer serverPlayer){
            StarVaultData data = StarVaultData.get(world.m_7654_());
            // The menu wraps the container from data.container() and takes its title from a
            // translation key.
            serverPlayer.m_5893_(new SimpleMenuProvider((id, inv, player) ->
                    ChestMenu.m_39237_(id, inv, data.container()),
                    Component.m_237115_("container.goety_astrology.deneb_vault")));
            playSound(world, caster, ModSounds.CAST_SPELL.get());
        }
    }

    @Override
    @Nullable
    protected CelestialBody requiredSighting() {
        return CelestialBody.DENEB;
    }
}
