/*
 * Mod entry point. The constructor attaches every deferred register and the common config to the
 * mod event bus, then subscribes commonSetup, which runs later, once the registries are filled.
 * Setup work is queued to the main thread, where it opens the network channel before handing Goety
 * the three ritual types.
 */
package com.example.goetyastrology;

import com.Polarice3.Goety.api.ritual.RitualType;
import com.example.goetyastrology.astrology.ModAttributes;
import com.example.goetyastrology.structure.ModStructures;
import com.example.goetyastrology.taisui.TaisuiRitualType;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's entry point: attaches the registers and the config, and on common setup opens the
 * network channel and hands Goety the ritual types.
 */
@Mod("goety_astrology")
public class GoetyAstrology {

    public GoetyAstrology() {
        // Registers have to be attached here, during construction, so their entries exist when the
        // registry events fire.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.BLOCKS.register(bus);
        ModItems.ITEMS.register(bus);
        ModBlockEntities.BLOCK_ENTITIES.register(bus);
        ModEntityTypes.ENTITY_TYPES.register(bus);
        ModEffects.EFFECTS.register(bus);
        ModPotions.POTIONS.register(bus);
        ModSounds.SOUND_EVENTS.register(bus);
        ModParticles.PARTICLE_TYPES.register(bus);
        ModAttributes.ATTRIBUTES.register(bus);
        ModStructures.STRUCTURE_TYPES.register(bus);
        ModStructures.STRUCTURE_PIECES.register(bus);
        // A COMMON config is a single file shared by the client and server sides.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, AstrologyConfig.SPEC);
        bus.addListener(this::commonSetup);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            ModNetwork.register();
            // Ritual recipes name their type as goety_astrology:<name>.
            RitualType.register("goety_astrology:astral", new AstralRitualType());
            RitualType.register("goety_astrology:beckoning", new BeckoningRitualType());
            RitualType.register("goety_astrology:taisui", new TaisuiRitualType());
        });
    }
}
