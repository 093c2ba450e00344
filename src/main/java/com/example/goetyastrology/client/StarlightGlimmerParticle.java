package com.example.goetyastrology.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * A short-lived mote of starlight: it drifts with the speed it was spawned with and wears one of
 * the glimmer sprites, picked at random.
 */
public class StarlightGlimmerParticle extends TextureSheetParticle {
    /** Shortest life, in ticks; up to 15 more are added at random. */
    private static final int MIN_LIFETIME = 20;

    protected StarlightGlimmerParticle(ClientLevel level, double x, double y, double z, double xd, double yd,
                                       double zd, SpriteSet sprites) {
        super(level, x, y, z, xd, yd, zd);
        this.m_107257_(MIN_LIFETIME + level.f_46441_.m_188503_(16));
        this.m_108335_(sprites);
    }

    /** The sprite this mote wears. */
    public TextureAtlasSprite sprite() {
        return this.f_108321_;
    }

    /** Drawn from the particle sheet, blended. */
    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107430_;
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
