/*
 * Registers six sound events in the goety_astrology namespace, four disc tracks and two music
 * tracks, all through one helper. The helper uses the same string as registry name and as sound
 * location, so each entry's id and sound id match.
 */
package com.example.goetyastrology;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "goety_astrology");

    // Music disc tracks.
    public static final RegistryObject<SoundEvent> MUSIC_DISC_MOONLIGHT_1 = register("music_disc.moonlight_1");
    public static final RegistryObject<SoundEvent> MUSIC_DISC_MOONLIGHT_3 = register("music_disc.moonlight_3");
    public static final RegistryObject<SoundEvent> MUSIC_DISC_GNOSSIENNE_1 = register("music_disc.gnossienne_1");
    public static final RegistryObject<SoundEvent> MUSIC_DISC_GYMNOPEDIE = register("music_disc.gymnopedie");

    // Music tracks.
    public static final RegistryObject<SoundEvent> MUSIC_ECLIPSE = register("music.eclipse");
    public static final RegistryObject<SoundEvent> MUSIC_LUNATIC_MOON = register("music.lunatic_moon");

    /**
     * For example "music.eclipse" becomes registry entry and sound location
     * goety_astrology:music.eclipse; the SoundEvent is only built when the registry fires.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("goety_astrology", name)));
    }
}
