// Stand-in for Minecraft's SoundEvents (not the real game): the vanilla sounds the mod names, registered under minecraft:<field name>.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

/**
 * In this stub each sound's id is minecraft:<its field name>. The game instead registers its
 * sounds under dotted sound names.
 */
public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent f_11668_ = register("f_11668_");
    public static final SoundEvent f_11678_ = register("f_11678_");
    public static final SoundEvent f_11736_ = register("f_11736_");
    public static final SoundEvent f_11737_ = register("f_11737_");
    public static final SoundEvent f_11745_ = register("f_11745_");
    public static final SoundEvent f_11746_ = register("f_11746_");
    public static final SoundEvent f_11794_ = register("f_11794_");
    public static final SoundEvent f_11837_ = register("f_11837_");
    public static final SoundEvent f_11852_ = register("f_11852_");
    public static final SoundEvent f_11860_ = register("f_11860_");
    public static final SoundEvent f_11913_ = register("f_11913_");
    public static final SoundEvent f_11983_ = register("f_11983_");
    public static final SoundEvent f_12089_ = register("f_12089_");
    public static final SoundEvent f_12090_ = register("f_12090_");
    public static final SoundEvent f_12317_ = register("f_12317_");
    public static final SoundEvent f_12357_ = register("f_12357_");
    public static final SoundEvent f_12363_ = register("f_12363_");
    public static final SoundEvent f_12389_ = register("f_12389_");
    public static final SoundEvent f_12442_ = register("f_12442_");
    public static final SoundEvent f_12446_ = register("f_12446_");
    public static final SoundEvent f_12558_ = register("f_12558_");
    public static final SoundEvent f_12563_ = register("f_12563_");
    public static final SoundEvent f_12620_ = register("f_12620_");
    public static final SoundEvent f_144108_ = register("f_144108_");
    public static final SoundEvent f_144110_ = register("f_144110_");
    public static final SoundEvent f_144231_ = register("f_144231_");
    public static final SoundEvent f_144232_ = register("f_144232_");
    public static final SoundEvent f_144242_ = register("f_144242_");
    public static final SoundEvent f_144243_ = register("f_144243_");
    public static final Holder.Reference<SoundEvent> f_12355_ = registerForHolder("f_12355_");

    private static SoundEvent register(String name) {
        return registerForHolder(name).m_203334_();
    }

    private static Holder.Reference<SoundEvent> registerForHolder(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        return Registry.of(Registries.SOUND_EVENT).register(id, SoundEvent.m_262824_(id));
    }
}
