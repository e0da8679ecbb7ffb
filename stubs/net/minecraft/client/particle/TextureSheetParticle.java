// Stand-in for Minecraft's TextureSheetParticle: a quad particle showing a sprite of its sprite set.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends SingleQuadParticle {
    protected TextureAtlasSprite f_108321_;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz) {
        super(level, x, y, z, vx, vy, vz);
    }

    /** setSpriteFromAge */
    public void m_108339_(SpriteSet sprites) {
        if (m_107276_()) this.f_108321_ = sprites.m_5819_(f_107224_, f_107225_);
    }

    public TextureAtlasSprite sprite() { return f_108321_; }
}
