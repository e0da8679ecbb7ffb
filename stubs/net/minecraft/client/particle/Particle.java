// Stand-in for Minecraft's Particle: a client-side point that moves, ages and is removed.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel f_107208_;
    protected double f_107209_, f_107210_, f_107211_;
    protected double f_107212_, f_107213_, f_107214_;
    protected double f_107215_, f_107216_, f_107217_;
    protected boolean f_107218_;
    protected boolean f_107219_ = true;
    private boolean removed;
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    protected int f_107224_;
    protected int f_107225_;
    protected float f_107226_;
    protected float f_107227_ = 1.0F, f_107228_ = 1.0F, f_107229_ = 1.0F, f_107230_ = 1.0F;
    protected float f_172258_ = 0.98F;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107208_ = level;
        this.f_107209_ = this.f_107212_ = x;
        this.f_107210_ = this.f_107213_ = y;
        this.f_107211_ = this.f_107214_ = z;
        this.f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    protected Particle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz) {
        this(level, x, y, z);
        // The given velocity is kept exactly, where Minecraft's constructor adds random spread to
        // it and rescales it.
        this.f_107215_ = vx;
        this.f_107216_ = vy;
        this.f_107217_ = vz;
    }

    /** tick: ages, falls by its gravity, moves, slows by its friction. */
    public void m_5989_() {
        this.f_107209_ = f_107212_;
        this.f_107210_ = f_107213_;
        this.f_107211_ = f_107214_;
        if (this.f_107224_++ >= this.f_107225_) {
            m_107274_();
            return;
        }
        this.f_107216_ -= 0.04 * f_107226_;
        this.f_107212_ += f_107215_;
        this.f_107213_ += f_107216_;
        this.f_107214_ += f_107217_;
        // Only the plane y = 0 stops the particle, and once set, the flag that damps sideways
        // speed never clears; Minecraft collides with the level's blocks each tick.
        if (f_107219_ && f_107213_ < 0.0) {
            f_107213_ = 0.0;
            f_107218_ = true;
        }
        this.f_107215_ *= f_172258_;
        this.f_107216_ *= f_172258_;
        this.f_107217_ *= f_172258_;
        if (f_107218_) {
            this.f_107215_ *= 0.7;
            this.f_107217_ *= 0.7;
        }
    }

    public void m_107274_() { this.removed = true; }
    /** isAlive */
    public boolean m_107276_() { return !removed; }

    public abstract ParticleRenderType m_7556_();

    public float alpha() { return f_107230_; }
    public int age() { return f_107224_; }
    public int lifetime() { return f_107225_; }
}
