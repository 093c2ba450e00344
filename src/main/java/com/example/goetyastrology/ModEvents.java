package com.example.goetyastrology;

import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.Polarice3.Goety.utils.CuriosFinder;
import com.example.goetyastrology.astrology.CelestialConfuser;
import com.example.goetyastrology.astrology.ModDamageTypes;
import com.example.goetyastrology.astrology.MoonBomber;
import com.example.goetyastrology.celestial.LunaticMoon;
import com.example.goetyastrology.eclipse.Eclipse;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.BonemealEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "goety_astrology")
public class ModEvents {

    /** Halo aura radius (blocks) around a halo wearer. */
    private static final double HALO_AURA_RADIUS = 5.0D;
    /** Lunatical duration (ticks, ~20s) applied on each refresh. */
    private static final int LUNATICAL_DURATION = 20 * 20;
    /** Lunatical is refreshed once its remaining duration is below this many ticks. */
    private static final int LUNATICAL_REFRESH_BELOW = 60;
    /** Lunatical amplifier given to the halo wearer (level V vs the aura's level II). */
    private static final int SELF_AMPLIFIER = 4;
    private static final int AURA_AMPLIFIER = 1;

    /** Base chance that a Moon Bomber or Celestial Confuser drops a falling star shard. */
    private static final float SHARD_DROP_CHANCE = 0.03f;
    /** Falling star shard chance while an eclipse is active. */
    private static final float ECLIPSE_SHARD_DROP_CHANCE = 0.18f;
    /** Each looting level adds two percentage points to the shard drop chance. */
    private static final float SHARD_LOOTING_BONUS = 0.02f;

    /** Chance that a player kill during an eclipse or lunatic moon drops the event's music disc. */
    private static final float EVENT_RECORD_CHANCE = 0.001f;

    /** Moonflower chance when the moonflower fertilizer is used. */
    private static final float FERTILIZER_MOONFLOWER_CHANCE = 0.2f;

    /**
     * Adds descriptive lines to the tooltip of the spyglass and of potions carrying
     * astrology effects.
     */
    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        if (event.getItemStack().m_150930_(Items.f_151059_)) {
            event.getToolTip().add(Component.m_237115_("info.goety_astrology.spyglass.naked_eye")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
        for (MobEffectInstance effect : PotionUtils.m_43547_(event.getItemStack())) {
            if (effect.m_19544_() == ModEffects.HALLUCINATION_ADDICTION.get()) {
                event.getToolTip().add(Component.m_237115_("info.goety_astrology.crude_moon_sap.dizzy")
                        .m_130940_(ChatFormatting.RED));
                // Only the first matching effect adds lines. A potion carrying both effects shows
                // whichever the stack lists first.
                return;
            }
            if (effect.m_19544_() == ModEffects.LUNATICAL.get()) {
                // The amplifier is zero-based. Amplifier 1 gives level 2, which shows 50% more
                // damage dealt and 100% more taken, the same per-level 25% and 50% used in
                // onLivingHurt.
                int level = effect.m_19564_() + 1;
                event.getToolTip().add(Component.m_237110_("info.goety_astrology.lunatical.damage_dealt",
                        25 * level).m_130940_(ChatFormatting.BLUE));
                event.getToolTip().add(Component.m_237110_("info.goety_astrology.lunatical.damage_taken",
                        50 * level).m_130940_(ChatFormatting.RED));
                return;
            }
        }
    }

    /**
     * Bone meal on grass at night may grow a moonflower nearby. The moonflower fertilizer
     * uses a fixed chance, otherwise the moon phase decides; a player with Lunatical II or
     * higher always succeeds.
     */
    @SubscribeEvent
    public static void onBonemeal(BonemealEvent event) {
        Level level = event.getLevel();
        // Server side only, on one specific block, and only at night. Any other bone meal use
        // falls through untouched.
        if (level.f_46443_ || !event.getBlock().m_60713_(Blocks.f_50440_) || !level.m_46462_()) {
            return;
        }

        Player player = event.getEntity();
        if (player == null) {
            return;
        }

        float chance = event.getStack().m_150930_(ModItems.MOONFLOWER_FERTILIZER.get())
                ? FERTILIZER_MOONFLOWER_CHANCE : MoonPhases.moonflowerChance(level);
        MobEffectInstance lunatical = player.m_21124_(ModEffects.LUNATICAL.get());
        // Amplifier 1 or higher means Lunatical II or above. That skips the roll and the
        // zero-chance check entirely.
        boolean guaranteed = lunatical != null && lunatical.m_19564_() + 1 >= 2;
        // The roll is in [0, 1), so a chance of 0.2 succeeds one time in five. A chance of zero or
        // below never succeeds.
        if (!guaranteed && (chance <= 0.0f || level.m_213780_().m_188501_() >= chance)) {
            return;
        }

        plantMoonflower(level, event.getPos());
    }

    /** Places a moonflower on the first suitable air block among up to 32 random spots around the origin. */
    private static void plantMoonflower(Level level, BlockPos origin) {
        BlockState flower = ModBlocks.MOONFLOWER.get().m_49966_();
        for (int i = 0; i < 32; i++) {
            // X and Z offsets span -3..3 and Y spans -1..1 before the final step. If all 32 tries
            // fail, nothing is placed and the bone meal is still used.
            BlockPos pos = origin.m_7918_(
                    level.m_213780_().m_188503_(7) - 3,
                    level.m_213780_().m_188503_(3) - 1,
                    level.m_213780_().m_188503_(7) - 3).m_7494_();
            if (level.m_8055_(pos).m_60795_() && flower.m_60710_(level, pos)) {
                level.m_7731_(pos, flower, 3);
                return;
            }
        }
    }

    /**
     * Ticks the halo skill, and once a second enforces the single-curio rule and refreshes
     * Lunatical on a Lunatic Halo wearer and on the living entities around them.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // END phase only, so the work runs once per tick rather than twice, and only on the
        // server.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) {
            return;
        }

        Player player = event.player;
        if (player instanceof ServerPlayer serverPlayer) {
            HaloSkill.tick(serverPlayer);
        }

        // The player's tick counter has to be a multiple of 20, so the rest runs once a second.
        if (player.f_19797_ % 20 != 0) {
            return;
        }

        // This runs before the halo check, so the single-curio rule applies to every player, not
        // just halo wearers.
        AstrologyCurios.enforceSingle(player);
        if (!CuriosFinder.hasCurio(player, ModItems.LUNATIC_HALO.get())) {
            return;
        }

        refreshLunatical(player, SELF_AMPLIFIER);
        // The box around the block position is grown by 5 on each side, giving an 11 by 11 by 11
        // area.
        AABB area = new AABB(player.m_20183_()).m_82400_(HALO_AURA_RADIUS);
        // The wearer is excluded so the aura's level II call can never replace the wearer's level
        // V once it drops below the refresh threshold.
        for (LivingEntity entity : player.m_9236_().m_6443_(LivingEntity.class, area, e -> e != player)) {
            refreshLunatical(entity, AURA_AMPLIFIER);
        }
    }

    public static void refreshLunatical(LivingEntity entity, int amplifier) {
        MobEffectInstance current = entity.m_21124_(ModEffects.LUNATICAL.get());
        // The effect is reapplied when it is missing, weaker than requested, or under 60 ticks.
        // Because this runs once a second, that leaves a margin of about 40 ticks before it runs
        // out. A stronger, longer effect is left alone.
        if (current == null || current.m_19564_() < amplifier || current.m_19557_() < LUNATICAL_REFRESH_BELOW) {
            entity.m_7292_(new MobEffectInstance(ModEffects.LUNATICAL.get(), LUNATICAL_DURATION, amplifier, false, false));
        }
    }

    /**
     * Applies the Lunatical damage modifiers:
     * - +50% per level of Lunatical on the victim;
     * - +25% per level of Lunatical on the attacker, cut to 10% if the victim wears the Lunatic Halo;
     * - +66% if the victim has Lunatical and the attacker wears the Lunatic Halo;
     * - +50% on direct hits by a player with the halo skill active.
     *
     * Star Servants also take +25% from magic damage and -25% from projectile or melee damage.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        // HIGHEST priority makes the scaled amount the value that later hurt handlers read. Each
        // factor multiplies the running total. Example: 10 damage, victim at amplifier 1 gives 20,
        // attacker at amplifier 0 gives 25, attacker with the halo gives 41.5.
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().f_46443_) {
            return;
        }

        float amount = event.getAmount();

        MobEffectInstance victimLunatical = victim.m_21124_(ModEffects.LUNATICAL.get());
        if (victimLunatical != null) {
            amount *= 1.0f + 0.5f * (victimLunatical.m_19564_() + 1);
        }

        Entity attacker = event.getSource().m_7639_();
        if (attacker instanceof LivingEntity livingAttacker) {
            MobEffectInstance attackerLunatical = livingAttacker.m_21124_(ModEffects.LUNATICAL.get());
            if (attackerLunatical != null) {
                amount *= 1.0f + 0.25f * (attackerLunatical.m_19564_() + 1);
                if (CuriosFinder.hasCurio(victim, ModItems.LUNATIC_HALO.get())) {
                    // This 0.1 applies to the whole running amount, including the victim's own
                    // Lunatical bonus, not just the attacker's 25% share.
                    amount *= 0.1f;
                }
            }
            if (victimLunatical != null && CuriosFinder.hasCurio(livingAttacker, ModItems.LUNATIC_HALO.get())) {
                amount *= 1.66f;
            }
        }

        if (attacker instanceof Player player) {
            // The bonus needs the player to be both of the source's entities, so thrown or shot
            // damage does not qualify.
            if (event.getSource().m_7640_() == player && HaloSkill.isActive(player)) {
                amount *= 1.5f;
            }
        }

        if (victim.m_6095_().m_204039_(ModTags.STAR_SERVANT)) {
            DamageSource source = event.getSource();
            // Magic is checked first, so damage tagged both magic and projectile gets the 1.25
            // bonus and never the 0.75 cut.
            if (source.m_269533_(ModTags.IS_MAGIC)) {
                amount *= 1.25f;
            } else if (source.m_269533_(DamageTypeTags.f_268524_) || isMelee(source)) {
                amount *= 0.75f;
            }
        }

        event.setAmount(amount);
    }

    /**
     * Treats damage dealt directly by the attacking entity itself as melee, unless it
     * carries one of the two excluded damage type tags.
     */
    private static boolean isMelee(DamageSource source) {
        // A null direct entity is never melee. The null check also keeps the equality test from
        // matching two nulls.
        return source.m_7640_() != null
                && source.m_7640_() == source.m_7639_()
                && !source.m_269533_(DamageTypeTags.f_268415_)
                && !source.m_269533_(DamageTypeTags.f_268490_);
    }

    /**
     * While the halo skill is active, a player's attack halves the target's invulnerability
     * and hurt time.
     */
    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_ || !HaloSkill.isActive(player)) {
            return;
        }
        if (event.getTarget() instanceof LivingEntity target) {
            // Integer halving, so 20 becomes 10 and 1 becomes 0.
            target.f_19802_ /= 2;
            target.f_20916_ /= 2;
        }
    }

    /**
     * Sealed Shard hits replace the vanilla attack: damage scales with the swing charge
     * (20% uncharged up to 100% fully charged), critical swings deal 1.5x, and the
     * enchantment bonus is added on top scaled by the same charge. The hit ignores the
     * target's invulnerability time and deals true-cut damage.
     */
    @SubscribeEvent
    public static void onShardAttack(AttackEntityEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_ || !player.m_21205_().m_150930_(ModItems.SEALED_SHARD.get())) {
            return;
        }
        if (!(event.getTarget() instanceof LivingEntity target)) {
            return;
        }
        // The vanilla attack is cancelled before any damage is worked out, so the only hit is the
        // one dealt below.
        event.setCanceled(true);

        float strength = player.m_36403_(0.5F);
        float damage = (float) player.m_21133_(Attributes.f_22281_);
        // Charge 0 gives 20% of attack damage, 0.5 gives 40%, and 1 gives 100%. With 10 attack, a
        // full crit deals 15, and the enchantment bonus is added after the crit factor.
        damage *= 0.2F + strength * strength * 0.8F;
        float enchantBonus = EnchantmentHelper.m_44833_(player.m_21205_(), target.m_6336_())
                * strength;
        if (isCriticalSwing(player, strength)) {
            damage *= 1.5F;
        }
        damage += enchantBonus;

        player.m_36334_();
        // The hit lands even during invulnerability. Halving in onAttackEntity also ends at zero
        // in either handler order.
        target.f_19802_ = 0;
        target.f_20916_ = 0;
        target.m_6469_(ModDamageTypes.trueCut(player.m_9236_(), player), damage);
        if (player instanceof ServerPlayer serverPlayer) ModNetwork.sendScreenCut(serverPlayer, player.m_217043_().m_188501_() * 360.0F);
    }

    /** Vanilla-style critical hit conditions, requiring a nearly full swing charge. */
    private static boolean isCriticalSwing(Player player, float strength) {
        return strength > 0.9F
                && player.f_19789_ > 0.0F
                && !player.m_20096_()
                && !player.m_6147_()
                && !player.m_20069_()
                && !player.m_21023_(MobEffects.f_19610_)
                && !player.m_20159_()
                && !player.m_20142_();
    }

    /** Notifies the halo skill when a player deals a killing blow. */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        if (event.getSource().m_7639_() instanceof Player player) {
            HaloSkill.onKill(player);
        }
    }

    /**
     * Owned servants from this mod drop no loot or experience. Both LivingDropsEvent and
     * LivingExperienceDropEvent are handled since the two are fired independently.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onServantDrops(LivingDropsEvent event) {
        // Cancelling at HIGHEST priority stops drop handlers that skip cancelled events from
        // running. onEventRecordDrop has no servant check of its own and depends on this.
        if (isOwnedServant(event.getEntity())) {
            event.getDrops().clear();
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onServantExperience(LivingExperienceDropEvent event) {
        if (isOwnedServant(event.getEntity())) {
            event.setDroppedExperience(0);
            event.setCanceled(true);
        }
    }

    public static boolean isOwnedServant(LivingEntity entity) {
        // Both conditions are needed: an Owned entity that has an owner and a type registered
        // under this mod's namespace. Unowned mobs and servants from other mods drop normally.
        if (entity instanceof Owned owned && owned.getOwnerId() != null) {
            ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
            return key != null && "goety_astrology".equals(key.m_135827_());
        }
        return false;
    }

    /**
     * Unowned Moon Bombers and Celestial Confusers may drop a falling star shard (see
     * {@link #SHARD_DROP_CHANCE}/{@link #ECLIPSE_SHARD_DROP_CHANCE}); looting raises the chance.
     */
    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        Level level = entity.m_9236_();
        if (level.f_46443_) {
            return;
        }
        if (!(entity instanceof MoonBomber) && !(entity instanceof CelestialConfuser)) {
            return;
        }
        if (isOwnedServant(entity)) {
            return;
        }

        float baseChance = Eclipse.isActive(level) ? ECLIPSE_SHARD_DROP_CHANCE : SHARD_DROP_CHANCE;
        // Each looting level adds 0.02. Looting III makes this 0.09 normally and 0.24 during an
        // eclipse.
        float chance = baseChance + SHARD_LOOTING_BONUS * event.getLootingLevel();
        if (entity.m_217043_().m_188501_() >= chance) {
            return;
        }

        event.getDrops().add(new ItemEntity(level, entity.m_20185_(), entity.m_20186_() + 0.5D, entity.m_20189_(),
                new ItemStack(ModItems.FALLING_STAR_SHARD.get())));
    }

    /**
     * A player kill has a small chance to drop the music disc of the active sky event:
     * Gnossienne No. 1 during an eclipse, Gymnopedie during a Lunatic Moon.
     */
    @SubscribeEvent
    public static void onEventRecordDrop(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        Level level = entity.m_9236_();
        if (level.f_46443_ || !(event.getSource().m_7639_() instanceof Player)) {
            return;
        }

        Item record;
        // An eclipse is checked first, so it wins if a Lunatic Moon is active at the same time.
        if (Eclipse.isActive(level)) {
            record = ModItems.MUSIC_DISC_GNOSSIENNE_1.get();
        } else if (LunaticMoon.isActive(level)) {
            record = ModItems.MUSIC_DISC_GYMNOPEDIE.get();
        } else {
            return;
        }

        // 0.001 is one kill in a thousand, rolled only after a sky event has been found.
        if (entity.m_217043_().m_188501_() >= EVENT_RECORD_CHANCE) {
            return;
        }

        event.getDrops().add(new ItemEntity(level, entity.m_20185_(), entity.m_20186_() + 0.5D, entity.m_20189_(),
                new ItemStack(record)));
    }

    /** Clears the halo skill state of a player leaving the server. */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        HaloSkill.clear(event.getEntity());
    }

    /** The ender dragon drops a Celestial Nectar on death. */
    @SubscribeEvent
    public static void onDragonDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_ || !(entity instanceof EnderDragon)) {
            return;
        }
        // The nectar is added straight to the level, not to the drop list, so looting and drop
        // cancellation do not affect it.
        entity.m_9236_().m_7967_(new ItemEntity(
                entity.m_9236_(), entity.m_20185_(), entity.m_20186_() + 0.5D, entity.m_20189_(),
                new ItemStack(ModItems.CELESTIAL_NECTAR.get())));
    }

}
