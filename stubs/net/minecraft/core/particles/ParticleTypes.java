// Stand-in for Minecraft's ParticleTypes (not the real game): the vanilla particles the mod names, registered under minecraft:<field name>.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;

public final class ParticleTypes {
    private ParticleTypes() {}

    public static final SimpleParticleType f_123746_ = register("f_123746_");
    public static final SimpleParticleType f_123747_ = register("f_123747_");
    public static final SimpleParticleType f_123753_ = register("f_123753_");
    public static final SimpleParticleType f_123760_ = register("f_123760_");
    public static final SimpleParticleType f_123762_ = register("f_123762_");
    public static final SimpleParticleType f_123784_ = register("f_123784_");
    public static final SimpleParticleType f_123789_ = register("f_123789_");
    public static final SimpleParticleType f_123797_ = register("f_123797_");
    public static final SimpleParticleType f_123810_ = register("f_123810_");
    public static final SimpleParticleType f_123812_ = register("f_123812_");
    public static final SimpleParticleType f_123813_ = register("f_123813_");

    private static SimpleParticleType register(String name) {
        // Each type is made with the limiter override off, while the game sets that flag per
        // particle type.
        return Registry.registerVanilla(Registry.of(Registries.PARTICLE_TYPE), name, new SimpleParticleType(false));
    }
}
