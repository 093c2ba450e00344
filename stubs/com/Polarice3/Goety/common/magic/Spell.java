// Stand-in for Goety's Spell (not the real mod): a spell's costs, timings, conditions and effect, as the wand's cast flow uses them.
package com.Polarice3.Goety.common.magic;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.items.magic.DarkWand;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public abstract class Spell {
    public int defaultSoulCost() {
        return 0;
    }

    public int defaultCastDuration() {
        return 0;
    }

    public int defaultSpellCooldown() {
        return 0;
    }

    /** A channelled spell: after its cast-up it pulses every {@link #Cooldown()} ticks, up to {@link #shotsNumber()} times, while use is held. */
    public boolean everCharge() {
        return false;
    }

    /** Ticks a channelled spell charges before its first pulse. */
    public int defaultCastUp() {
        return 0;
    }

    /** Ticks between a channelled spell's pulses. */
    public int Cooldown() {
        return 1;
    }

    /** Most pulses one hold of a channelled spell gives. */
    public int shotsNumber() {
        return 1;
    }

    /** Soul energy per cast (per pulse for a channelled spell). */
    public int soulCost(LivingEntity caster, ItemStack wand) {
        return defaultSoulCost();
    }

    /** Ticks of use before the spell goes off (the cast-up of a channelled spell). */
    public int castDuration(LivingEntity caster, ItemStack wand) {
        return everCharge() ? defaultCastUp() : defaultCastDuration();
    }

    public int spellCooldown(LivingEntity caster) {
        return defaultSpellCooldown();
    }

    public SpellType getSpellType() {
        return SpellType.NONE;
    }

    /** Enchantments on the focus or staff that count toward this spell's stats. */
    public List<Enchantment> acceptedEnchantments() {
        return List.of();
    }

    /** Whether the wand suits this spell: a spell of no school takes any wand, others need a wand of their school. */
    public boolean rightStaff(ItemStack wand) {
        if (!(wand.m_41720_() instanceof DarkWand darkWand)) return false;
        SpellType type = getSpellType();
        if (type == SpellType.NONE || darkWand.getSpellType() == type) return true;
        List<SpellType> types = darkWand.getSpellTypes();
        return types != null && types.contains(type);
    }

    public boolean conditionsMet(ServerLevel worldIn, LivingEntity caster) {
        return true;
    }

    public boolean conditionsMet(ServerLevel worldIn, LivingEntity caster, SpellStat spellStat) {
        return conditionsMet(worldIn, caster);
    }

    public abstract void SpellResult(ServerLevel worldIn, LivingEntity caster, ItemStack staff, SpellStat spellStat);

    /** The stats of a cast: each accepted enchantment's level on the focus plus on the staff. */
    public SpellStat getStats(LivingEntity caster, ItemStack wand) {
        ItemStack focus = DarkWand.getFocus(wand);
        return new SpellStat(level(ModEnchantments.POTENCY.get(), focus, wand), level(ModEnchantments.DURATION.get(), focus, wand),
                level(ModEnchantments.RANGE.get(), focus, wand), level(ModEnchantments.RADIUS.get(), focus, wand));
    }

    private int level(Enchantment enchantment, ItemStack focus, ItemStack wand) {
        if (!acceptedEnchantments().contains(enchantment)) return 0;
        return EnchantmentHelper.m_44843_(enchantment, focus) + EnchantmentHelper.m_44843_(enchantment, wand);
    }

    public void playSound(ServerLevel worldIn, LivingEntity caster, SoundEvent sound) {
        worldIn.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(), sound, SoundSource.PLAYERS, 1.0F, 1.0F);
    }
}
