package com.example.goetyastrology.astrology;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * The damage types this mod owns, and helpers to build damage sources from the damage-type registry.
 */
public final class ModDamageTypes {
    private ModDamageTypes() {}

    /**
     * These keys only name entries. Each type must be present in the level's damage-type registry
     * for the helpers below to build a source.
     */
    public static final ResourceKey<DamageType> STARLIGHT = ResourceKey.m_135785_(Registries.f_268580_,
            new ResourceLocation("goety_astrology", "starlight"));

    /**
     * The registry path is sealed_shard, not true_cut; data for this type must use that path.
     */
    public static final ResourceKey<DamageType> TRUE_CUT = ResourceKey.m_135785_(Registries.f_268580_,
            new ResourceLocation("goety_astrology", "sealed_shard"));

    public static final ResourceKey<DamageType> SOLAR_FLARE = ResourceKey.m_135785_(Registries.f_268580_,
            new ResourceLocation("goety_astrology", "solar_flare"));

    public static final ResourceKey<DamageType> STELLAR_IMPACT = ResourceKey.m_135785_(Registries.f_268580_,
            new ResourceLocation("goety_astrology", "stellar_impact"));

    public static final ResourceKey<DamageType> LUNACY = ResourceKey.m_135785_(Registries.f_268580_,
            new ResourceLocation("goety_astrology", "lunacy"));

    public static final ResourceKey<DamageType> SWORD_WAVE = ResourceKey.m_135785_(Registries.f_268580_,
            new ResourceLocation("goety_astrology", "sword_wave"));

    /** The single-source form of {@link #STARLIGHT}: the caster is both direct and causing entity. */
    public static DamageSource starlight(Level level, Entity caster) {
        Holder<DamageType> type = level.m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(STARLIGHT);
        return new DamageSource(type, caster, caster);
    }

    /** The single-source form of {@link #TRUE_CUT}: the attacker is both direct and causing entity. */
    public static DamageSource trueCut(Level level, Entity attacker) {
        Holder<DamageType> type = level.m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(TRUE_CUT);
        return new DamageSource(type, attacker, attacker);
    }

    public static DamageSource solarFlare(Level level, Entity direct, Entity caster) {
        return source(level, SOLAR_FLARE, direct, caster);
    }

    public static DamageSource stellarImpact(Level level, Entity direct, Entity caster) {
        return source(level, STELLAR_IMPACT, direct, caster);
    }

    public static DamageSource swordWave(Level level, Entity direct, Entity wielder) {
        return source(level, SWORD_WAVE, direct, wielder);
    }

    public static DamageSource lunacy(Level level, Entity direct, Entity caster) {
        return source(level, LUNACY, direct, caster);
    }

    /** Builds a damage source for any damage-type key in the registry, datapack-added ones included. */
    public static DamageSource source(Level level, ResourceKey<DamageType> key, Entity direct, Entity caster) {
        Holder<DamageType> type = level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(key);
        return new DamageSource(type, direct, caster);
    }

    /** This mod's own types, put first in {@link #everyType}; an absent one simply drops out. */
    private static final List<ResourceKey<DamageType>> OURS = List.of(
            TRUE_CUT, STARLIGHT, SOLAR_FLARE, STELLAR_IMPACT, LUNACY, SWORD_WAVE);

    /**
     * Every damage type in the registry — vanilla, ours, any datapack's — as a source over one
     * direct/causal pair, this mod's own first and each key only once.
     */
    public static List<DamageSource> everyType(Level level, Entity direct, Entity caster) {
        Registry<DamageType> registry = level.m_9598_().m_175515_(Registries.f_268580_);
        // The capacity counts OURS twice when they are registered; it is only a sizing hint.
        List<DamageSource> sources = new ArrayList<>(registry.m_6566_().size() + OURS.size());
        // Our own types come first; the set keeps them from being added again from the registry.
        Set<ResourceKey<DamageType>> taken = new HashSet<>();
        // An absent key is skipped, and the set also drops a key repeated within OURS.
        for (ResourceKey<DamageType> key : OURS) registry.m_203636_(key).ifPresent(
                holder -> { if (taken.add(key)) sources.add(new DamageSource(holder, direct, caster)); });
        // Then every registry entry whose key wasn't already taken, in the registry's own
        // iteration order.
        registry.m_203611_().forEach(holder -> {
            if (taken.add(holder.m_205785_())) sources.add(new DamageSource(holder, direct, caster));
        });
        // One source per key: OURS in listed order first, then the rest.
        return sources;
    }
}
