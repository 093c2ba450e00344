// Stand-in for Minecraft's ParticleRenderType (not the real game): the sheet a particle is drawn from; nothing is drawn here.
package net.minecraft.client.particle;

public interface ParticleRenderType {
    /** Sprites from the particle atlas, blended. */
    ParticleRenderType f_107430_ = new ParticleRenderType() {
        @Override
        public String toString() {
            return "PARTICLE_SHEET_TRANSLUCENT";
        }
    };
}
