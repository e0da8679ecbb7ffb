// Stand-in for Minecraft's Mob: goal and target selectors, navigation, look control, target, spawning.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    protected int f_21364_;
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected final PathNavigation navigation = new PathNavigation(this);
    protected final LookControl lookControl = new LookControl(this);
    @Nullable private LivingEntity target;
    private int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.createLivingAttributes().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_);
    }

    protected void m_8099_() {
    }

    @Nullable public LivingEntity m_5448_() { return target; }
    public void m_6710_(@Nullable LivingEntity target) { this.target = target; }
    public PathNavigation m_21573_() { return navigation; }
    public LookControl m_21563_() { return lookControl; }
    /**
     * Always false in this stub; Minecraft's Mob reads an aggressive flag that mobs set while
     * attacking.
     */
    public boolean m_5912_() { return false; }
    /** setPersistenceRequired: nothing despawns in the stand-in world */
    public void m_21530_() {}
    public boolean m_6785_(double distance) { return true; }
    /**
     * Minecraft's Mob waits 80 ticks here; this stub uses 40.
     */
    public int m_8085_() { return 40; }

    @Nullable protected SoundEvent m_7515_() { return null; }

    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        return data;
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (m_6084_() && f_19796_.m_188503_(1000) < this.ambientSoundTime++) {
            this.ambientSoundTime = -m_8085_();
            SoundEvent ambient = m_7515_();
            if (ambient != null) m_5496_(ambient, 1.0F, 1.0F);
        }
    }

    @Override
    protected void m_6140_() {
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        // Minecraft also ticks the sensing, move and jump controls in this step; this stub has
        // none of them.
        navigation.m_7638_();
        m_8024_();
        lookControl.m_8128_();
        if (navigation.m_26571_()) {
            m_146922_(this.f_20885_);
            this.f_20883_ = this.f_20885_;
        }
    }

    /** customServerAiStep */
    protected void m_8024_() {
    }
}
