// Stand-in for Minecraft's Entity: position, rotation, motion, box, passengers, synced data, saving.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.ValueTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    public boolean f_19794_;
    public final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    public int f_19802_;
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    public boolean f_19812_;
    public float f_19859_;
    public float f_19860_;
    public boolean f_19864_;
    public float f_19789_;

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    protected boolean onGround;
    @Nullable private RemovalReason removalReason;
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable private Entity vehicle;
    private CompoundTag persistentData;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    // ---- identity ----
    public EntityType<?> m_6095_() { return type; }
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public SynchedEntityData m_20088_() { return f_19804_; }

    @Nullable public MinecraftServer m_20194_() { return level.m_7654_(); }
    public DamageSources m_269291_() { return level.m_269111_(); }

    public Component m_5446_() { return Component.m_237115_(type.m_20675_()); }

    // ---- position and movement ----
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public Vec3 m_20182_() { return position; }
    public BlockPos m_20183_() { return BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_()); }
    public void m_6034_(double x, double y, double z) { this.position = new Vec3(x, y, z); }

    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        m_146922_(yaw);
        m_146926_(pitch);
        this.f_19859_ = yaw;
        this.f_19860_ = pitch;
    }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yaw) { this.yRot = yaw; }
    public void m_146926_(float pitch) { this.xRot = pitch; }
    public Vec3 m_20154_() { return Vec3.m_82498_(xRot, yRot); }

    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }
    public void m_20334_(double x, double y, double z) { this.deltaMovement = new Vec3(x, y, z); }

    public void m_5997_(double x, double y, double z) {
        m_20256_(deltaMovement.m_82520_(x, y, z));
        this.f_19812_ = true;
    }

    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean onGround) { this.onGround = onGround; }
    /**
     * Always false; Minecraft reads a no-gravity flag from synced data, set by setNoGravity or the
     * NoGravity tag.
     */
    public boolean m_20068_() { return false; }

    public float m_20205_() { return type.m_20678_(); }
    public float m_20206_() { return type.m_20679_(); }

    public AABB m_20191_() {
        double w = m_20205_() / 2.0;
        return new AABB(m_20185_() - w, m_20186_(), m_20189_() - w, m_20185_() + w, m_20186_() + m_20206_(), m_20189_() + w);
    }

    public double m_20238_(Vec3 p) { return position.m_82557_(p); }
    public double m_20280_(Entity e) { return m_20238_(e.m_20182_()); }
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }

    /**
     * Moves by the motion: the stand-in world is flat, solid below y=0, so the entity stops on
     * the ground there unless it passes through blocks.
     */
    public void move(Vec3 motion) {
        double y = m_20186_() + motion.f_82480_;
        boolean ground = false;
        if (!f_19794_ && y <= 0.0 && motion.f_82480_ <= 0.0) {
            y = 0.0;
            ground = true;
        }
        m_6034_(m_20185_() + motion.f_82479_, y, m_20189_() + motion.f_82481_);
        this.onGround = ground;
        if (ground) {
            this.f_19789_ = 0.0F;
            if (deltaMovement.f_82480_ < 0) m_20334_(deltaMovement.f_82479_, 0.0, deltaMovement.f_82481_);
        } else if (motion.f_82480_ < 0) {
            this.f_19789_ -= (float) motion.f_82480_;
        }
    }

    // ---- life ----
    public void m_8119_() {
        // The base tick does nothing here; Minecraft's handles fire, water, lava, portals and
        // falling out of the world.
        m_6075_();
    }

    /** baseTick */
    public void m_6075_() {
    }

    public boolean m_6084_() { return !m_213877_(); }
    public boolean m_213877_() { return removalReason != null; }

    public void m_142687_(RemovalReason reason) {
        // Passengers are ejected and the vehicle is left for every reason; Minecraft stops riding
        // only when the entity is killed or discarded, and tells the level at once rather than
        // waiting for removeDead.
        if (this.removalReason == null) this.removalReason = reason;
        m_20153_();
        m_8127_();
    }

    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /** handleEntityEvent (client side) */
    public void m_7822_(byte event) {
    }

    // ---- passengers ----
    public List<Entity> m_20197_() { return List.copyOf(passengers); }
    public boolean m_20363_(Entity e) { return passengers.contains(e); }
    public boolean m_20159_() { return vehicle != null; }
    @Nullable public Entity m_20202_() { return vehicle; }

    protected boolean m_7310_(Entity passenger) { return passengers.isEmpty(); }

    public boolean m_7998_(Entity vehicle, boolean force) {
        // There is no loop check, so an entity can mount one of its own riders; Minecraft refuses
        // this by walking up the vehicle chain.
        if (vehicle == this.vehicle || vehicle == this) return false;
        if (!force && !vehicle.m_7310_(this)) return false;
        if (m_20159_()) m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void m_8127_() {
        if (vehicle != null) {
            Entity old = vehicle;
            this.vehicle = null;
            old.passengers.remove(this);
        }
    }

    public void m_20153_() {
        for (Entity p : m_20197_()) p.m_8127_();
    }

    public boolean shouldRiderSit() { return true; }

    protected void m_19956_(Entity passenger, MoveFunction move) {
        // Seats the rider at the top of the vehicle's box, with none of the overridable riding
        // offsets Minecraft adds.
        if (m_20363_(passenger)) move.m_20372_(passenger, m_20185_(), m_20186_() + m_20206_(), m_20189_());
    }

    /** positionRider: as the level places riders after their vehicle has ticked. */
    public void m_7332_(Entity passenger) {
        m_19956_(passenger, Entity::m_6034_);
    }

    public Vec3 m_7688_(LivingEntity passenger) { return m_20182_(); }

    // ---- sounds, tracking, rendering hints ----
    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Plays even for a silent entity, which Minecraft skips.
        level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, m_5720_(), volume, pitch);
    }

    public void m_6457_(ServerPlayer player) {}
    public void m_6452_(ServerPlayer player) {}

    /** shouldRenderAtSqrDistance: within 64 times the box's mean edge, as at view scale 1. */
    public boolean m_6783_(double distSq) {
        AABB box = m_20191_();
        double size = 64.0 * (box.f_82291_ - box.f_82288_ + box.f_82292_ - box.f_82289_ + box.f_82293_ - box.f_82290_) / 3.0;
        return distSq < size * size;
    }
    public boolean m_6087_() { return false; }
    public boolean m_5833_() { return false; }

    public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }

    // ---- Forge data and saving ----
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", doubles(m_20185_(), m_20186_(), m_20189_()));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        // Rotation is written as Yaw and Pitch floats, where Minecraft writes a two-float Rotation
        // list; fire, air, tags and passengers are not saved.
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128379_("OnGround", onGround);
        tag.m_128362_("UUID", uuid);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    /** load */
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        if (pos.size() == 3) m_6034_(d(pos, 0), d(pos, 1), d(pos, 2));
        ListTag motion = tag.m_128437_("Motion", 6);
        if (motion.size() == 3) m_20334_(d(motion, 0), d(motion, 1), d(motion, 2));
        // A missing Yaw or Pitch reads as zero, so Minecraft data holding only a Rotation list
        // loads unturned.
        m_146922_(tag.m_128457_("Yaw"));
        m_146926_(tag.m_128457_("Pitch"));
        this.f_19859_ = yRot;
        this.f_19860_ = xRot;
        this.f_19789_ = tag.m_128457_("FallDistance");
        this.onGround = tag.m_128471_("OnGround");
        if (tag.m_128403_("UUID")) this.uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("ForgeData")) this.persistentData = tag.m_128469_("ForgeData").m_6426_();
        m_7378_(tag);
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(new ValueTag((byte) 6, v));
        return list;
    }

    private static double d(ListTag list, int i) {
        return ((Number) ((ValueTag) list.get(i)).value()).doubleValue();
    }

    @Override public String toString() {
        return getClass().getSimpleName() + "#" + id;
    }

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, CHANGED_DIMENSION }

    @FunctionalInterface
    public interface MoveFunction {
        void m_20372_(Entity entity, double x, double y, double z);
    }
}
