// Stand-in for Minecraft's SpriteSet (not the real game): the sprites a particle type's definition lists.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

@FunctionalInterface
public interface SpriteSet {
    /** A sprite picked at random (null when the definition lists none). */
    TextureAtlasSprite m_213979_(RandomSource random);
}
