// Stand-in for Goety's sounds (not the real mod): the Goety sound events the add-on plays.
package com.Polarice3.Goety.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "goety");

    public static final RegistryObject<SoundEvent> CAST_SPELL = SOUNDS.register("cast_spell",
            () -> SoundEvent.m_262824_(new ResourceLocation("goety", "cast_spell")));
}
