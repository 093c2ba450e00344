/*
 * Holds the mod's mob effects in one deferred register, which the entry point attaches to the mod
 * bus. Every entry is built by a shared helper from a registry name, a harmful or beneficial
 * category and a colour. None of the effects carries behaviour of its own, so other code checks
 * for them through these holders and acts on them there.
 */
package com.example.goetyastrology;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's effects. Most are markers: what they do lives with the spells, items and events that
 * give and read them.
 */
public class ModEffects {
    /**
     * The RegistryObject fields below resolve only after registry events have run on an attached
     * register, so calling get() earlier fails.
     */
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "goety_astrology");

    /**
     * The int is the effect's colour as 0xRRGGBB; it tints the effect's particles.
     */
    public static final RegistryObject<MobEffect> LUNATICAL = register("lunatical", MobEffectCategory.HARMFUL, 0x9E2A4A);
    public static final RegistryObject<MobEffect> HALLUCINATION_ADDICTION =
            register("hallucination_addiction", MobEffectCategory.HARMFUL, 0x6A4C9C);
    public static final RegistryObject<MobEffect> ALDEBARAN_MARK = register("aldebaran_mark", MobEffectCategory.BENEFICIAL, 0xFF7B4A);
    public static final RegistryObject<MobEffect> ASTEROID_BELT = register("asteroid_belt", MobEffectCategory.BENEFICIAL, 0xC9B39A);
    public static final RegistryObject<MobEffect> ASTRAL_SLAM = register("astral_slam", MobEffectCategory.BENEFICIAL, 0x9FC4FF);
    public static final RegistryObject<MobEffect> AZHA_ENTHRONED = register("azha_enthroned", MobEffectCategory.BENEFICIAL, 0xFFD070);
    public static final RegistryObject<MobEffect> PLEIADES = register("pleiades", MobEffectCategory.BENEFICIAL, 0x9FC4FF);
    public static final RegistryObject<MobEffect> REGULUS_MANDATE = register("regulus_mandate", MobEffectCategory.BENEFICIAL, 0xE8F0FF);
    public static final RegistryObject<MobEffect> LUNAR_GRACE = register("lunar_grace", MobEffectCategory.BENEFICIAL, 0xEDEDE0);
    public static final RegistryObject<MobEffect> STARBOUND_MIGHT = register("starbound_might", MobEffectCategory.BENEFICIAL, 0xFFF0C0);
    public static final RegistryObject<MobEffect> TAISUI_VIGOR = register("taisui_vigor", MobEffectCategory.BENEFICIAL, 0xB03A2E);
    public static final RegistryObject<MobEffect> TAISUI_HIDE = register("taisui_hide", MobEffectCategory.BENEFICIAL, 0x8A5A3C);
    public static final RegistryObject<MobEffect> TAISUI_BACKLASH = register("taisui_backlash", MobEffectCategory.HARMFUL, 0x5C1F1F);

    private static RegistryObject<MobEffect> register(String name, MobEffectCategory category, int colour) {
        // MobEffect's constructor is protected, so each entry gets an empty anonymous subclass.
        // The supplier runs when registration happens, not when this field is read.
        return EFFECTS.register(name, () -> new MobEffect(category, colour) {
        });
    }
}
