/*
 * Particle that spawns motionless, grows from a small ring to a large one over 16 ticks with an
 * ease-out curve, and fades to invisible before it dies. Provider builds one per spawn request,
 * ignoring the requested velocity.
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
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Expanding warm-tinted ring that fades out as it grows. */
@OnlyIn(Dist.CLIENT)
public class AdaptRingParticle extends TextureSheetParticle {
    private static final float MAX_SIZE = 6.5F;

    /**
     * Zero gravity, friction 1 and no collision keep the ring fixed where it spawned.
     */
    protected AdaptRingParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites) {
        super(level, x, y, z, 0.0D, 0.0D, 0.0D);
        this.f_107225_ = 16;
        this.f_107226_ = 0.0F;
        this.f_172258_ = 1.0F;
        this.f_107219_ = false;
        this.f_107663_ = 0.4F;
        this.f_107227_ = 1.0F; this.f_107228_ = 0.86F; this.f_107229_ = 0.55F;
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        // Saves the previous position so rendering can interpolate, even though the ring does not
        // move.
        this.f_107209_ = this.f_107212_; this.f_107210_ = this.f_107213_; this.f_107211_ = this.f_107214_;
        // Age is compared before it is incremented, so removal happens on the tick after age
        // reaches 16, before a size is computed.
        if (this.f_107224_++ >= this.f_107225_) { this.m_107274_(); return; }
        // At t = 0.5 the eased value is 0.875, giving size 6.09 and alpha 0.375. Alpha reaches
        // zero at t = 0.8, so the last few ticks are invisible.
        float t = (float) this.f_107224_ / this.f_107225_;
        float eased = 1.0F - (1.0F - t) * (1.0F - t) * (1.0F - t);
        this.f_107663_ = 0.4F + MAX_SIZE * eased;
        this.f_107230_ = Mth.m_14036_(1.0F - t * 1.25F, 0.0F, 1.0F);
    }

    @Override
    public ParticleRenderType m_7556_() { return ParticleRenderType.f_107431_; }

    @OnlyIn(Dist.CLIENT)
    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public @Nullable Particle m_6966_(SimpleParticleType type, ClientLevel level,
                double x, double y, double z, double vx, double vy, double vz) {
            // The velocity arguments are discarded because the ring never moves.
            return new AdaptRingParticle(level, x, y, z, sprites);
        }
    }
}
