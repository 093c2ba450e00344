// Stand-in for Minecraft's TextureSheetParticle (not the real game): a quad particle wearing a sprite from its type's sprite set.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends SingleQuadParticle {
    protected TextureAtlasSprite f_108321_;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    /** Wears a sprite picked at random from the set. */
    public void m_108335_(SpriteSet sprites) {
        this.f_108321_ = sprites.m_213979_(level.f_46441_);
    }
}
