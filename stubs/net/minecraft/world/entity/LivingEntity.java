// Stand-in for Minecraft's LivingEntity: health, attributes, effects, damage with Forge's events, death.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);

    public float f_20883_;
    public float f_20885_;
    public int f_20919_;

    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    @Nullable private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private boolean dead;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.get(type);
        supplier.values().forEach((a, v) -> attributes.put(a, new AttributeInstance(a, v, this::clampHealth)));
        m_21153_(m_21233_());
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_HEALTH_ID, 1.0F);
    }

    // ---- attributes and health ----
    @Nullable public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.m_22135_();
    }

    public float m_21223_() { return this.f_19804_.m_135370_(DATA_HEALTH_ID); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    public void m_21153_(float health) {
        this.f_19804_.m_135381_(DATA_HEALTH_ID, Math.max(0.0F, Math.min(health, m_21233_())));
    }

    private void clampHealth() {
        if (attributes.containsKey(Attributes.f_22276_) && m_21223_() > m_21233_()) m_21153_(m_21233_());
    }

    public void m_5634_(float amount) {
        // Forge's LivingHealEvent is not posted in this stub, so no listener can change or cancel
        // a heal, unlike the Forge-patched class.
        if (m_21223_() > 0.0F) m_21153_(m_21223_() + amount);
    }

    public boolean m_21224_() { return m_21223_() <= 0.0F; }

    @Override public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; }

    // ---- items ----
    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? m_21205_() : ItemStack.f_41583_; }
    /**
     * Always empty in this stub, so either hand gives the empty stack; Minecraft returns what the
     * main hand holds.
     */
    public ItemStack m_21205_() { return ItemStack.f_41583_; }

    // ---- effects ----
    public boolean m_7292_(MobEffectInstance effect) {
        if (!m_7301_(effect)) return false;
        // A second effect of the same kind replaces the first outright here, where Minecraft
        // merges the two.
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    /**
     * Every effect is accepted in this stub; Minecraft refuses some, such as regeneration and
     * poison on undead mobs.
     */
    public boolean m_7301_(MobEffectInstance effect) { return true; }
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    public Map<MobEffect, MobEffectInstance> m_21221_() { return effects; }

    // ---- damage ----
    @Nullable public LivingEntity m_21188_() { return lastHurtByMob; }
    public int m_21213_() { return lastHurtByMobTimestamp; }

    public void m_6703_(@Nullable LivingEntity attacker) {
        this.lastHurtByMob = attacker;
        this.lastHurtByMobTimestamp = this.f_19797_;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || m_213877_() || m_21224_()) return false;
        // Any hit in the first ten ticks of cooldown is refused here, whereas Minecraft still
        // applies the part of a stronger hit that exceeds the last one.
        if (this.f_19802_ > 10 && !source.m_269533_(DamageTypeTags.f_268738_)) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        LivingDamageEvent damage = new LivingDamageEvent(this, source, hurt.getAmount());
        if (MinecraftForge.EVENT_BUS.post(damage)) return false;
        // The amount is taken off as it stands: no armor, resistance or absorption reduces it and
        // no knockback follows, unlike Minecraft.
        m_21153_(m_21223_() - damage.getAmount());
        if (source.m_7639_() instanceof LivingEntity attacker) m_6703_(attacker);
        this.f_19802_ = 20;
        if (m_21224_()) {
            m_6677_(source);
        } else {
            SoundEvent hurtSound = m_7975_(source);
            if (hurtSound != null) m_5496_(hurtSound, 1.0F, 1.0F);
        }
        return true;
    }

    /** die */
    public void m_6677_(DamageSource source) {
        // Only the death sound plays here; Forge's LivingDeathEvent, loot drops and credit to the
        // killer are left out.
        if (dead) return;
        this.dead = true;
        SoundEvent deathSound = m_5592_();
        if (deathSound != null) m_5496_(deathSound, 1.0F, 1.0F);
    }

    @Nullable protected SoundEvent m_7975_(DamageSource source) { return null; }
    @Nullable protected SoundEvent m_5592_() { return null; }

    /** tickDeath: removed after 20 ticks with the smoke puff. */
    protected void m_6153_() {
        ++this.f_20919_;
        if (this.f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) {
            m_9236_().m_7605_(this, (byte) 60);
            m_142687_(RemovalReason.KILLED);
        }
    }

    @Override
    public void m_7822_(byte event) {
        if (event == 60) {
            for (int i = 0; i < 20; i++) {
                // Every puff starts at the body's middle with no speed, where Minecraft scatters
                // them at random offsets and velocities.
                m_9236_().m_7106_(net.minecraft.core.particles.ParticleTypes.f_123759_, m_20185_(), m_20186_() + m_20206_() * 0.5, m_20189_(), 0, 0, 0);
            }
        }
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    public MobType m_6336_() { return MobType.f_21640_; }
    public boolean m_6094_() { return true; }
    public net.minecraft.util.RandomSource m_217043_() { return this.f_19796_; }

    /** hasLineOfSight: nothing stands above the flat ground to block it. */
    public boolean m_142582_(Entity other) { return other.m_9236_() == m_9236_(); }

    // ---- tick ----
    @Override
    public void m_8119_() {
        super.m_8119_();
        m_8107_();
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (this.f_19802_ > 0) --this.f_19802_;
        if (!m_9236_().f_46443_) effects.values().removeIf(e -> !e.tick());
        if (m_21224_() && !m_213877_()) m_6153_();
    }

    /** aiStep: the server runs the mind, then the body moves. */
    public void m_8107_() {
        if (m_9236_().f_46443_) return;
        if (!m_21224_()) m_6140_();
        if (!m_20159_()) travel();
    }

    /** serverAiStep */
    protected void m_6140_() {
    }

    protected void travel() {
        Vec3 v = m_20184_();
        if (!m_20068_() && !this.f_19794_) v = v.m_82520_(0, -0.08, 0);
        m_20256_(v);
        move(v);
        double friction = this.onGround ? 0.546 : 0.91;
        m_20334_(v.f_82479_ * friction, m_20184_().f_82480_ * 0.98, v.f_82481_ * friction);
    }

    @Override
    public void m_20258_(CompoundTag tag) {
        super.m_20258_(tag);
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
        this.f_20919_ = tag.m_128451_("DeathTime");
    }

    @Override
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128350_("Health", m_21223_());
        tag.m_128405_("DeathTime", this.f_20919_);
        return super.m_20240_(tag);
    }

    /** Attributes and their permanent modifiers are saved, and read back before health. */
    @Override
    protected void m_7380_(CompoundTag tag) {
        ListTag list = new ListTag();
        attributes.forEach((a, instance) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("Name", a.m_22087_());
            entry.m_128347_("Base", instance.m_22115_());
            ListTag modifiers = new ListTag();
            for (AttributeModifier m : instance.permanentModifiers()) {
                CompoundTag mt = new CompoundTag();
                mt.m_128362_("UUID", m.m_22209_());
                mt.m_128359_("Name", m.name());
                mt.m_128347_("Amount", m.m_22218_());
                mt.m_128405_("Operation", m.m_22217_().ordinal());
                modifiers.add(mt);
            }
            entry.m_128365_("Modifiers", modifiers);
            list.add(entry);
        });
        tag.m_128365_("Attributes", list);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        ListTag list = tag.m_128437_("Attributes", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            for (AttributeInstance instance : attributes.values()) {
                if (!instance.m_22099_().m_22087_().equals(entry.m_128461_("Name"))) continue;
                instance.m_22100_(entry.m_128459_("Base"));
                ListTag modifiers = entry.m_128437_("Modifiers", 10);
                for (int j = 0; j < modifiers.size(); j++) {
                    CompoundTag mt = modifiers.m_128728_(j);
                    instance.m_22125_(new AttributeModifier(mt.m_128342_("UUID"), mt.m_128461_("Name"), mt.m_128459_("Amount"),
                            AttributeModifier.Operation.values()[mt.m_128451_("Operation")]));
                }
            }
        }
    }
}
