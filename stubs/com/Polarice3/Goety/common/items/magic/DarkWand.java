// Stand-in for Goety's DarkWand (not the real mod): holds a focus in its NBT and casts the focus's spell with the player's soul energy.
package com.Polarice3.Goety.common.items.magic;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.SEHelper;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class DarkWand extends Item {
    private static final String FOCUS = "Focus";
    private static final String SHOTS = "Shots";
    private final SpellType spellType;

    public DarkWand(Item.Properties properties, SpellType spellType) {
        super(properties);
        this.spellType = spellType;
    }

    public DarkWand() {
        this(wandProperties(), SpellType.NONE);
    }

    public static Item.Properties wandProperties() {
        return new Item.Properties().m_41487_(1);
    }

    public SpellType getSpellType() {
        return spellType;
    }

    public List<SpellType> getSpellTypes() {
        return List.of(spellType);
    }

    public static ItemStack getFocus(ItemStack wand) {
        CompoundTag tag = wand.m_41783_();
        return tag != null && tag.m_128441_(FOCUS) ? ItemStack.m_41712_(tag.m_128469_(FOCUS)) : ItemStack.f_41583_;
    }

    public static void setFocus(ItemStack wand, ItemStack focus) {
        if (focus.m_41619_()) {
            if (wand.m_41783_() != null) wand.m_41783_().m_128473_(FOCUS);
        } else {
            wand.m_41784_().m_128365_(FOCUS, focus.m_41739_(new CompoundTag()));
        }
    }

    @Nullable
    public static Spell getSpell(ItemStack wand) {
        return getFocus(wand).m_41720_() instanceof MagicFocus focus ? focus.getSpell() : null;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack wand = player.m_21120_(hand);
        InteractionHand otherHand = hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack other = player.m_21120_(otherHand);
        // Sneaking swaps the focus with a focus (or an empty hand) in the other hand.
        if (player.m_6047_() && (other.m_41720_() instanceof MagicFocus || other.m_41619_())) {
            ItemStack old = getFocus(wand);
            setFocus(wand, other.m_41619_() ? ItemStack.f_41583_ : other.m_41620_(1));
            if (!old.m_41619_()) {
                if (other.m_41619_()) player.m_21008_(otherHand, old);
                else player.m_150109_().m_150079_(old);
            }
            return InteractionResultHolder.m_19090_(wand);
        }
        Spell spell = getSpell(wand);
        if (spell == null || player.m_36335_().m_41519_(getFocus(wand).m_41720_())) return InteractionResultHolder.m_19100_(wand);
        if (level instanceof ServerLevel serverLevel) {
            SpellStat stat = spell.getStats(player, wand);
            if (!spell.conditionsMet(serverLevel, player, stat)) return InteractionResultHolder.m_19100_(wand);
            if (!canPay(player, spell.soulCost(player, wand))) return InteractionResultHolder.m_19100_(wand);
            if (!spell.everCharge() && spell.castDuration(player, wand) <= 0) {
                cast(serverLevel, player, wand, spell);
                return InteractionResultHolder.m_19090_(wand);
            }
        }
        wand.m_41784_().m_128405_(SHOTS, 0);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(wand);
    }

    @Override
    public void m_5929_(Level level, LivingEntity caster, ItemStack wand, int remaining) {
        Spell spell = getSpell(wand);
        if (!(level instanceof ServerLevel serverLevel) || spell == null) return;
        int used = m_8105_(wand) - remaining;
        int castUp = spell.castDuration(caster, wand);
        if (!spell.everCharge()) {
            if (used >= castUp) {
                cast(serverLevel, caster, wand, spell);
                caster.m_5810_();
            }
            return;
        }
        if (used < castUp || (used - castUp) % Math.max(1, spell.Cooldown()) != 0) return;
        int shots = wand.m_41784_().m_128451_(SHOTS);
        if (shots < spell.shotsNumber() && pay(caster, spell.soulCost(caster, wand))) {
            spell.SpellResult(serverLevel, caster, wand, spell.getStats(caster, wand));
            wand.m_41784_().m_128405_(SHOTS, ++shots);
            if (shots < spell.shotsNumber()) return;
        }
        // Out of shots or out of soul energy: the channel ends.
        if (shots > 0) startCooldown(caster, wand, spell);
        wand.m_41784_().m_128405_(SHOTS, 0);
        caster.m_5810_();
    }

    @Override
    public void m_5551_(ItemStack wand, Level level, LivingEntity caster, int timeLeft) {
        Spell spell = getSpell(wand);
        if (spell != null && spell.everCharge() && wand.m_41784_().m_128451_(SHOTS) > 0) startCooldown(caster, wand, spell);
        wand.m_41784_().m_128405_(SHOTS, 0);
    }

    /** Takes the soul cost, runs the spell and starts its cooldown; refused when the caster's soul energy is too low. */
    public static boolean cast(ServerLevel level, LivingEntity caster, ItemStack wand, Spell spell) {
        if (!pay(caster, spell.soulCost(caster, wand))) return false;
        spell.SpellResult(level, caster, wand, spell.getStats(caster, wand));
        startCooldown(caster, wand, spell);
        return true;
    }

    private static boolean canPay(LivingEntity caster, int cost) {
        if (!(caster instanceof Player player) || cost <= 0 || player.m_150110_().f_35937_ || SEHelper.getSESouls(player) >= cost) return true;
        player.m_5661_(Component.m_237115_("info.goety.focus.no_soul"), true);
        return false;
    }

    private static boolean pay(LivingEntity caster, int cost) {
        return canPay(caster, cost) && (!(caster instanceof Player player) || SEHelper.consumeSouls(player, cost));
    }

    private static void startCooldown(LivingEntity caster, ItemStack wand, Spell spell) {
        int cooldown = spell.spellCooldown(caster);
        if (caster instanceof Player player && cooldown > 0) player.m_36335_().m_41524_(getFocus(wand).m_41720_(), cooldown);
    }
}
