/*
 * Declares a deferred registry for particle types in the goety_astrology namespace and queues one
 * simple particle type on it; the entry only exists once the register has been attached to the mod
 * event bus.
 */
package com.example.goetyastrology;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "goety_astrology");

    /**
     * The false argument leaves this particle subject to the client's normal particle limiting.
     */
    public static final RegistryObject<SimpleParticleType> STARLIGHT_GLIMMER =
            PARTICLE_TYPES.register("starlight_glimmer", () -> new SimpleParticleType(false));
}
