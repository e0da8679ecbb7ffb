/*
 * Spark particle launched at the given velocity that slows, falls, shrinks in colour toward red
 * and fades out over a random short life. Provider passes the spawn velocity straight through, and
 * each tick the base update moves and ages the particle before colour and alpha are recomputed
 * from the age fraction.
 */
package com.solvilio.mahoraga.client.particle;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Tiny hot rim sparks: short ballistic life, cool toward the end. */
@OnlyIn(Dist.CLIENT)
public class WheelSparkParticle extends TextureSheetParticle {
    private final SpriteSet sprites;

    protected WheelSparkParticle(ClientLevel level, double x, double y, double z,
                                 double vx, double vy, double vz, SpriteSet sprites) {
        super(level, x, y, z, 0.0D, 0.0D, 0.0D);
        // Assigning velocity after the constructor makes the spark move exactly at the requested
        // velocity.
        this.f_107215_ = vx; this.f_107216_ = vy; this.f_107217_ = vz;
        // Velocity is multiplied by 0.88 each tick, and gravity at 0.18 bends the path downward.
        this.f_172258_ = 0.88F;
        this.f_107226_ = 0.18F;
        // The random bound of 12 gives a lifetime between 10 and 21 ticks inclusive.
        this.f_107225_ = 10 + this.f_107223_.m_188503_(12);
        // Size varies between 0.14 and 0.26.
        this.f_107663_ = 0.14F + this.f_107223_.m_188501_() * 0.12F;
        this.m_108339_(sprites);
        this.sprites = sprites;
        this.f_107227_ = 1.0F; this.f_107228_ = 0.72F; this.f_107229_ = 0.32F;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // The sprite set is kept in a field so the sprite can be refreshed every tick after the
        // base update has advanced the age.
        this.m_108339_(sprites);
        // Halfway through life green is 0.51, blue 0.18 and alpha 0.75; on the final tick alpha
        // reaches zero.
        float t = (float) this.f_107224_ / this.f_107225_;
        this.f_107228_ = 0.72F - 0.42F * t;
        this.f_107229_ = 0.32F - 0.28F * t;
        this.f_107230_ = 1.0F - t * t;
    }

    @Override
    public ParticleRenderType m_7556_() { return ParticleRenderType.f_107431_; }

    @OnlyIn(Dist.CLIENT)
    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public @Nullable Particle m_6966_(SimpleParticleType type, ClientLevel level,
                double x, double y, double z, double vx, double vy, double vz) {
            return new WheelSparkParticle(level, x, y, z, vx, vy, vz, sprites);
        }
    }
}
