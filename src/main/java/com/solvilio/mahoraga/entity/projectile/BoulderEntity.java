/*
 * A throwable projectile shaped as any block state, whose block is held in synced data so
 * client-side trail and burst particles match it. Each tick it first checks for a hit, then moves
 * itself by its velocity, adds drag and gravity, and advances a spin angle used for rendering. On
 * the server a hit applies direct damage through the entity-hit handler, then shatters the
 * boulder: falloff splash damage and knockback around it, a sound, and particle bursts, followed
 * by removal. A server-only life counter, saved with the entity, removes boulders that never hit
 * anything.
 */
package com.solvilio.mahoraga.entity.projectile;

import com.solvilio.mahoraga.entity.MahoragaEntity;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.network.NetworkHooks;

/**
 * A thrown boulder made of a block state. It deals direct damage to what it
 * hits and shatters on impact for splash damage — strong at the centre,
 * falling off to the rim — plus knockback and a burst of block particles.
 */
public class BoulderEntity extends Projectile {

    /**
     * Holds the numeric id of the block state rather than the state itself; getBlockState converts
     * it back on either side.
     */
    private static final EntityDataAccessor<Integer> BLOCK_ID =
            SynchedEntityData.m_135353_(BoulderEntity.class, EntityDataSerializers.f_135028_);

    private static final float DIRECT_DAMAGE = 14.0F;
    private static final float SPLASH_DAMAGE = 9.0F;
    /**
     * Used both to widen the search box and as the distance at which splash falloff reaches zero.
     */
    private static final double SPLASH_RADIUS = 3.6;
    private static final int LIFETIME = 220; // ~11s

    /**
     * The current and previous spin angles, interpolated by spin(partial), so the render turns
     * smoothly between ticks.
     */
    private float spin;
    private float spinPrev;
    private float spinSpeed;
    private int life;

    public BoulderEntity(EntityType<? extends BoulderEntity> type, Level level) {
        super(type, level);
        // Rolled on each side: the client's twin is never shot, and its tumble is only for show.
        this.spinSpeed = 9.0F + this.f_19796_.m_188501_() * 7.0F;
    }

    @Override
    protected void m_8097_() {
        // Until setBlockState is called, the boulder looks like the default state of
        // Blocks.f_50069_.
        this.f_19804_.m_135372_(BLOCK_ID, Block.m_49956_(Blocks.f_50069_.m_49966_()));
    }

    public void setBlockState(BlockState state) {
        this.f_19804_.m_135381_(BLOCK_ID, Block.m_49956_(state));
    }

    public BlockState getBlockState() {
        return Block.m_49803_(this.f_19804_.m_135370_(BLOCK_ID));
    }

    public float spin(float partial) {
        return Mth.m_14179_(partial, spinPrev, spin);
    }

    @Override
    public void m_6686_(double x, double y, double z, float vel, float inaccuracy) {
        super.m_6686_(x, y, z, vel, inaccuracy);
        this.spinSpeed = 9.0F + this.f_19796_.m_188501_() * 7.0F;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // m_5603_ is passed as the filter, so Mahoraga entities and other boulders are never
        // reported as hits.
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hit)) {
            this.m_6532_(hit);
        }
        // On the server a hit ends with m_146870_, so this stops a removed boulder from moving or
        // spinning further.
        if (!this.m_6084_()) return;

        Vec3 v = this.m_20184_();
        // The position is moved before the velocity is updated, so each tick travels with the
        // previous tick's velocity.
        this.m_6034_(this.m_20185_() + v.f_82479_, this.m_20186_() + v.f_82480_, this.m_20189_() + v.f_82481_);
        // Applies 0.5% drag and then subtracts 0.045 from vertical speed; for example, (1.0, 0.2,
        // 0) becomes (0.995, 0.154, 0).
        this.m_20256_(v.m_82490_(0.995).m_82492_(0.0, 0.045, 0.0));

        this.spinPrev = this.spin;
        this.spin += this.spinSpeed;

        if (this.m_9236_().f_46443_) {
            // Drops a trail particle on every other tick.
            if (this.f_19797_ % 2 == 0) {
                this.m_9236_().m_7106_(
                        new BlockParticleOption(ParticleTypes.f_123794_, getBlockState()),
                        this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        this.f_19796_.m_188583_() * 0.02, 0.0, this.f_19796_.m_188583_() * 0.02);
            }
        } else if (++this.life > LIFETIME) {
            this.m_146870_();
        }
    }

    @Override
    protected boolean m_5603_(Entity target) {
        return super.m_5603_(target)
                && !(target instanceof MahoragaEntity)
                && !(target instanceof BoulderEntity);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        result.m_82443_().m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), DIRECT_DAMAGE);
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        // The client only runs the superclass handling; the shatter and the removal belong to the
        // server.
        if (this.m_9236_().f_46443_) return;
        shatter();
        this.m_146870_();
    }

    /** The boulder bursts: splash damage + knockback inside {@link #SPLASH_RADIUS}. */
    private void shatter() {
        Entity owner = this.m_19749_();
        AABB area = this.m_20191_().m_82400_(SPLASH_RADIUS);
        for (LivingEntity e : this.m_9236_().m_6443_(LivingEntity.class, area,
                t -> t.m_6084_() && t != owner && !(t instanceof MahoragaEntity))) {
            double dist = e.m_20270_(this);
            // Linear falloff: at 1.8 blocks, fall is 0.5, giving 4.5 damage, a 0.35 horizontal
            // push and 0.175 upward. The box corners lie beyond 3.6 blocks, where fall is clamped
            // to 0.
            double fall = 1.0 - Math.min(1.0, dist / SPLASH_RADIUS);
            // Knockback is applied only when the damage call reports that it took effect.
            if (e.m_6469_(this.m_269291_().m_269390_(this, owner), (float) (SPLASH_DAMAGE * fall))) {
                // The push points horizontally away from the boulder's centre.
                Vec3 push = e.m_20182_().m_82546_(this.m_20182_()).m_82541_().m_82490_(0.7 * fall);
                e.m_5997_(push.f_82479_, 0.35 * fall, push.f_82481_);
                e.f_19864_ = true;
            }
        }
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_11913_, SoundSource.HOSTILE, 1.1F, 1.5F);
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, getBlockState()),
                    this.m_20185_(), this.m_20186_(), this.m_20189_(), 60, 0.7, 0.5, 0.7, 0.25);
            server.m_8767_(ParticleTypes.f_123759_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(), 18, 0.8, 0.4, 0.8, 0.05);
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The life count is saved so a reloaded boulder keeps its remaining lifetime.
        tag.m_128405_("BlockId", this.f_19804_.m_135370_(BLOCK_ID));
        tag.m_128405_("Life", this.life);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_19804_.m_135381_(BLOCK_ID, tag.m_128451_("BlockId"));
        this.life = tag.m_128451_("Life");
    }

    @Override
    public boolean m_6783_(double distSq) {
        // Rendered up to 128 blocks away.
        return distSq < 128.0 * 128.0;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's spawn packet so the client creates its twin of this entity.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
