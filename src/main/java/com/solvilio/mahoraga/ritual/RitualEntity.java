package com.solvilio.mahoraga.ritual;

import com.solvilio.mahoraga.MahoragaMod;
import com.solvilio.mahoraga.entity.MahoragaEntity;
import com.solvilio.mahoraga.registry.MEntities;
import com.solvilio.mahoraga.registry.MSounds;

import java.util.Comparator;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * The summoning ritual: binds the nearest living creature around the caster, lifts it over the circle,
 * strikes it down and raises Mahoraga behind the caster.
 * <p>
 * The server drives the beats and syncs an age counter; clients render the veil and the circle from it.
 * The ritual breaks if the sacrifice dies or leaves early, or if the caster strays out of range.
 */
public class RitualEntity extends Entity {
    /** The beats of the ritual, in ticks. */
    public static final class Beat {
        /** The circle is fully drawn and the sacrifice is seized. */
        public static final int INSCRIBED = 24;
        /** The veil reaches full darkness. */
        public static final int DARK = 64;
        /** The sacrifice is struck. */
        public static final int STRIKE = 84;
        /** Mahoraga is raised. */
        public static final int RISE = 90;
        /** The veil has lifted. */
        public static final int CLEAR = 132;
        /** The ritual entity is removed. */
        public static final int END = 144;

        private Beat() {
        }
    }

    /** Damage type dealt to the sacrifice. */
    public static final ResourceKey<DamageType> RITUAL_DAMAGE =
            ResourceKey.m_135785_(Registries.f_268580_, MahoragaMod.id("ritual"));

    /** Radius in which the sacrifice is chosen; also how far the caster may stray. */
    public static final double RADIUS = 7.0;

    /** Distance behind the caster at which Mahoraga appears. */
    private static final double SPAWN_BEHIND = 4.5;

    public static final double VEIL_RADIUS = 28.0;

    /**
     * Holds the sacrifice's entity id, with -1 meaning none. It resolves only while that entity is
     * loaded in this level.
     */
    private static final EntityDataAccessor<Integer> SACRIFICE =
            SynchedEntityData.m_135353_(RitualEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Synced so clients drop the veil to zero as soon as the ritual breaks.
     */
    private static final EntityDataAccessor<Boolean> FAILED =
            SynchedEntityData.m_135353_(RitualEntity.class, EntityDataSerializers.f_135035_);
    /**
     * The server age is copied here for clients, which keep their own counter close to it.
     */
    private static final EntityDataAccessor<Integer> AGE =
            SynchedEntityData.m_135353_(RitualEntity.class, EntityDataSerializers.f_135028_);

    @Nullable
    private UUID casterId;
    /**
     * The sacrifice's UUID read on load, since entity ids change with every load; sacrifice() looks
     * it up until that entity is found.
     */
    @Nullable
    private UUID sacrificeId;
    /**
     * Saved with the entity, so the boss is raised at most once per ritual.
     */
    private boolean spawnedBoss;
    /**
     * Counted up each client tick and snapped to AGE when it drifts too far.
     */
    private int clientAge;

    public RitualEntity(EntityType<? extends RitualEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    @Override
    protected void m_8097_() {
        // The -1 default makes sacrifice() return null until begin() sets an id.
        f_19804_.m_135372_(SACRIFICE, -1);
        f_19804_.m_135372_(FAILED, false);
        f_19804_.m_135372_(AGE, 0);
    }

    /** Ticks since the ritual began; on clients this follows the synced server age. */
    public float age(float partialTick) {
        // partialTick is added so that values rendered between ticks move smoothly.
        return (m_9236_().f_46443_ ? clientAge : f_19797_) + partialTick;
    }

    // ============================================================ creation

    /** Starts a ritual at the caster's feet, or returns null if no living creature is in range. */
    @Nullable
    public static RitualEntity begin(ServerLevel level, Player caster) {
        Vec3 centre = caster.m_20182_();
        // The caster and any Mahoraga are never chosen; of the rest, the one nearest the centre
        // wins.
        LivingEntity victim = level.m_6443_(LivingEntity.class,
                        new AABB(centre, centre).m_82400_(RADIUS),
                        e -> e.m_6084_() && e != caster && !(e instanceof MahoragaEntity)).stream()
                .min(Comparator.comparingDouble(e -> e.m_20238_(centre)))
                .orElse(null);
        // With no candidate, no ritual entity is created at all.
        if (victim == null) {
            return null;
        }
        RitualEntity ritual = new RitualEntity(MEntities.RITUAL.get(), level);
        ritual.m_6034_(centre.f_82479_, centre.f_82480_, centre.f_82481_);
        ritual.casterId = caster.m_20148_();
        ritual.f_19804_.m_135381_(SACRIFICE, victim.m_19879_());
        level.m_7967_(ritual);
        return ritual;
    }

    /** The bound sacrifice, if it is still loaded. */
    @Nullable
    public LivingEntity sacrifice() {
        if (sacrificeId != null && m_9236_() instanceof ServerLevel server
                && server.m_8791_(sacrificeId) instanceof LivingEntity loaded) {
            f_19804_.m_135381_(SACRIFICE, loaded.m_19879_());
            sacrificeId = null;
        }
        int id = f_19804_.m_135370_(SACRIFICE);
        if (id == -1) {
            return null;
        }
        // An id that resolves to nothing or to a non-living entity also yields null. Before STRIKE
        // this breaks the ritual.
        return m_9236_().m_6815_(id) instanceof LivingEntity living ? living : null;
    }

    public boolean failed() {
        return f_19804_.m_135370_(FAILED);
    }

    /** Overall progress of the ritual, 0 to 1. */
    public float progress(float partialTick) {
        // Example: age 72 gives 72 / 144 = 0.5.
        return Mth.m_14036_(age(partialTick) / Beat.END, 0.0F, 1.0F);
    }

    /** Strength of the darkening veil: it builds up, holds through the strike and lifts after the rise. */
    public float veil(float partialTick) {
        float t = age(partialTick);
        if (f_19804_.m_135370_(FAILED)) {
            return 0.0F;
        }
        // The curve is continuous: 0.25 at INSCRIBED, 1 at DARK, held until RISE, and 0 at CLEAR.
        if (t < Beat.INSCRIBED) {
            return Mth.m_14036_(t / Beat.INSCRIBED, 0.0F, 1.0F) * 0.25F;
        }
        if (t < Beat.DARK) {
            // Example: age 44 gives k = 20 / 40 = 0.5, so 0.25 + 0.25 * 0.75 = 0.4375.
            float k = (t - Beat.INSCRIBED) / (Beat.DARK - Beat.INSCRIBED);
            return 0.25F + k * k * 0.75F;
        }
        if (t < Beat.RISE) {
            return 1.0F;
        }
        if (t < Beat.CLEAR) {
            // Example: age 111 gives k = 21 / 42 = 0.5, so the veil is 0.75.
            float k = (t - Beat.RISE) / (Beat.CLEAR - Beat.RISE);
            return 1.0F - k * k;
        }
        return 0.0F;
    }

    /** How far the circle has been drawn, 0 to 1. */
    public float circle(float partialTick) {
        // Reaches 1 at INSCRIBED. Example: age 12 gives 0.5.
        return Mth.m_14036_(age(partialTick) / Beat.INSCRIBED, 0.0F, 1.0F);
    }

    // ============================================================ tick

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) {
            clientAge++;
            int authoritative = f_19804_.m_135370_(AGE);
            // AGE is written only every other tick, so a lag of a tick or two is expected and
            // tolerated. Beyond 3 ticks the client snaps to the server value.
            if (Math.abs(clientAge - authoritative) > 3) {
                clientAge = authoritative;
            }
            spawnAmbientParticles();
            return;
        }

        // Written on even ticks only; clients count between updates themselves.
        if (f_19797_ % 2 == 0) {
            f_19804_.m_135381_(AGE, f_19797_);
        }
        LivingEntity victim = sacrifice();
        // Before STRIKE, a missing or dead sacrifice breaks the ritual. From STRIKE on, its death
        // is the intended outcome.
        if (f_19797_ < Beat.STRIKE && (victim == null || !victim.m_6084_())) {
            abort();
            return;
        }

        if (f_19797_ == 1) {
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), MSounds.RUMBLE.get(),
                    SoundSource.HOSTILE, 3.0F, 0.5F);
        }
        if (f_19797_ == Beat.INSCRIBED) {
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), MSounds.CHARGE.get(),
                    SoundSource.HOSTILE, 2.5F, 0.6F);
        }

        // Runs every tick up to RISE and may break the ritual, which then goes no further.
        holdCaster();
        if (failed()) {
            return;
        }
        if (f_19797_ == Beat.INSCRIBED && victim != null) {
            seize(victim);
        }
        if (f_19797_ > Beat.INSCRIBED && f_19797_ < Beat.STRIKE && victim != null) {
            holdSacrifice(victim);
        }
        if (f_19797_ == Beat.STRIKE && victim != null) {
            strike(victim);
        }
        // The flag is saved, so the boss is not raised a second time.
        if (f_19797_ == Beat.RISE && !spawnedBoss) {
            spawnedBoss = true;
            raiseMahoraga();
        }
        if (f_19797_ >= Beat.END) {
            m_20153_();
            m_146870_();
        }
    }

    /** Slows the caster until the rise and breaks the ritual if they stray out of range. */
    private void holdCaster() {
        Player caster = caster();
        if (caster == null || f_19797_ > Beat.RISE) {
            return;
        }
        // The 10-tick effect is renewed every tick, so it lapses about 10 ticks after RISE.
        caster.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 3, false, false, false));
        // Squared distances are compared, so the caster may stray up to RADIUS (7) from the
        // ritual.
        if (caster.m_20280_(this) > RADIUS * RADIUS) {
            abort();
        }
    }

    /**
     * Runs once, at INSCRIBED. holdSacrifice binds the victim again on later ticks if it comes
     * loose.
     */
    private void seize(LivingEntity victim) {
        victim.m_8127_();
        victim.m_7998_(this, true);
        victim.m_20256_(Vec3.f_82478_);
        victim.f_19789_ = 0.0F;
    }

    private void holdSacrifice(LivingEntity victim) {
        if (!victim.m_20159_()) {
            victim.m_7998_(this, true);
        }
        victim.m_20256_(Vec3.f_82478_);
        victim.f_19789_ = 0.0F;
        victim.f_19864_ = true;
        // Both 10-tick effects are renewed every tick from INSCRIBED + 1 to STRIKE - 1, so they
        // fade shortly after the strike.
        victim.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 250, false, false, false));
        victim.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 10, 200, false, false, false));
    }

    @Override
    protected boolean m_7310_(Entity passenger) {
        // A passenger is accepted only when none is present, so at most one sacrifice is held.
        return m_20197_().isEmpty();
    }

    @Override
    public boolean shouldRiderSit() {
        // The held sacrifice is shown upright, not seated.
        return false;
    }

    @Override
    protected void m_19956_(Entity passenger, Entity.MoveFunction callback) {
        if (!m_20363_(passenger)) {
            return;
        }
        // The sacrifice is lifted above the circle, easing in, from the seizure until the strike.
        float t = Mth.m_14036_((age(0.0F) - Beat.INSCRIBED) / (Beat.STRIKE - Beat.INSCRIBED), 0.0F, 1.0F);
        // The height is 0.4 + 2.8 * t². Example: halfway (age 54) gives 1.1 above the ritual, and
        // at STRIKE it reaches 3.2. Using age(0) lets clients follow the synced age.
        callback.m_20372_(passenger, m_20185_(), m_20186_() + 0.4 + 2.8 * t * t, m_20189_());
    }

    /** Deals the ritual damage to the sacrifice and releases it. */
    private void strike(LivingEntity victim) {
        // RITUAL_DAMAGE must be present as a damage type in the loaded data for this lookup to
        // yield a holder.
        Holder<DamageType> type = m_9236_().m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(RITUAL_DAMAGE);
        // The attacker is null when the caster is offline or in another level.
        victim.m_6469_(new DamageSource(type, this, caster()), 200.0F);
        victim.m_8127_();
        m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), MSounds.ADAPT.get(),
                SoundSource.HOSTILE, 3.0F, 0.5F);
        if (m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_235898_, victim.m_20185_(), victim.m_20186_() + 1.0,
                    victim.m_20189_(), 160, 0.6, 1.0, 0.6, 0.35);
            server.m_8767_(ParticleTypes.f_235902_, m_20185_(), m_20186_() + 1.0, m_20189_(), 6, 0.2, 0.2, 0.2, 0.0);
        }
    }

    /** Spawns Mahoraga behind the caster, unless one already exists on the server. */
    private void raiseMahoraga() {
        if (!(m_9236_() instanceof ServerLevel server)) {
            return;
        }
        // Only one Mahoraga may exist per server. spawnedBoss is already set, so a refused rise is
        // never retried.
        if (MahoragaEntity.existsOn(server.m_7654_())) {
            Player caster = caster();
            if (caster != null) {
                caster.m_5661_(Component.m_237115_("message.mahoraga.already_summoned"), true);
            }
            return;
        }
        MahoragaEntity boss = MEntities.MAHORAGA.get().m_20615_(server);
        // If creation yields nothing, nothing spawns and there is no retry.
        if (boss == null) {
            return;
        }
        Player caster = caster();
        Vec3 where = m_20182_();
        float yaw = m_146908_();
        if (caster != null) {
            Vec3 look = caster.m_20154_().m_82541_();
            where = caster.m_20182_().m_82492_(look.f_82479_ * SPAWN_BEHIND, 0.0, look.f_82481_ * SPAWN_BEHIND);
            // The boss faces the same way as the caster, so it faces the caster's back.
            yaw = caster.m_146908_();
        }
        boss.m_7678_(where.f_82479_, where.f_82480_, where.f_82481_, yaw, 0.0F);
        boss.m_6518_(server, server.m_6436_(boss.m_20183_()),
                MobSpawnType.MOB_SUMMONED, null, null);
        server.m_7967_(boss);
        if (caster != null) {
            // Set after the boss is added to the level.
            boss.m_6710_(caster);
        }
        boss.shakeNearby(40.0, 1.5F, 26);
        server.m_8767_(ParticleTypes.f_235898_, where.f_82479_, where.f_82480_, where.f_82481_, 220, 1.6, 0.4, 1.6, 0.3);
    }

    /** Breaks the ritual, frees the sacrifice and tells the caster. */
    private void abort() {
        // FAILED is set before removal so clients see it and clear the veil.
        f_19804_.m_135381_(FAILED, true);
        m_20153_();
        Player caster = caster();
        if (caster != null) {
            caster.m_5661_(Component.m_237115_("message.mahoraga.ritual_broken"), true);
        }
        m_146870_();
    }

    @Nullable
    private Player caster() {
        // Looked up by UUID on every call. The result is null when the caster is offline or in
        // another level.
        return casterId == null ? null : m_9236_().m_46003_(casterId);
    }

    // ============================================================ client side

    /** Particles rising along the edge of the circle as it is drawn. */
    private void spawnAmbientParticles() {
        float circle = circle(0.0F);
        // Six particles per tick before RISE, two after.
        int count = f_19797_ < Beat.RISE ? 6 : 2;
        for (int i = 0; i < count; i++) {
            double a = f_19796_.m_188500_() * Math.PI * 2.0;
            // The radius falls between 0.85 and 1.0 of the drawn radius. Example: with circle 0.5
            // the range is 2.98 to 3.5.
            double r = RADIUS * circle * (0.85 + f_19796_.m_188500_() * 0.15);
            m_9236_().m_7106_(ParticleTypes.f_235898_,
                    m_20185_() + Math.cos(a) * r, m_20186_() + 0.1, m_20189_() + Math.sin(a) * r,
                    0.0, 0.04 + f_19796_.m_188500_() * 0.05, 0.0);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A missing "Caster" key leaves casterId null, which turns off caster checks.
        casterId = tag.m_128403_("Caster") ? tag.m_128342_("Caster") : null;
        // Entity ids change on every load, so the sacrifice is saved and found again by UUID.
        sacrificeId = tag.m_128403_("Sacrifice") ? tag.m_128342_("Sacrifice") : null;
        spawnedBoss = tag.m_128471_("Spawned");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (casterId != null) {
            tag.m_128362_("Caster", casterId);
        }
        LivingEntity victim = sacrifice();
        if (victim != null) {
            tag.m_128362_("Sacrifice", victim.m_20148_());
        }
        tag.m_128379_("Spawned", spawnedBoss);
    }

    @Override
    public boolean m_6783_(double distance) {
        // Visible within 256 blocks; the argument is compared as a squared distance.
        return distance < 256.0 * 256.0;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet is needed for this entity to appear on clients.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
