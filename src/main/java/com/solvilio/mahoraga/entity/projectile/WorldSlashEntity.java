package com.solvilio.mahoraga.entity.projectile;

import com.solvilio.mahoraga.entity.MahoragaEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * A flying slash that travels in a straight line without gravity or block
 * collision and <b>cuts every living entity it meets</b>, once each, before
 * it fades out after {@link #LIFETIME} ticks.
 */
public class WorldSlashEntity extends Projectile {

    public static final int LIFETIME = 34;

    private static final float SPEED = 1.35F;
    private static final float DAMAGE = 22.0F;

    /** Ids of entities already cut during this flight; each is hit only once. */
    private final Set<Integer> alreadyCut = new HashSet<>();

    private float roll;        // blade tilt
    public int age;

    public WorldSlashEntity(EntityType<? extends WorldSlashEntity> type, Level level) {
        super(type, level);
        // The slash passes through blocks.
        this.f_19794_ = true;
    }

    /** Sets the owner and launches along {@code direction}, facing it. */
    public void setOwnerAndAim(MahoragaEntity owner, Vec3 direction) {
        this.m_5602_(owner);
        Vec3 d = direction.m_82541_();
        this.m_20256_(d.m_82490_(SPEED));
        // 57.2957… is 180/π, which turns radians into degrees. A direction of (1, 0, 0) gives a
        // yaw of -90.
        this.m_146922_((float) (Mth.m_14136_(d.f_82479_, d.f_82481_) * 57.29577951308232) * -1.0F);
        this.m_146926_((float) (Mth.m_14136_(d.f_82480_, d.m_165924_()) * 57.29577951308232) * -1.0F);
        // The previous rotation is set equal to the current one, so the first frame does not swing
        // in from a rotation of 0.
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
        this.roll = 28.0F;
    }

    public float roll() { return roll; }

    /** 0→1 unfold progress over the first five ticks. */
    public float openness(float partial) {
        // At age 2 with partial 0.5, the slash is half open.
        return Mth.m_14036_((age + partial) / 5.0F, 0.0F, 1.0F);
    }

    public float fade(float partial) {
        float life = (age + partial) / LIFETIME;
        // The slash is fully visible for the first 62% of its life (about 21 ticks), then fades
        // linearly to 0 at LIFETIME. At age 27.5 the value is about 0.5.
        return life < 0.62F ? 1.0F : Mth.m_14036_(1.0F - (life - 0.62F) / 0.38F, 0.0F, 1.0F);
    }

    @Override
    protected void m_8097_() {}

    @Override
    public boolean m_6783_(double distSq) {
        return distSq < 128.0 * 128.0; // rendered up to 128 blocks away
    }

    @Override
    public boolean m_20068_() { return true; } // flies straight

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Age advances on both sides, because rendering reads it through openness() and fade().
        age++;
        Vec3 v = this.m_20184_();
        this.m_6034_(this.m_20185_() + v.f_82479_, this.m_20186_() + v.f_82480_, this.m_20189_() + v.f_82481_);
        if (!this.m_9236_().f_46443_) {
            cutThrough();
            // Only the server removes the slash, at age 34.
            if (age >= LIFETIME) this.m_146870_();
        }
    }

    /** Sweep around the blade: every living entity it meets takes a full cut. */
    private void cutThrough() {
        Entity owner = this.m_19749_();
        // The sweep box grows as the slash travels.
        double reach = 1.6 + age * 0.09;
        AABB sweep = this.m_20191_().m_82377_(reach, reach * 0.8, reach);
        List<LivingEntity> hits = this.m_9236_().m_6443_(LivingEntity.class, sweep,
                t -> t.m_6084_() && t != owner && !(t instanceof MahoragaEntity));
        for (LivingEntity e : hits) {
            if (!alreadyCut.add(e.m_19879_())) continue; // one cut per entity
            e.m_6469_(this.m_269291_().m_269104_(this, owner), DAMAGE);
            // Reset right after the hit, so the hurt cooldown this cut started does not block
            // other damage.
            e.f_19802_ = 0;
            // Knockback follows the flight direction at 0.9, with a fixed 0.35 upward.
            Vec3 along = this.m_20184_().m_82541_().m_82490_(0.9);
            e.m_5997_(along.f_82479_, 0.35, along.f_82481_);
            e.f_19864_ = true;
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Age", age);
        tag.m_128350_("Roll", roll);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        age = tag.m_128451_("Age");
        roll = tag.m_128457_("Roll");
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
