/*
 * Builds one Forge config spec in the static block, holding the damage-type namespace list and the
 * per-hit cap under a "black_hole" section. Callers read values through the two static getters.
 * The namespace list is copied lazily into a cached set on first use. The mod-bus load and reload
 * handlers clear that cache, so the next call rebuilds it from the current config values.
 */
package com.example.goetyastrology;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Config settings for the Black Hole Focus: which mods' damage types it uses
 * and the cap on a single hit.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class AstrologyConfig {
    /**
     * Used as the list's default value when the config file does not supply one.
     */
    private static final List<String> DEFAULT_NAMESPACES = List.of(
            "minecraft", "goety", "goety_astrology", "goety_revelation", "revelationfix",
            "irons_spellbooks", "twilightforest", "tetra", "malum",
            "botania", "ars_nouveau", "wizards_reborn", "apotheosis", "celestial_artifacts",
            "enigmaticlegacy", "moonstone");

    public static final ForgeConfigSpec SPEC;

    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> BLACK_HOLE_NAMESPACES;
    private static final ForgeConfigSpec.DoubleValue BLACK_HOLE_HIT_CAP;

    /** The namespace list as a set, rebuilt after the config loads or reloads. */
    private static volatile Set<String> namespaceCache;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Every value defined until the matching pop below is placed under the "black_hole" path,
        // so push and pop must stay paired.
        builder.comment("Black Hole Focus (黑洞聚晶)").push("black_hole");

        // The element validator only accepts entries that are Strings.
        BLACK_HOLE_NAMESPACES = builder
                .comment(
                        "Mod ids whose damage types the black hole grinds with.",
                        "Every damage type used is a full damage event, so anything listed here has its",
                        "on-hit handlers, damage counters and procs run ten times a second per victim.",
                        "Only add mods you are willing to have the hole drive that hard.",
                        "A mod that is not listed contributes nothing; a name that matches no installed",
                        "mod is simply ignored, so a wrong entry costs nothing but the type it meant.")
                .defineList("damageTypeNamespaces", DEFAULT_NAMESPACES, entry -> entry instanceof String);

        // Default 999, allowed range 0 to 1,000,000; the getter returns the value as stored.
        BLACK_HOLE_HIT_CAP = builder
                .comment(
                        "Ceiling on a single hit of the barrage, before armour and resistances.",
                        "One barrage deals one hit per damage type, each worth 3, so this is a backstop",
                        "rather than a throttle: nothing normally comes near it. It is here so no future",
                        "scaling, and nothing another mod does to the figure, can put out an unbounded hit.",
                        "0 disables it.")
                .defineInRange("perHitDamageCap", 999.0D, 0.0D, 1.0E6D);

        builder.pop();
        SPEC = builder.build();
    }

    private AstrologyConfig() {
    }

    /** Mod ids the black hole is allowed to grind with. */
    public static Set<String> blackHoleNamespaces() {
        // Reads the volatile field once, so the null check and the return use the same reference
        // even if a reload clears the field in between.
        Set<String> set = namespaceCache;
        if (set == null) {
            // Copying into a HashSet turns repeated membership tests into hash lookups and
            // collapses any duplicate entries in the list.
            set = new HashSet<>(BLACK_HOLE_NAMESPACES.get());
            namespaceCache = set;
        }
        return set;
    }

    /** The most any one hit can do; 0 turns the cap off. */
    public static double blackHolePerHitCap() {
        // Read from the spec on every call, so a reloaded value takes effect at once without any
        // cache.
        return BLACK_HOLE_HIT_CAP.get();
    }

    @SubscribeEvent
    public static void onLoad(ModConfigEvent.Loading event) {
        // Setting the cache to null makes the next blackHoleNamespaces call rebuild the set from
        // the freshly loaded list.
        namespaceCache = null;
    }

    @SubscribeEvent
    public static void onReload(ModConfigEvent.Reloading event) {
        namespaceCache = null;
    }
}
