package com.example.goetyastrology.taisui;

import com.example.goetyastrology.ModEffects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "goety_astrology")
public class TaisuiEvents {

    static final float VIGOR_BONUS = 0.6f;          // your next swing hits 60% harder
    static final float HIDE_REDUCTION = 0.5f;       // your next hit taken deals half its damage
    static final float BACKLASH_PER_LEVEL = 0.25f;  // each Backlash level makes incoming damage 25% worse

    static final int BACKLASH_DURATION = 24000;     // one in-game day

    /**
     * Fixed ids let applyModifier find its own modifier on later ticks. Under a new id, a modifier
     * added with the old one is never looked up again.
     */
    private static final UUID ARMOR_UUID = UUID.fromString("2f7d1a40-6b93-4c58-9e21-7a3c5d8e0b41");
    private static final UUID TOUGHNESS_UUID = UUID.fromString("3a8e2b51-7ca4-4d69-af32-8b4d6e9f1c52");
    private static final UUID KNOCKBACK_UUID = UUID.fromString("4b9f3c62-8db5-4e7a-b043-9c5e7f0a2d63");
    static final double SET_ARMOR = 20.0;
    static final double SET_TOUGHNESS = 12.0;
    static final double SET_KNOCKBACK = 0.4;
    // damage reduction of the full set while not facing the Taisui
    static final float SET_RESISTANCE = 0.45f;
    // damage reduction of each worn piece against its own damage type
    static final float PIECE_RESISTANCE = 0.25f;

    /**
     * Keeps each server level's Taisui direction up to date.
     */
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Runs once per server level at the end of each tick. The returned direction is unused
        // here.
        if (event.side == LogicalSide.SERVER && event.phase == TickEvent.Phase.END && event.level instanceof ServerLevel level) {
            TaisuiDirectionData.get(level).current(level);
        }
    }

    /**
     * While all four pieces are worn and the player does not face the Taisui,
     * the set grants +20 armor, +12 toughness and +0.4 knockback resistance as
     * attribute modifiers, removed as soon as the condition no longer holds.
     *
     * The helmet strips poison and the boots strip slowness; the chestplate
     * halves harmful effect durations.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.side != LogicalSide.SERVER || event.phase != TickEvent.Phase.END) {
            return;
        }
        Player player = event.player;
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        // Recomputed every tick, so taking off a piece or turning toward the Taisui drops all
        // three modifiers on that same tick.
        boolean protecting = TaisuiEvents.wearsFullSet(player) && !TaisuiEvents.facingTaisui(player, level);
        applyModifier(player, Attributes.f_22284_, ARMOR_UUID, "taisui_set_armor", SET_ARMOR, protecting);
        applyModifier(player, Attributes.f_22285_, TOUGHNESS_UUID, "taisui_set_toughness", SET_TOUGHNESS, protecting);
        applyModifier(player, Attributes.f_22278_, KNOCKBACK_UUID, "taisui_set_knockback", SET_KNOCKBACK, protecting);

        // Strips an effect already present when the piece goes on. onEffectApplicable blocks new
        // ones while the piece is worn.
        if (TaisuiEvents.wears(player, EquipmentSlot.HEAD)) {
            if (player.m_21023_(MobEffects.f_19614_)) {
                player.m_21195_(MobEffects.f_19614_);
            }
        }
        if (TaisuiEvents.wears(player, EquipmentSlot.FEET)) {
            if (player.m_21023_(MobEffects.f_19597_)) {
                player.m_21195_(MobEffects.f_19597_);
            }
        }

        // the chestplate halves harmful effect durations
        halveDebuffs(player);
    }

    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        MobEffect effect = event.getEffectInstance().m_19544_();
        // Mirrors the tick-time stripping, so a blocked effect never lands for even one tick.
        if (effect == MobEffects.f_19614_ && TaisuiEvents.wears(player, EquipmentSlot.HEAD)) {
            event.setResult(Event.Result.DENY);
        } else if (effect == MobEffects.f_19597_ && TaisuiEvents.wears(player, EquipmentSlot.FEET)) {
            event.setResult(Event.Result.DENY);
        }
    }

    // the harmful effects already halved per player, so each is halved once
    private static final Map<UUID, Set<MobEffect>> HALVED = new HashMap<>();

    /**
     * While the chestplate is worn, every harmful effect is halved in length,
     * once. When the chestplate comes off, the halved effects still active are
     * doubled back.
     */
    private static void halveDebuffs(Player player) {
        // One set per player UUID, shared across levels. Entries leave only on logout, on server
        // stop, or once the effect is gone.
        Set<MobEffect> halved = HALVED.computeIfAbsent(player.m_20148_(), id -> new HashSet<>());
        if (TaisuiEvents.wears(player, EquipmentSlot.CHEST)) {
            // Loops over a copy, since the player's effects are changed inside the loop.
            for (MobEffectInstance instance : new ArrayList<>(player.m_21220_())) {
                // add returns false for an effect already halved, so each effect is shortened once
                // however long the chestplate stays on.
                if (instance.m_19544_().m_19483_() == MobEffectCategory.HARMFUL && halved.add(instance.m_19544_())) {
                    player.m_147215_(TaisuiEvents.scaled(instance, 0.5), null);
                }
            }
        } else if (!halved.isEmpty()) {
            for (MobEffect effect : halved) {
                MobEffectInstance instance = player.m_21124_(effect);
                if (instance != null) {
                    // Doubling restores the remaining time, not the original. 7 ticks halve to 3
                    // and come back as 6, and time that passed while halved counts double.
                    player.m_147215_(TaisuiEvents.scaled(instance, 2.0), null);
                }
            }
            halved.clear();
        }
        // Forgets effects that have ended, so a fresh application later is halved again.
        halved.removeIf(effect -> !player.m_21023_(effect));
    }

    private static MobEffectInstance scaled(MobEffectInstance source, double factor) {
        int duration = source.m_19557_();
        if (duration > 0) {
            // Non-positive durations pass through unchanged. Positive ones never reach 0: 1 × 0.5
            // gives 0, raised to 1.
            duration = Math.max(1, (int) (duration * factor));
        }
        return new MobEffectInstance(source.m_19544_(), duration, source.m_19564_(), source.m_19571_(), source.m_19572_(), source.m_19575_());
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // The halved effects are doubled back before the player is saved, as the record of them
        // is dropped here; the chestplate halves them again, once, on the next login.
        Set<MobEffect> halved = HALVED.remove(event.getEntity().m_20148_());
        if (halved != null) {
            for (MobEffect effect : halved) {
                MobEffectInstance instance = event.getEntity().m_21124_(effect);
                if (instance != null) {
                    event.getEntity().m_147215_(TaisuiEvents.scaled(instance, 2.0), null);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        HALVED.clear();
    }

    /**
     * HIGH priority runs this before listeners at normal priority on the same event.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().f_46443_) {
            return;
        }

        // attacker with Vigor: the next hit hurts more -- one swing, then it is spent
        if (event.getSource().m_7639_() instanceof LivingEntity attacker && attacker.m_21023_(ModEffects.TAISUI_VIGOR.get())) {
            // Written back through setAmount before amount is read below, so every later factor
            // applies on top of it: 10 becomes 16.
            event.setAmount(event.getAmount() * (1.0f + VIGOR_BONUS));
            attacker.m_21195_(ModEffects.TAISUI_VIGOR.get());
            onChargeSpent(attacker);
        }

        float amount = event.getAmount();

        // read before Hide is spent, so the Backlash that spending it brings starts with the next hit
        MobEffectInstance backlash = victim.m_21124_(ModEffects.TAISUI_BACKLASH.get());

        // victim with Hide: this hit hurts half as much -- then it is spent
        if (victim.m_21023_(ModEffects.TAISUI_HIDE.get())) {
            // Continuing the example, 16 × 0.5 = 8.
            amount *= (1.0f - HIDE_REDUCTION);
            victim.m_21195_(ModEffects.TAISUI_HIDE.get());
            onChargeSpent(victim);
        }

        // victim with Backlash: incoming damage grows with each level
        if (backlash != null) {
            amount *= (1.0f + BACKLASH_PER_LEVEL * (backlash.m_19564_() + 1));
        }

        // wearing the armor: per-piece resistance, plus the full set's resistance
        // while not facing the Taisui
        if (victim instanceof Player player && player.m_9236_() instanceof ServerLevel level) {
            // Factors multiply: piece 0.75 times set 0.55 is 0.4125, so 10 becomes 4.125.
            amount *= (1.0f - TaisuiEvents.pieceResistance(player, event.getSource()));
            if (TaisuiEvents.wearsFullSet(player) && !TaisuiEvents.facingTaisui(player, level)) {
                amount *= (1.0f - TaisuiEvents.SET_RESISTANCE);
            }
        }

        event.setAmount(amount);
    }

    /** Each worn piece resists one damage type. */
    private static float pieceResistance(Player player, DamageSource source) {
        // The first matching piece wins, so at most one 0.25 applies even when a source carries
        // several of these tags.
        if (TaisuiEvents.wears(player, EquipmentSlot.HEAD) && source.m_269533_(DamageTypeTags.f_268731_)) {
            return TaisuiEvents.PIECE_RESISTANCE;
        }
        if (TaisuiEvents.wears(player, EquipmentSlot.CHEST) && source.m_269533_(DamageTypeTags.f_268415_)) {
            return TaisuiEvents.PIECE_RESISTANCE;
        }
        if (TaisuiEvents.wears(player, EquipmentSlot.LEGS) && source.m_269533_(DamageTypeTags.f_268745_)) {
            return TaisuiEvents.PIECE_RESISTANCE;
        }
        if (TaisuiEvents.wears(player, EquipmentSlot.FEET) && source.m_269533_(DamageTypeTags.f_268549_)) {
            return TaisuiEvents.PIECE_RESISTANCE;
        }
        return 0;
    }

    /**
     * Once no charge remains, adds Backlash or stacks it onto an existing one
     * (longer and one level higher) and tells a player.
     */
    private static void onChargeSpent(LivingEntity living) {
        // Eating flesh gives both charges, so Backlash follows only once both are spent. Only
        // onLivingHurt calls this, so charges that simply expire give no Backlash.
        if (living.m_21023_(ModEffects.TAISUI_VIGOR.get()) || living.m_21023_(ModEffects.TAISUI_HIDE.get())) {
            return; // another charge is still active
        }
        MobEffectInstance existing = living.m_21124_(ModEffects.TAISUI_BACKLASH.get());
        int duration = BACKLASH_DURATION;
        int amplifier = 0;
        if (existing != null) {
            // Stacks onto the existing effect: 10000 ticks left plus 24000 gives 34000, and
            // amplifier 0 becomes 1.
            duration += existing.m_19557_();
            amplifier = existing.m_19564_() + 1;
        }
        living.m_7292_(new MobEffectInstance(ModEffects.TAISUI_BACKLASH.get(), duration, amplifier, false, true, true));
        if (living instanceof Player player) {
            player.m_5661_(Component.m_237115_("info.goety_astrology.taisui_flesh.spent"), true);
        }
    }

    private static boolean wearsFullSet(Player player) {
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            if (!TaisuiEvents.wears(player, slot)) {
                return false;
            }
        }
        return true;
    }

    private static boolean wears(Player player, EquipmentSlot slot) {
        return player.m_6844_(slot).m_41720_() instanceof TaisuiArmorItem;
    }

    private static boolean facingTaisui(Player player, ServerLevel level) {
        Direction taisui = TaisuiDirectionData.get(level).current(level);
        // Exact match with one direction; every other direction counts as not facing.
        return player.m_6350_() == taisui;
    }

    /** Add the modifier while wanted, remove it while not -- every tick, idempotently, so it can never get stuck. */
    private static void applyModifier(Player player, Attribute attribute, UUID id, String name, double amount, boolean wanted) {
        AttributeInstance instance = player.m_21051_(attribute);
        // An entity without this attribute gets nothing added or removed.
        if (instance == null) {
            return;
        }
        AttributeModifier present = instance.m_22111_(id);
        if (wanted && present == null) {
            instance.m_22118_(new AttributeModifier(id, name, amount, AttributeModifier.Operation.ADDITION));
        } else if (!wanted && present != null) {
            instance.m_22120_(id);
        }
    }

}
