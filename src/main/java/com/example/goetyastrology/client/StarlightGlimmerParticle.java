package com.example.goetyastrology.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;

/**
 * A short-lived mote of starlight: it drifts with the speed it was spawned with and wears one of
 * the glimmer sprites, picked at random.
 */
public class StarlightGlimmerParticle extends Particle {
    /** Shortest life, in ticks; up to 15 more are added at random. */
    private static final int MIN_LIFETIME = 20;

    private final ResourceLocation sprite;

    protected StarlightGlimmerParticle(ClientLevel level, double x, double y, double z, double xd, double yd,
                                       double zd, SpriteSet sprites) {
        super(level, x, y, z, xd, yd, zd);
        this.m_107257_(MIN_LIFETIME + level.f_46441_.m_188503_(16));
        this.sprite = sprites.m_213979_(level.f_46441_);
    }

    /** The sprite this mote wears (null when the type lists no sprites). */
    public ResourceLocation sprite() {
        return this.sprite;
    }

    /** Registered in ClientSetup with the sprite set loaded for the particle type. */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd,
                                double yd, double zd) {
            return new StarlightGlimmerParticle(level, x, y, z, xd, yd, zd, this.sprites);
        }
    }
}
