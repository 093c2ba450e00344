package com.example.goetyastrology;

import com.example.goetyastrology.astrology.SwordWaveEntity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Tyr's Edge — a sword that fires a {@link SwordWaveEntity} along the
 * wielder's look vector on right-click, then goes on cooldown.
 *
 * <p>Wave damage is the wielder's melee attack damage times
 * {@link #WAVE_SHARE}, plus the stack's enchantment damage bonus.
 */
public class TyrEdgeItem extends SwordItem {
    /** Wave cooldown in ticks (1.5 s). */
    private static final int WAVE_COOLDOWN = 30;

    /** Fraction of the wielder's melee damage applied to each wave. */
    private static final float WAVE_SHARE = 0.8f;

    /** Wave launch speed. */
    private static final float WAVE_SPEED = 0.95f;

    /** Distance from the wielder's eye the wave spawns at, so it doesn't
     * start inside the player's hitbox. */
    private static final double WAVE_REACH = 1.6;

    /** Vertical drop of the spawn point below the eye line. */
    private static final double WAVE_DROP = 0.25;

    /** Attack damage and speed modifiers passed to {@link SwordItem}. */
    private static final int ATTACK_DAMAGE = 5;
    /**
     * With the player's base attack speed of 4.0, -2.4 gives 1.6 attacks per second.
     */
    private static final float ATTACK_SPEED = -2.4f;

    /** Minimum Sweeping Edge level reported for this item. */
    private static final int SWEEP_LEVEL = 3;

    public TyrEdgeItem(Tier tier, Item.Properties properties) {
        super(tier, ATTACK_DAMAGE, ATTACK_SPEED, properties);
    }

    /**
     * Reports Sweeping Edge at no less than {@link #SWEEP_LEVEL}; a higher real
     * level is kept via {@code Math.max}. Other enchantments are unchanged.
     */
    @Override
    public int getEnchantmentLevel(ItemStack stack, Enchantment enchantment) {
        int actual = super.getEnchantmentLevel(stack, enchantment);
        // Only callers going through getEnchantmentLevel see the raised level; the stack's stored
        // enchantments are left unchanged.
        if (enchantment == Enchantments.f_44983_) {
            return Math.max(actual, SWEEP_LEVEL);
        }
        return actual;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Pass while the item is on cooldown.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19098_(stack);
        }
        // Set before the side check, so both sides start the 30-tick cooldown and a repeat use
        // inside that window returns early.
        player.m_36335_().m_41524_(this, WAVE_COOLDOWN);
        player.m_21011_(hand, true);

        // Swing sound on the cast.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12317_, SoundSource.PLAYERS, 1.4f, 0.7f);

        // The wave spawn and the durability cost happen only in this branch; the sound above plays
        // outside it.
        if (!level.f_46443_) {
            Vec3 look = player.m_20154_();
            // Spawn slightly forward of and below the eye line.
            Vec3 spawnPos = player.m_146892_()
                    .m_82549_(look.m_82490_(WAVE_REACH))
                    .m_82492_(0.0, WAVE_DROP, 0.0);

            SwordWaveEntity wave = new SwordWaveEntity(ModEntityTypes.SWORD_WAVE.get(), level);
            wave.m_5602_(player);
            wave.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_,
                    player.m_146908_(), player.m_146909_());
            // Launch along the look vector with no inaccuracy.
            wave.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, WAVE_SPEED, 0.0f);
            wave.setDamage(waveDamage(player, stack));

            level.m_7967_(wave);
            stack.m_41622_(1, player, holder -> holder.m_21190_(hand));
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /**
     * Wave damage = the player's attack damage attribute scaled by
     * {@link #WAVE_SHARE}, plus the stack's enchantment damage bonus.
     */
    private static float waveDamage(Player player, ItemStack stack) {
        double baseMelee = player.m_21133_(Attributes.f_22281_);
        // The attribute reflects main-hand modifiers, so when the sword is in the off hand the
        // share follows the main-hand item. Example: an attribute of 10 gives 8.0, and Sharpness V
        // adds 3.0, for 11.0.
        float shareOfMelee = (float) (baseMelee * WAVE_SHARE);
        // Enchantment damage bonus against an undefined mob type, added in full.
        float sharpness = EnchantmentHelper.m_44833_(stack, MobType.f_21640_);
        return shareOfMelee + sharpness;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("item.goety_astrology.tyr_edge.info")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.goety_astrology.tyr_edge.sweep")
                .m_130940_(ChatFormatting.GRAY));
    }
}
