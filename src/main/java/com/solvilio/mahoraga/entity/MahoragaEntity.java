package com.solvilio.mahoraga.entity;

import com.solvilio.mahoraga.client.MahoragaFx;
import com.solvilio.mahoraga.entity.goal.BoulderGoal;
import com.solvilio.mahoraga.entity.goal.CataclysmGoal;
import com.solvilio.mahoraga.entity.goal.ImpaleGoal;
import com.solvilio.mahoraga.entity.goal.LeapGoal;
import com.solvilio.mahoraga.entity.goal.MahoragaMeleeGoal;
import com.solvilio.mahoraga.entity.goal.MahoragaRootedGoal;
import com.solvilio.mahoraga.entity.goal.RoarGoal;
import com.solvilio.mahoraga.entity.goal.RuptureGoal;
import com.solvilio.mahoraga.entity.goal.WorldSlashGoal;
import com.solvilio.mahoraga.entity.projectile.BoulderEntity;
import com.solvilio.mahoraga.entity.projectile.WorldSlashEntity;
import com.solvilio.mahoraga.network.AdaptationStatusPacket;
import com.solvilio.mahoraga.network.MNetwork;
import com.solvilio.mahoraga.network.ScreenShakePacket;
import com.solvilio.mahoraga.registry.MEntities;
import com.solvilio.mahoraga.registry.MParticles;
import com.solvilio.mahoraga.registry.MSounds;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.fml.DistExecutor;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Mahoraga boss.
 *
 * <ul>
 *   <li><b>Telegraphed abilities</b> — every special runs on an action timeline; impact is timed to
 *       the action's impact tick.
 *   <li><b>Damage adaptation</b> — see {@link Adaptation} — plus a <i>threat meter</i> that rises
 *       with heavy hits and raises health/damage/armor while it lasts.
 *   <li><b>Phases</b> — dormant → awakening → ascendant, driven by the number of adaptations.
 * </ul>
 */
public class MahoragaEntity extends Monster implements GeoEntity {

    // ===================================================================================
    // State
    // ===================================================================================

    public enum Phase {
        /**
         * Never stored as a field: phase() maps the synced adapted count to DORMANT for 0,
         * AWAKENING for 1 to 3 and ASCENDANT for 4 or more, and the result gates canWorldSlash,
         * canBoulder, canRupture, canImpale and canCataclysm as well as the adapt-mode rules in
         * m_8024_.
         */
        DORMANT, AWAKENING, ASCENDANT
    }

    // ---- Animations ----
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.mahoraga.idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.mahoraga.walk");
    private static final RawAnimation RUN = RawAnimation.begin().thenLoop("animation.mahoraga.run");
    private static final RawAnimation HURT = RawAnimation.begin().thenPlay("animation.mahoraga.hurt");
    /**
     * wheelLayer picks among the three wheel loops from the synced wheel speed: below 7 plays
     * WHEEL_CALM, from 7 up to 18 WHEEL_SPIN, and 18 or above WHEEL_OVERDRIVE.
     */
    private static final RawAnimation WHEEL_CALM = RawAnimation.begin().thenLoop("animation.mahoraga.wheel_calm");
    private static final RawAnimation WHEEL_SPIN = RawAnimation.begin().thenLoop("animation.mahoraga.wheel_spin");
    private static final RawAnimation WHEEL_OVERDRIVE = RawAnimation.begin().thenLoop("animation.mahoraga.wheel_overdrive");

    /**
     * CTRL_ACTION is also the controller name passed to triggerAnim by startAction, m_6469_ and
     * m_6153_, so a rename must keep those calls matching the registered controller.
     */
    public static final String CTRL_BASE = "base";
    public static final String CTRL_ACTION = "action";
    public static final String CTRL_WHEEL = "wheel";

    // Fixed modifier ids so the adaptation-mode buffs can be cleared cleanly.
    private static final UUID ADAPT_SPEED_ID = UUID.fromString("6f1a2c30-9b41-4d2e-8c77-2a0d51e9b311");
    private static final UUID ADAPT_DAMAGE_ID = UUID.fromString("6f1a2c30-9b41-4d2e-8c77-2a0d51e9b312");

    // ===================================================================================
    // Tunables
    // ===================================================================================

    private static final int ADAPT_MODE_TICKS = 220;

    // Threat scaling — growth from heavy incoming hits.
    private static final float THREAT_BASELINE = 14f;       // incoming damage per point of threat
    /**
     * For a hit whose source has an m_7639_ value, m_6469_ raises threat to amount / 14 when that
     * is larger, e.g. a 42-point hit gives 3.0, and never above this cap of 6. Threat takes the
     * ratio of the largest single hit; hits do not add up.
     */
    private static final float THREAT_CAP = 6f;
    /**
     * Subtracted once per updateThreatScaling call, which m_8024_ makes every 20 passes, so a
     * threat of 3.0 needs 100 calls to fall back to its floor of 1.
     */
    private static final float THREAT_DECAY = 0.02f;        // per second
    /**
     * Keeps attributes from being rewritten on every decay: at 0.02 per call a falling threat
     * drifts this far from appliedThreat only after about four calls, and a new hit must move
     * threat at least this much before anything is applied.
     */
    private static final float THREAT_STEP = 0.08f;         // minimum change before attributes refresh

    // Hit fairness — no single hit may remove more than a fixed slice of the health pool.
    private static final float HIT_CAP_FRACTION = 0.08f;
    /**
     * Both fractions are taken of m_21233_() at the moment of the hit; if it returns 220, a hit
     * scaled to 33 or more counts as overwhelming and the amount passed on is capped at 17.6. The
     * overwhelming test runs before the cap, so an overwhelming hit still deals only the capped
     * amount.
     */
    private static final float OVERWHELMING_FRACTION = 0.15f;

    /**
     * tickRupture advances one step per m_8024_ pass from 1 to this count, each step 2.4 blocks
     * farther out, so the line reaches 33.6 blocks from where it started.
     */
    private static final int RUPTURE_STEPS = 14;
    /**
     * Used as the starting radius of the inward-sweeping charge particles and as both the search
     * range and the falloff distance of the detonation.
     */
    private static final double CATACLYSM_RADIUS = 18.0;

    // ---- Network-synced state ----
    private static final EntityDataAccessor<Float> WHEEL_SPEED = SynchedEntityData.m_135353_(MahoragaEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Synced copy of adaptation.adaptedCount(); phase() reads this copy rather than the Adaptation
     * object, so the phase moves only when refreshWheel writes a new count.
     */
    private static final EntityDataAccessor<Integer> ADAPTED = SynchedEntityData.m_135353_(MahoragaEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Set by tickAction while a cataclysm builds and cleared in detonate and endAction; while set
     * it adds 8 to the wheel speed the next time refreshWheel runs.
     */
    private static final EntityDataAccessor<Boolean> CHARGING = SynchedEntityData.m_135353_(MahoragaEntity.class, EntityDataSerializers.f_135035_);
    // Authoritative action timeline (Action ordinal). Drives the animation and is readable client-side.
    private static final EntityDataAccessor<Integer> ACTION = SynchedEntityData.m_135353_(MahoragaEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Changed only through setAdaptMode, which also adds or removes the speed and damage
     * modifiers, so the flag and the modifiers stay in step.
     */
    private static final EntityDataAccessor<Boolean> ADAPT_MODE = SynchedEntityData.m_135353_(MahoragaEntity.class, EntityDataSerializers.f_135035_);

    // ---- Server state ----
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Refreshed at the end of every m_8024_ pass; players reach it through m_6457_ and m_6452_.
     */
    private final BossBar boss = new BossBar(this);
    /**
     * Holds the learned resistances and per-attacker familiarity; saved under the "Adaptation" key
     * and read by m_6469_, damageAgainst, refreshWheel, the boss bar and the status packets.
     */
    private final Adaptation adaptation = new Adaptation();

    /**
     * Only tickAction advances it, and only on the server; code that may run on the client should
     * use actionTick(), which returns clientActionTick there.
     */
    private int actionTick;          // ticks since the current action started
    /**
     * Passes left in adapt mode; 0 means no countdown is running, and the pass that takes it from
     * 1 to 0 is the only one that can turn the mode off.
     */
    private int adaptModeTicks;

    /**
     * Cooldowns in m_8024_ passes, each lowered by one per pass down to 0. These starting values
     * delay every special after spawning, e.g. no cataclysm for the first 600 passes; the put
     * methods set the waits used after each use.
     */
    private int worldSlashCooldown = 200;
    private int roarCooldown = 100;
    private int boulderCooldown = 120;
    private int impaleCooldown = 200;
    private int leapCooldown = 80;
    private int ruptureCooldown = 220;
    private int cataclysmCooldown = 600;
    /**
     * Saved with the entity, so the half-health roar plays once even across a reload.
     */
    private boolean roaredOnPhaseTwo;
    /**
     * Set in m_6518_ and consumed in m_8024_ once f_19797_ reaches 3; suppressSummonAnimation
     * clears it first.
     */
    private boolean pendingSummon;

    // Threat scaling — see updateThreatScaling().
    private float threat = 1f;          // target multiplier (1 + bonus fraction)
    /**
     * Reset to 1 on load, so the next updateThreatScaling sees the gap to the saved threat and
     * writes the modifiers again when it is at least THREAT_STEP.
     */
    private float appliedThreat = 1f;   // multiplier currently written to attributes
    /**
     * Saved, so the threat message goes out once per entity.
     */
    private boolean announcedThreat;

    // Leap / grab / rupture / boulder scratch state.
    private boolean leapAirborne;
    /**
     * Entity id of the seized victim, -1 when nothing is held; grabbed() resolves it and returns
     * null once the entity is gone or not alive.
     */
    private int grabbedId = -1;
    /**
     * 0 means no rupture is running; beginRupture sets 1 and tickRupture counts up until it resets
     * to 0. It runs apart from the action timeline, so the line carries on after the RUPTURE
     * action itself ends.
     */
    private int ruptureStep;
    /**
     * Unit horizontal direction and start point fixed at the impact tick, so the line follows
     * neither the target nor the boss afterwards.
     */
    @Nullable private Vec3 ruptureDir;
    @Nullable private Vec3 ruptureOrigin;
    /**
     * Sampled at BOULDER_GRIP_START and kept until the next sample; null when the block state
     * under the feet tests true for m_60795_, in which case throwBoulder leaves the rock's block
     * state as it was created.
     */
    @Nullable private BlockState boulderBlock;

    // ---- Client-only hooks ----
    private float wheelAngle;
    private float wheelAnglePrev;
    /**
     * Last action seen on the client; a difference from the synced action restarts
     * clientActionTick.
     */
    private Action clientAction = Action.NONE;
    private int clientActionTick;

    // Secondary motion (client only): the tail rides the turn like a serpent's tail, and the whole
    // body leans into speed. Chain order runs root → tip; root input is the change of f_20883_.
    private static final int TAIL_JOINTS = 6;
    /**
     * Per joint: current swing, the previous tick's swing for interpolation, and the spring
     * velocity.
     */
    private final float[] tailLag = new float[TAIL_JOINTS];
    private final float[] tailLagPrev = new float[TAIL_JOINTS];
    private final float[] tailVel = new float[TAIL_JOINTS];
    /**
     * f_20883_ from the previous client tick; its change since then drives the root of the tail.
     */
    private float lastBodyYaw;
    private float lean, leanPrev;

    // ===================================================================================
    // Construction / attributes / goals
    // ===================================================================================

    public MahoragaEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 500; // experience reward
        m_21530_();
    }

    /**
     * Base values that the threat and adapt-mode modifiers multiply. Both use MULTIPLY_TOTAL, so
     * with only adapt mode on the 9.0 on f_22281_ becomes 11.7 and the 0.29 on f_22279_ about
     * 0.39.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 220.0D)      // health 110 ♥
                .m_22268_(Attributes.f_22284_, 8.0D)        // armor
                .m_22268_(Attributes.f_22285_, 4.0D)        // toughness
                .m_22268_(Attributes.f_22281_, 9.0D)
                .m_22268_(Attributes.f_22282_, 1.5D)        // knockback resistance
                .m_22268_(Attributes.f_22279_, 0.29D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22277_, 48.0D)
                .m_22268_(ForgeMod.STEP_HEIGHT_ADDITION.get(), 1.0D);
    }

    @Override
    protected void m_8099_() {
        // Goals are ordered by the number passed with each: the rooted goal sits above every
        // special, then CATACLYSM, ROAR, IMPALE, WORLD_SLASH, RUPTURE, LEAP and BOULDER, then
        // melee, wandering and looking.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new MahoragaRootedGoal(this));
        this.f_21345_.m_25352_(2, new CataclysmGoal(this));
        this.f_21345_.m_25352_(3, new RoarGoal(this));
        this.f_21345_.m_25352_(4, new ImpaleGoal(this));
        this.f_21345_.m_25352_(5, new WorldSlashGoal(this));
        this.f_21345_.m_25352_(6, new RuptureGoal(this));
        this.f_21345_.m_25352_(7, new LeapGoal(this));
        this.f_21345_.m_25352_(8, new BoulderGoal(this));
        this.f_21345_.m_25352_(9, new MahoragaMeleeGoal(this));
        this.f_21345_.m_25352_(11, new WaterAvoidingRandomStrollGoal(this, 0.7));
        this.f_21345_.m_25352_(12, new LookAtPlayerGoal(this, Player.class, 32.0F));
        this.f_21345_.m_25352_(13, new RandomLookAroundGoal(this));

        // Target choice runs retaliation first, then players, then any other living entity that
        // passes the filter below.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        // Other living things are hunted too, except other Mahoragas, players (handled above) and armor stands.
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 10, true, false,
                t -> !(t instanceof MahoragaEntity) && !(t instanceof Player) && !(t instanceof ArmorStand)));
    }

    /**
     * Registers the five synced values with their starting values; the action starts at the NONE
     * ordinal, which currentAction() decodes through Action.byId.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(WHEEL_SPEED, 2.0F);
        this.f_19804_.m_135372_(ADAPTED, 0);
        this.f_19804_.m_135372_(CHARGING, false);
        this.f_19804_.m_135372_(ACTION, Action.NONE.ordinal());
        this.f_19804_.m_135372_(ADAPT_MODE, false);
    }

    // ===================================================================================
    // Animation
    // ===================================================================================

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The base, action and wheel controllers are given 6, 3 and 10 transition ticks, so action
        // triggers blend in fastest and wheel changes most slowly.
        AnimationController<MahoragaEntity> base = new AnimationController<>(this, CTRL_BASE, 6, this::locomotion);
        // The action controller only ever plays named triggers; it never loops on its own, so when
        // a trigger finishes it quietly falls back to whatever the base layer is doing.
        AnimationController<MahoragaEntity> actions = new AnimationController<>(this, CTRL_ACTION, 3, state -> PlayState.STOP);
        // One triggerable animation per Action that has an anim, keyed by its trigger();
        // startAction and m_6153_ fire them by the same key, and startAction skips the trigger for
        // an action without an anim.
        for (Action action : Action.values()) {
            if (action.anim != null) actions.triggerableAnim(action.trigger(), RawAnimation.begin().thenPlay(action.anim));
        }
        // Triggered by m_6469_ on a landed hit while no busy action runs.
        actions.triggerableAnim("hurt", HURT);
        AnimationController<MahoragaEntity> wheel = new AnimationController<>(this, CTRL_WHEEL, 10, this::wheelLayer);
        // DistExecutor runs MahoragaFx.attach only on the client distribution, so a dedicated
        // server never touches that client code.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> MahoragaFx.attach(base, actions, wheel));
        controllers.add(base, wheel, actions);
    }

    /**
     * WALK or RUN while the animation state reports movement: RUN when the m_165925_ value of the
     * motion exceeds 0.02 or m_5912_() holds, otherwise WALK. With no movement it loops IDLE.
     */
    private PlayState locomotion(AnimationState<MahoragaEntity> state) {
        if (state.isMoving()) {
            boolean sprinting = this.m_20184_().m_165925_() > 0.02 || m_5912_();
            return state.setAndContinue(sprinting ? RUN : WALK);
        }
        return state.setAndContinue(IDLE);
    }

    /**
     * For example a synced speed of 13.5 is at least 7 but under 18, so WHEEL_SPIN plays.
     */
    private PlayState wheelLayer(AnimationState<MahoragaEntity> state) {
        float speed = getWheelSpeed();
        if (speed >= 18) return state.setAndContinue(WHEEL_OVERDRIVE);
        return state.setAndContinue(speed >= 7 ? WHEEL_SPIN : WHEEL_CALM);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    // ===================================================================================
    // The action timeline
    // ===================================================================================

    public Action currentAction() {
        // Reads the synced value, so server and client agree on the action once the update
        // arrives.
        return Action.byId(this.f_19804_.m_135370_(ACTION));
    }

    /** Ticks since the current action started. On the client this is counted locally from the synced action. */
    public int actionTick() {
        return this.m_9236_().f_46443_ ? this.clientActionTick : this.actionTick;
    }

    public boolean isBusy() {
        return currentAction().isBusy();
    }

    /** True while movement must be suppressed. */
    public boolean isRooted() {
        // LEAP is exempt from the impact tick on because tickAction keeps only 15% of horizontal
        // velocity while rooted, which would cancel the launch velocity. Busy actions otherwise
        // stay rooted until four ticks before their duration, e.g. with a duration of 30 while
        // actionTick is below 26.
        Action action = currentAction();
        // The leap's velocity carries it once launched.
        if (action == Action.LEAP && this.actionTick >= action.impact) return false;
        return action.rooted || (action.isBusy() && this.actionTick < action.duration - 4);
    }

    /** True during the part of the boulder action where the stone is held. */
    public boolean isHoldingBoulder() {
        // Uses actionTick(), so the answer matches on client and server, and both grip bounds are
        // inclusive.
        return currentAction() == Action.BOULDER && actionTick() >= Action.BOULDER_GRIP_START
                && actionTick() <= Action.BOULDER_GRIP_END;
    }

    public void startAction(Action next) {
        // The synced action is written first, then the server counter reset, then the trigger;
        // only the server fires triggerAnim, and the client sees the change through synced data
        // and restarts clientActionTick in m_8119_. A new action replaces a running one without
        // calling endAction.
        this.f_19804_.m_135381_(ACTION, next.ordinal());
        this.actionTick = 0;
        if (!this.m_9236_().f_46443_ && next.anim != null) triggerAnim(CTRL_ACTION, next.trigger());
    }

    private void endAction() {
        // Returns to NONE and clears the per-action scratch state: the leap flag, CHARGING, and
        // any held victim, released with gently true so it takes no extra damage.
        this.f_19804_.m_135381_(ACTION, Action.NONE.ordinal());
        this.actionTick = 0;
        this.leapAirborne = false;
        setCharging(false);
        releaseGrab(true);
    }

    /** Advance the current action: keep it rooted, land impacts on the impact tick. */
    private void tickAction() {
        // Non-busy actions, NONE among them, never advance. The counter is raised before every
        // check, so an action's first pass sees 1 and an impact or secondary set to 0 would not
        // fire.
        Action action = currentAction();
        if (!action.isBusy()) return;
        this.actionTick++;

        if (isRooted()) {
            // Stops navigation through m_21573_ and scales velocity by 0.15, 1.0, 0.15, so
            // horizontal drift dies out while vertical motion is untouched and it still falls.
            this.m_21573_().m_26573_();
            this.m_20256_(this.m_20184_().m_82542_(0.15, 1.0, 0.15));
        }

        // Impacts fire once per action, on the pass where actionTick equals impact; the secondary
        // fires only when it is above 0.
        if (this.actionTick == action.impact) applyImpact(action);
        if (action.secondary > 0 && this.actionTick == action.secondary) applySecondary(action);

        // Cataclysm: contract the build-up particles every other tick toward the detonation point.
        if (action == Action.CATACLYSM) {
            // CHARGING stays on for every tick before the impact.
            setCharging(this.actionTick < action.impact);
            if (this.m_9236_() instanceof ServerLevel server && this.actionTick % 2 == 0 && this.actionTick < action.impact) {
                // The ring shrinks linearly from 18 blocks toward the centre: if the impact tick
                // were 40, tick 20 would put it at 9 blocks. Particles appear only on even ticks,
                // six at random angles.
                double sweep = CATACLYSM_RADIUS * (1.0 - (double) this.actionTick / action.impact);
                for (int i = 0; i < 6; i++) {
                    double ang = this.f_19796_.m_188500_() * Math.PI * 2;
                    server.m_8767_(ParticleTypes.f_235898_,
                            this.m_20185_() + Math.cos(ang) * sweep, this.m_20186_() + 0.4,
                            this.m_20189_() + Math.sin(ang) * sweep, 1, 0, 0.35, 0, 0.05);
                }
            }
        }

        // Boulder: sample the block under its feet before the throw.
        if (action == Action.BOULDER && this.actionTick == Action.BOULDER_GRIP_START) sampleBoulderBlock();

        // Impale: keep the seized victim held until it is hurled.
        if (action == Action.IMPALE) tickGrab();

        // Leap: the landing has no fixed length — go the moment it touches down.
        if (action == Action.LEAP && this.leapAirborne && this.actionTick > action.impact + 4 && this.m_20096_()) {
            // Returns so the rest of this pass, whose action variable still holds LEAP, does not
            // measure the new LEAP_LAND timeline against LEAP's duration. A leap that never
            // touches down ends at LEAP's duration instead, and endAction clears the flag.
            this.leapAirborne = false;
            startAction(Action.LEAP_LAND);
            return;
        }

        // Checked last, so an action whose impact equals its duration still lands the impact
        // before it ends.
        if (this.actionTick >= action.duration) endAction();
    }

    // ===================================================================================
    // Action impacts
    // ===================================================================================

    private void applyImpact(Action which) {
        // Damage values read f_22281_ at impact time, so adapt-mode and threat modifiers active
        // then are already included; every amount still passes through damageAgainst in hurtCone.
        switch (which) {
            case SWIPE_R, SWIPE_L -> {
                // A 95° half-angle reaches slightly behind the sides, since its cosine is about
                // -0.087; knock 0.9, lift 0.35.
                hurtCone(5.5, 95, (float) m_21133_(Attributes.f_22281_), 0.9, 0.35);
                m_5496_(MSounds.SWING.get(), 1.2F, 0.9F);
            }
            case SLAM -> {
                // Full circle at 1.4 times the attribute: with the base 9.0 that is 12.6 before
                // damageAgainst, then a strong, 14-tick shake within 12 blocks.
                hurtCone(6.5, 180, (float) m_21133_(Attributes.f_22281_) * 1.4F, 1.1, 0.8);
                shakeNearby(12.0, 1.0F, 14);
                m_5496_(MSounds.SLAM.get(), 1.6F, 0.8F);
            }
            case ROAR -> {
                // Each victim within 16 blocks gets both effects for 120 ticks, at amplifiers 1
                // and 0, and a push of 0.8 straight away from the boss with 0.4 upward.
                for (LivingEntity victim : nearbyVictims(16.0)) {
                    victim.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 120, 1));
                    victim.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 120, 0));
                    Vec3 away = victim.m_20182_().m_82546_(this.m_20182_()).m_82541_().m_82490_(0.8);
                    victim.m_5997_(away.f_82479_, 0.4, away.f_82481_);
                }
                shakeNearby(20.0, 0.7F, 22);
            }
            case IMPALE -> seizeTarget();
            case BOULDER -> throwBoulder();
            case LEAP -> launchAtTarget();
            case RUPTURE -> beginRupture();
            case CATACLYSM -> detonate();
            case LEAP_LAND -> {
                // Landing slam: full circle of 7 blocks at 1.5 times the attribute, 13.5 with the
                // base 9.0.
                hurtCone(7.0, 180, (float) m_21133_(Attributes.f_22281_) * 1.5F, 1.3, 0.7);
                shakeNearby(20.0, 1.2F, 16);
                m_5496_(MSounds.SLAM.get(), 1.9F, 0.72F);
            }
            case WORLD_SLASH -> releaseWorldSlash();
            default -> { }
        }
    }

    private void applySecondary(Action which) {
        // Only IMPALE has a secondary effect: the hurl of the held victim.
        if (which == Action.IMPALE) hurlGrabbed();
    }

    // ===================================================================================
    // Impale — seize the target in front, then hurl it
    // ===================================================================================

    @Nullable
    public LivingEntity grabbed() {
        // Returns null both when no id is held and when the id resolves to nothing living.
        if (this.grabbedId == -1) return null;
        Entity found = this.m_9236_().m_6815_(this.grabbedId);
        return found instanceof LivingEntity living && living.m_6084_() ? living : null;
    }

    /**
     * Picks the closest victim within 5 blocks whose flat direction has a dot product of at least
     * 0.45 with the facing, which is within about 63 degrees either side. Distances are compared
     * squared, which keeps the same order.
     */
    private void seizeTarget() {
        LivingEntity victim = null;
        double best = Double.MAX_VALUE;
        Vec3 facing = Vec3.m_82498_(0, this.m_146908_());
        for (LivingEntity candidate : nearbyVictims(5.0)) {
            Vec3 toward = candidate.m_20182_().m_82546_(this.m_20182_());
            Vec3 flat = new Vec3(toward.f_82479_, 0, toward.f_82481_).m_82541_();
            if (facing.m_82526_(flat) < 0.45) continue; // it has to be in front
            double d = toward.m_82556_();
            if (d < best) { best = d; victim = candidate; }
        }
        if (victim == null) {
            m_5496_(MSounds.SWING.get(), 1.4F, 0.7F); // snaps on air
            return;
        }
        // The hit comes first and the mount follows whatever m_6469_ returns, so a victim can be
        // seized even if the hit did not land. m_7310_ accepts the mount only while IMPALE runs
        // and there is no passenger.
        victim.m_6469_(this.m_269291_().m_269333_(this), damageAgainst(victim, 12.0F));
        victim.m_7998_(this, true);
        this.grabbedId = victim.m_19879_();
        m_5496_(MSounds.SLAM.get(), 1.5F, 1.25F);
        shakeNearby(14.0, 0.6F, 10);
    }

    private void tickGrab() {
        LivingEntity victim = grabbed();
        if (victim == null) {
            this.grabbedId = -1;
            return;
        }
        // Re-mounts a victim that came off, but only before the secondary tick, when the hurl
        // takes over.
        if (!victim.m_20159_() && this.actionTick < Action.IMPALE.secondary) victim.m_7998_(this, true);
        // Grinds every eighth pass of the action, at ticks 8, 16, 24 and so on, for base 3 each
        // time through damageAgainst.
        if (this.actionTick % 8 == 0) {
            victim.m_6469_(this.m_269291_().m_269333_(this), damageAgainst(victim, 3.0F));
            victim.f_19802_ = 0; // keep the grinding hits landing
        }
    }

    /**
     * grabbedId is cleared before the null check so no stale id survives a vanished victim. The
     * victim is dismounted, thrown 2.1 along the facing with 1.05 upward, then hit for base 16.
     */
    private void hurlGrabbed() {
        LivingEntity victim = grabbed();
        this.grabbedId = -1;
        if (victim == null) return;
        victim.m_8127_();
        Vec3 dir = Vec3.m_82498_(0, this.m_146908_()).m_82541_();
        victim.m_20334_(dir.f_82479_ * 2.1, 1.05, dir.f_82481_ * 2.1);
        victim.f_19864_ = true;
        victim.m_6469_(this.m_269291_().m_269333_(this), damageAgainst(victim, 16.0F));
        victim.f_19802_ = 0;
        m_5496_(MSounds.SLAM.get(), 1.8F, 0.85F);
        shakeNearby(18.0, 0.9F, 14);
    }

    /**
     * With gently false the dismount also costs a flat 6 that does not pass through damageAgainst;
     * endAction and m_6153_ both pass true.
     */
    private void releaseGrab(boolean gently) {
        LivingEntity victim = grabbed();
        this.grabbedId = -1;
        if (victim != null && victim.m_20159_()) {
            victim.m_8127_();
            if (!gently) victim.m_6469_(this.m_269291_().m_269333_(this), 6.0F);
        }
    }

    // ===================================================================================
    // Boulder — rips the ground and throws it at its target
    // ===================================================================================

    private void sampleBoulderBlock() {
        // Reads the block one below the entity's block position.
        BlockPos under = this.m_20183_().m_7495_();
        BlockState state = this.m_9236_().m_8055_(under);
        this.boulderBlock = state.m_60795_() ? null : state;
    }

    private void throwBoulder() {
        // With no target nothing is thrown, but the BOULDER action keeps running to its duration.
        LivingEntity target = this.m_5448_();
        if (target == null) return;
        BoulderEntity rock = new BoulderEntity(MEntities.BOULDER.get(), this.m_9236_());
        // The rock starts at 85% of the boss's height, roughly where it is held.
        rock.m_6034_(this.m_20185_(), this.m_20186_() + this.m_20206_() * 0.85, this.m_20189_());
        rock.m_5602_(this);
        if (this.boulderBlock != null) rock.setBlockState(this.boulderBlock);
        // Aims at where the target would be after six ticks at its current velocity, measured from
        // the rock's start point.
        Vec3 to = target.m_20182_().m_82549_(target.m_20184_().m_82490_(6)).m_82546_(rock.m_20182_());
        double flat = Math.sqrt(to.f_82479_ * to.f_82479_ + to.f_82481_ * to.f_82481_);
        // Adds 22% of the horizontal distance to the vertical aim so the rock arcs; a 20-block
        // throw aims 4.4 higher.
        rock.m_6686_(to.f_82479_, to.f_82480_ + flat * 0.22, to.f_82481_, 1.25F, 2.0F);
        this.m_9236_().m_7967_(rock);
        m_5496_(MSounds.SLAM.get(), 1.6F, 0.7F);
        shakeNearby(14.0, 0.5F, 10);
    }

    // ===================================================================================
    // Rupture — the ground splits toward the target as a line of eruptions
    // ===================================================================================

    private void beginRupture() {
        // Aims flat at the target, or along the body facing without one. A target straight above
        // or below gives a squared length under 0.0001, and then no rupture starts.
        LivingEntity target = this.m_5448_();
        Vec3 aim = target != null
                ? new Vec3(target.m_20185_() - this.m_20185_(), 0, target.m_20189_() - this.m_20189_())
                : Vec3.m_82498_(0, this.m_146908_());
        if (aim.m_82556_() < 0.0001) return;
        this.ruptureDir = aim.m_82541_();
        this.ruptureOrigin = this.m_20182_();
        this.ruptureStep = 1;
        m_5496_(MSounds.SLAM.get(), 2.0F, 0.6F);
        shakeNearby(24.0, 1.0F, 18);
    }

    private void tickRupture() {
        if (this.ruptureStep <= 0 || this.ruptureDir == null || this.ruptureOrigin == null) return;
        // Step 1 is 2.4 blocks out and step 14 is 33.6.
        double reach = 2.4 * this.ruptureStep;
        Vec3 at = this.ruptureOrigin.m_82549_(this.ruptureDir.m_82490_(reach));
        // Damage fades along the line so the far end is escapable.
        double damage = 16.0 * (1.0 - this.ruptureStep / (double) RUPTURE_STEPS * 0.35);
        // Each step checks a 5.2 by 5.2 box from 2 below to 3.5 above the point; base damage runs
        // from about 15.6 at step 1 down to 10.4 at step 14 before damageAgainst. Steps are 2.4
        // apart, so neighbouring boxes overlap and a victim can fall inside more than one.
        AABB box = new AABB(at.f_82479_ - 2.6, at.f_82480_ - 2.0, at.f_82481_ - 2.6, at.f_82479_ + 2.6, at.f_82480_ + 3.5, at.f_82481_ + 2.6);
        for (LivingEntity victim : this.m_9236_().m_6443_(LivingEntity.class, box,
                e -> e.m_6084_() && e != this && !(e instanceof MahoragaEntity))) {
            // Knockback and the flag below are applied only when the hit lands.
            if (victim.m_6469_(this.m_269291_().m_269333_(this), damageAgainst(victim, (float) damage))) {
                victim.m_5997_(this.ruptureDir.f_82479_ * 0.5, 0.85, this.ruptureDir.f_82481_ * 0.5);
                victim.f_19864_ = true;
            }
        }
        if (this.m_9236_() instanceof ServerLevel server) {
            // Debris uses the block one below each point and is skipped when that state tests true
            // for m_60795_; the flash particle always appears.
            BlockState ground = this.m_9236_().m_8055_(BlockPos.m_274561_(at.f_82479_, at.f_82480_ - 1.0, at.f_82481_));
            if (!ground.m_60795_()) {
                server.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, ground),
                        at.f_82479_, at.f_82480_ + 0.4, at.f_82481_, 45, 0.7, 0.9, 0.7, 0.35);
            }
            server.m_8767_(ParticleTypes.f_123813_, at.f_82479_, at.f_82480_ + 0.6, at.f_82481_, 1, 0, 0, 0, 0);
        }
        this.m_9236_().m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, MSounds.SLAM.get(),
                SoundSource.HOSTILE, 1.2F, 1.4F);
        // After step 14 the counter becomes 15, is above RUPTURE_STEPS and resets to 0, ending the
        // line.
        if (++this.ruptureStep > RUPTURE_STEPS) this.ruptureStep = 0;
    }

    // ===================================================================================
    // Cataclysm — contracting build-up, then a flat detonation
    // ===================================================================================

    private void detonate() {
        // CHARGING is cleared here as well as by tickAction, so the wheel slows on the detonation
        // pass itself.
        setCharging(false);
        for (LivingEntity victim : nearbyVictims(CATACLYSM_RADIUS)) {
            double distance = victim.m_20270_(this);
            // Linear falloff with a 0.15 floor: 9 blocks away gives 0.5 and base 17; 15.3 blocks
            // or more gives the floor and 5.1. nearbyVictims searches a box, so a victim in a
            // corner can be past 18 blocks and still gets the floor.
            float falloff = (float) Math.max(0.15, 1.0 - distance / CATACLYSM_RADIUS);
            float damage = damageAgainst(victim, 34.0F * falloff);
            if (victim.m_6469_(this.m_269291_().m_269333_(this), damage)) {
                Vec3 away = victim.m_20182_().m_82546_(this.m_20182_()).m_82541_();
                // Knockback scales with the same falloff, so close victims fly farthest; slowness
                // is added only to victims the hit landed on.
                victim.m_5997_(away.f_82479_ * 1.6 * falloff, 0.95 * falloff, away.f_82481_ * 1.6 * falloff);
                victim.f_19864_ = true;
                victim.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 1));
            }
        }
        shakeNearby(44.0, 1.6F, 30);
        m_5496_(MSounds.WORLD_SLASH.get(), 2.5F, 0.55F);
        if (this.m_9236_() instanceof ServerLevel server) {
            // Five rings 3.4 to 17 blocks out with 34, 44, 54, 64 and 74 points, 270 particles in
            // all.
            for (int ring = 1; ring <= 5; ring++) {
                double r = ring * 3.4;
                int points = 24 + ring * 10;
                for (int i = 0; i < points; i++) {
                    double angle = i / (double) points * Math.PI * 2;
                    server.m_8767_(ParticleTypes.f_235902_,
                            this.m_20185_() + Math.cos(angle) * r, this.m_20186_() + 0.7,
                            this.m_20189_() + Math.sin(angle) * r, 1, 0, 0, 0, 0);
                }
            }
            server.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_() + 1.5,
                    this.m_20189_(), 4, 2.0, 1.0, 2.0, 0);
        }
    }

    // ===================================================================================
    // Leap
    // ===================================================================================

    private void launchAtTarget() {
        // With no target, or one under 0.1 blocks away horizontally, no launch happens and
        // leapAirborne stays false, so the landing handoff in tickAction cannot fire.
        LivingEntity target = this.m_5448_();
        if (target == null) return;
        Vec3 flat = new Vec3(target.m_20185_() - this.m_20185_(), 0, target.m_20189_() - this.m_20189_());
        double gap = flat.m_82553_();
        if (gap < 0.1) return;
        Vec3 dir = flat.m_82490_(1.0 / gap);
        // Speed grows with distance and caps at 1.55 from about 12.9 blocks; a 10-block gap gives
        // 1.3. Lift caps at 1.1 from about 20.7 blocks and gives 0.8 at 10, plus 0.1 per block the
        // target stands higher, added after the cap: a target 3 higher at 10 blocks gives 1.1.
        double speed = Math.min(1.55, 0.45 + gap * 0.085);
        double lift = Math.min(1.1, 0.52 + gap * 0.028) + Math.max(0, (target.m_20186_() - this.m_20186_()) * 0.1);
        this.m_20334_(dir.f_82479_ * speed, lift, dir.f_82481_ * speed);
        this.f_19812_ = true;
        // Only set here, and cleared by tickAction on touchdown or by endAction.
        this.leapAirborne = true;
        this.f_19789_ = 0;
        m_5496_(MSounds.SWING.get(), 1.5F, 0.75F);
    }

    // ===================================================================================
    // World Slash
    // ===================================================================================

    private void releaseWorldSlash() {
        // Spawned 1.5 blocks ahead along the horizontal parts of the look vector at 55% of the
        // boss's height, and aimed along the full look vector.
        Vec3 look = this.m_20154_().m_82541_();
        WorldSlashEntity slash = new WorldSlashEntity(MEntities.WORLD_SLASH.get(), this.m_9236_());
        slash.setOwnerAndAim(this, look);
        slash.m_6034_(this.m_20185_() + look.f_82479_ * 1.5, this.m_20186_() + this.m_20206_() * 0.55,
                this.m_20189_() + look.f_82481_ * 1.5);
        this.m_9236_().m_7967_(slash);
        shakeNearby(28.0, 1.4F, 18);
        m_5496_(MSounds.WORLD_SLASH.get(), 2.0F, 0.85F);
    }

    // ===================================================================================
    // Helpers
    // ===================================================================================

    private List<LivingEntity> nearbyVictims(double range) {
        // The search region is the bounding box grown by range on every side, a box rather than a
        // sphere, so corners reach farther than range. It leaves out the boss, anything not alive,
        // every Mahoraga, and any entity for which m_20363_ is true.
        AABB box = this.m_20191_().m_82400_(range);
        return this.m_9236_().m_6443_(LivingEntity.class, box,
                e -> e != this && e.m_6084_() && !(e instanceof MahoragaEntity) && !this.m_20363_(e));
    }

    /** Every outgoing hit from Mahoraga goes through here — base attack value × what they're used to. */
    public float damageAgainst(LivingEntity target, float base) {
        // The multiplier is read before this hit is learned from, then learnAbout gets 0.012 for
        // the target, against 0.02 per incoming landed hit in m_6469_.
        UUID id = target.m_20148_();
        float scaled = base * this.adaptation.outgoingMultiplier(id);
        this.adaptation.learnAbout(id, 0.012f);
        return scaled;
    }

    private void hurtCone(double range, double halfAngleDeg, float damage, double knock, double lift) {
        // toward is normalised in 3D for knockback, and flattened then normalised again for the
        // angle test, so height differences do not affect the cone. A half-angle of 180 skips the
        // test.
        Vec3 facing = Vec3.m_82498_(0, this.m_146908_());
        double cos = Math.cos(Math.toRadians(halfAngleDeg));
        for (LivingEntity victim : nearbyVictims(range)) {
            Vec3 toward = victim.m_20182_().m_82546_(this.m_20182_()).m_82541_();
            if (halfAngleDeg < 180 && facing.m_82526_(new Vec3(toward.f_82479_, 0, toward.f_82481_).m_82541_()) < cos) continue;
            if (victim.m_6469_(this.m_269291_().m_269333_(this), damageAgainst(victim, damage))) {
                Vec3 push = toward.m_82490_(knock);
                victim.m_5997_(push.f_82479_, lift, push.f_82481_);
                victim.f_19864_ = true;
            }
        }
    }

    /** Shake every nearby player's screen, scaled by distance from this ability. */
    public void shakeNearby(double radius, float strength, int ticks) {
        // Server only; strength falls linearly to 0 at the radius while duration stays the same: a
        // player 6 blocks away from a 12-block shake gets half strength. Distances are compared
        // squared and the root is taken only for players in range.
        if (!(this.m_9236_() instanceof ServerLevel server)) return;
        for (ServerPlayer player : server.m_6907_()) {
            double d2 = player.m_20280_(this);
            if (d2 > radius * radius) continue;
            float falloff = (float) (1.0 - Math.sqrt(d2) / radius);
            MNetwork.toClient(player, new ScreenShakePacket(strength * falloff, ticks));
        }
    }

    public Adaptation adaptation() {
        return adaptation;
    }

    public float getWheelSpeed() {
        return this.f_19804_.m_135370_(WHEEL_SPEED);
    }

    /**
     * Reads the synced copy, so it trails adaptation.adaptedCount() until refreshWheel next runs.
     */
    public int adaptedCount() {
        return this.f_19804_.m_135370_(ADAPTED);
    }

    public boolean isAdaptMode() {
        return this.f_19804_.m_135370_(ADAPT_MODE);
    }

    public boolean isCharging() {
        return this.f_19804_.m_135370_(CHARGING);
    }

    public void setCharging(boolean charging) {
        this.f_19804_.m_135381_(CHARGING, charging);
    }

    /**
     * 0 adaptations is DORMANT, 1 to 3 AWAKENING, 4 or more ASCENDANT.
     */
    public Phase phase() {
        int n = adaptedCount();
        if (n >= 4) return Phase.ASCENDANT;
        if (n >= 1) return Phase.AWAKENING;
        return Phase.DORMANT;
    }

    // ===================================================================================
    // Adaptation visuals — wheels spin faster with learned immunities
    // ===================================================================================

    /** Sync the wheel speed and adapted count. */
    private void refreshWheel() {
        // Speed is 2 + charge² × 26 + 2.5 per adaptation, + 8 while charging, + 10 in adapt mode.
        // Charge 0.5 with 2 adaptations gives 6.5 + 5 = 11.5, WHEEL_SPIN; 4 adaptations in adapt
        // mode with no charge give 22, WHEEL_OVERDRIVE.
        float charge = this.adaptation.peakCharge();
        float speed = 2.0f + charge * charge * 26.0f + this.adaptation.adaptedCount() * 2.5f
                + (isCharging() ? 8.0f : 0.0f)
                + (isAdaptMode() ? 10.0f : 0.0f);
        this.f_19804_.m_135381_(WHEEL_SPEED, speed);
        this.f_19804_.m_135381_(ADAPTED, this.adaptation.adaptedCount());
    }

    /**
     * Does nothing when already in the requested state, so modifiers are never stacked; removing
     * by id first serves both switching on and off. On gives speed × 1.35 and damage × 1.30
     * through MULTIPLY_TOTAL.
     */
    private void setAdaptMode(boolean on) {
        if (isAdaptMode() == on) return;
        this.f_19804_.m_135381_(ADAPT_MODE, on);
        AttributeInstance speed = this.m_21051_(Attributes.f_22279_);
        AttributeInstance damage = this.m_21051_(Attributes.f_22281_);
        if (speed != null) {
            speed.m_22120_(ADAPT_SPEED_ID);
            if (on) speed.m_22118_(new AttributeModifier(ADAPT_SPEED_ID, "mahoraga adaptation", 0.35, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
        if (damage != null) {
            damage.m_22120_(ADAPT_DAMAGE_ID);
            if (on) damage.m_22118_(new AttributeModifier(ADAPT_DAMAGE_ID, "mahoraga adaptation", 0.30, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
        refreshWheel();
    }

    // ===================================================================================
    // Damage gate — invulnerable while adapting or summoning, except to damage that bypasses invulnerability
    // ===================================================================================

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage tagged f_268738_ goes straight to super, skipping the ADAPT/SUMMON gate, threat,
        // adaptation scaling, the cap, learning and the status report.
        if (source.m_269533_(DamageTypeTags.f_268738_)) return super.m_6469_(source, amount);
        Action current = currentAction();
        // Returning false reports the hit as not landed while adapting or summoning.
        if (current == Action.ADAPT || current == Action.SUMMON) return false;
        // Threat is raised from the raw amount, before familiarity scaling or the cap, and only
        // for sources with an m_7639_ value.
        if (source.m_7639_() != null) {
            this.threat = Math.min(THREAT_CAP, Math.max(this.threat, amount / THREAT_BASELINE));
        }
        String key = Adaptation.key(source);
        UUID attacker = Adaptation.attackerOf(source);
        // Incoming damage is filtered first by familiarity with the damage kind,
        // then by familiarity with this specific attacker.
        float scaled = amount * this.adaptation.multiplier(key) * this.adaptation.incomingMultiplier(attacker);
        // For example, if m_21233_() returns 220 and both multipliers give 1, a 40-point hit is
        // overwhelming (40 ≥ 33) but is passed on as 17.6.
        boolean overwhelming = scaled >= this.m_21233_() * OVERWHELMING_FRACTION;
        // Fairness cap — no single hit may exceed a fixed fraction of max health.
        scaled = Math.min(scaled, this.m_21233_() * HIT_CAP_FRACTION);
        // Only the capped amount reaches super, and the rest of the logic runs only for a landed
        // hit on the server.
        boolean landed = super.m_6469_(source, scaled);
        if (landed && !this.m_9236_().f_46443_) {
            // Every landed hit teaches it about the attacker.
            this.adaptation.learnAbout(attacker, 0.02f);
            // An overwhelming hit triggers adaptation immediately — no waiting for the buffer.
            if (overwhelming && !this.adaptation.isLocked(key)) {
                // The overwhelming branch skips feed, so that hit is not added to the buffer. Both
                // branches lock the key before enterAdaptation, so a locked key cannot take the
                // overwhelming path again.
                this.adaptation.lock(key);
                enterAdaptation(source, key);
            } else if (this.adaptation.feed(source, scaled)) {
                this.adaptation.lock(key);
                enterAdaptation(source, key);
            }
            refreshWheel();
            reportAdaptationTo(source);
            // A 35% chance per landed hit of the hurt flinch, and only while no busy action runs.
            if (!isBusy() && this.f_19796_.m_188501_() < 0.35F) triggerAnim(CTRL_ACTION, "hurt");
        }
        return landed;
    }

    /**
     * Threat scaling — heavy hits raise health, damage and armor; the threat decays back over time.
     * Nearby players are told once when threat first reaches 1.5.
     */
    private void updateThreatScaling() {
        // Decay comes first, and threat never drops below 1. The health fraction is read before
        // the modifiers change and written back after: at 110 of 220 with threat rising to 2.0 and
        // no other modifiers, max health doubles to 440 and health is set to 220.
        this.threat = Math.max(1f, this.threat - THREAT_DECAY);
        if (Math.abs(this.threat - this.appliedThreat) < THREAT_STEP) return;
        float fraction = this.m_21223_() / this.m_21233_();
        this.appliedThreat = this.threat;
        float over = this.threat - 1f;
        // Health gets the full bonus, damage 45% of it and armor 30%: threat 3 gives +200%, +90%
        // and +60%.
        scaleAttribute(Attributes.f_22276_, THREAT_HEALTH_ID, over);
        scaleAttribute(Attributes.f_22281_, THREAT_DAMAGE_ID, over * 0.45f);
        scaleAttribute(Attributes.f_22284_, THREAT_ARMOR_ID, over * 0.30f);
        this.m_21153_(this.m_21233_() * fraction);

        // Sent the first time an applied threat reaches 1.5; the flag is saved, so it is not
        // repeated after a reload.
        if (!this.announcedThreat && this.threat >= 1.5f) {
            this.announcedThreat = true;
            broadcast(Component.m_237115_("message.mahoraga.threat_scaled"));
        }
    }

    private static final UUID THREAT_HEALTH_ID = UUID.fromString("6f1a2c30-9b41-4d2e-8c77-2a0d51e9b313");
    private static final UUID THREAT_DAMAGE_ID = UUID.fromString("6f1a2c30-9b41-4d2e-8c77-2a0d51e9b314");
    private static final UUID THREAT_ARMOR_ID = UUID.fromString("6f1a2c30-9b41-4d2e-8c77-2a0d51e9b315");

    private void scaleAttribute(Attribute which, UUID id, float amount) {
        AttributeInstance instance = this.m_21051_(which);
        if (instance == null) return;
        instance.m_22120_(id);
        // Near-zero bonuses only remove the old modifier, so at threat 1 no modifier is left
        // behind. Removing by id first keeps a single copy. The modifier is permanent, so it is
        // saved and max health is scaled again before the saved health is read back.
        if (amount > 0.001f) {
            instance.m_22125_(new AttributeModifier(id, "mahoraga threat", amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    /**
     * Players within 64 blocks, compared as squared distance against 4096.
     */
    private void broadcast(Component message) {
        for (Player player : this.m_9236_().m_6907_()) {
            if (player.m_20280_(this) < 64 * 64) player.m_5661_(message, false);
        }
    }

    private void enterAdaptation(DamageSource source, String key) {
        // before is read ahead of refreshWheel, which rewrites the synced adapted count that
        // phase() reads (setAdaptMode skips it when adapt mode is already on).
        Phase before = phase();
        // Starting ADAPT makes m_6469_ refuse ordinary damage until the action ends.
        startAction(Action.ADAPT);
        setAdaptMode(true);
        // The countdown is reset even when adapt mode was already on, so repeated adaptations
        // extend it.
        this.adaptModeTicks = ADAPT_MODE_TICKS;
        refreshWheel();
        // For example the fourth adaptation moves AWAKENING to ASCENDANT and sends the
        // phase_ascendant message.
        if (phase() != before) announcePhase(phase());
        // Heals on adapting.
        this.m_5634_(25.0F);
        shakeNearby(24.0, 0.9F, 20);
        m_5496_(MSounds.ADAPT.get(), 2.0F, 1.0F);

        // Uses the m_7639_ entity's name when there is one, otherwise the "something" text.
        Component who = source.m_7639_() != null ? source.m_7639_().m_5446_() : Component.m_237115_("message.mahoraga.something");
        broadcast(Component.m_237110_("message.mahoraga.adapted", who, adaptation.labelFor(key)));
    }

    private void announcePhase(Phase phase) {
        // The key is built from the phase name in lower case with the root locale, e.g.
        // message.mahoraga.phase_awakening.
        broadcast(Component.m_237115_("message.mahoraga.phase_" + phase.name().toLowerCase(Locale.ROOT)));
    }

    /** Send the attacking player the current adaptation status against them. */
    private void reportAdaptationTo(DamageSource source) {
        // Only sources whose m_7639_ is a server player get the packet; it reports charge, locked
        // count, the damage identity of this source and familiarity with that player.
        if (!(source.m_7639_() instanceof ServerPlayer player)) return;
        UUID id = player.m_20148_();
        MNetwork.toClient(player, new AdaptationStatusPacket(this.m_19879_(),
                adaptation.chargeFor(id), adaptation.lockedCountFor(id),
                Adaptation.damageIdentity(source), adaptation.familiarityWith(id)));
    }

    // ===================================================================================
    // Tick
    // ===================================================================================

    @Override
    public void m_8119_() {
        // super runs first; everything after it is client only.
        super.m_8119_();
        // Client-side wheel spin.
        if (this.m_9236_().f_46443_) {
            this.wheelAnglePrev = this.wheelAngle;
            this.wheelAngle += getWheelSpeed();
            // Both angles are shifted by the same amount, so their difference stays and
            // wheelAngle(partialTick) never interpolates across the wrap.
            if (this.wheelAngle > 3600) {
                this.wheelAngle -= 3600;
                this.wheelAnglePrev -= 3600;
            }
            // Track the synced action timeline on the client — the counterpart of actionTick.
            Action now = currentAction();
            // Restarts at 0 on the client tick where a new synced action is first seen and counts
            // up on each tick after.
            if (now != this.clientAction) {
                this.clientAction = now;
                this.clientActionTick = 0;
            } else {
                this.clientActionTick++;
            }
            tickSecondaryMotion();
            // Adaptation aura — sparks around the body.
            if (isAdaptMode()) spawnAdaptAura();
        }
    }

    private void spawnAdaptAura() {
        // Three sparks per client tick in the ascendant phase, otherwise two, on a ring 1.1 to 1.7
        // blocks out at random heights along the body, drifting up at 0.02 to 0.06.
        int count = phase() == Phase.ASCENDANT ? 3 : 2;
        for (int i = 0; i < count; i++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2;
            double r = 1.1 + this.f_19796_.m_188500_() * 0.6;
            this.m_9236_().m_7106_(MParticles.WHEEL_SPARK.get(),
                    this.m_20185_() + Math.cos(angle) * r,
                    this.m_20186_() + this.f_19796_.m_188500_() * this.m_20206_(),
                    this.m_20189_() + Math.sin(angle) * r,
                    0, 0.02 + this.f_19796_.m_188500_() * 0.04, 0);
        }
    }

    /**
     * Each tail joint springs toward its parent's swing, driven at the root by the body's turn
     * rate, and the whole body eases forward at speed.
     */
    private void tickSecondaryMotion() {
        // A spring chain: the root follows -1.7 times the body's turn, passed through Mth.m_14036_
        // with bounds of 55, and each later joint chases 90% of its parent's swing, scaled down
        // another 10% per joint. A 10-degree turn gives a root target of -17; the first tick moves
        // joint 0 to -3.74 and joint 1 to about -0.67, so the swing reaches the tip over later
        // ticks.
        float delta = Mth.m_14177_(this.f_20883_ - this.lastBodyYaw);
        this.lastBodyYaw = this.f_20883_;
        float upstream = Mth.m_14036_(-delta * 1.7F, -55, 55);
        for (int i = 0; i < TAIL_JOINTS; i++) {
            this.tailLagPrev[i] = this.tailLag[i];
            float target = upstream * (1.0F - i * 0.10F); // influence bleeds off toward the tip
            this.tailVel[i] += (target - this.tailLag[i]) * 0.22F - this.tailVel[i] * 0.35F;
            this.tailLag[i] = Mth.m_14036_(this.tailLag[i] + this.tailVel[i], -62, 62);
            upstream = this.tailLag[i] * 0.9F;
        }
        this.leanPrev = this.lean;
        // Moves 18% of the way to the target each tick; the target is 14 times the m_165924_ value
        // of the motion, at most 0.32, so 0.01 gives 0.14.
        float wanted = (float) Math.min(this.m_20184_().m_165924_() * 14.0, 0.32);
        this.lean += (wanted - this.lean) * 0.18F;
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();

        // Only one MAHORAGA stays; the newer one is discarded.
        if (this.f_19797_ == 2 && yieldToExisting()) return;

        // Start the deferred summon once the spawn itself has passed.
        if (this.pendingSummon && this.f_19797_ >= 3) {
            // Cleared before startAction so SUMMON starts once.
            this.pendingSummon = false;
            startAction(Action.SUMMON);
        }

        // The timeline advances before the cooldowns drop, so a goal that reads a cooldown sees
        // the value from before this pass's countdown.
        tickAction();

        // Each cooldown floors at 0 rather than going negative.
        this.worldSlashCooldown = Math.max(0, this.worldSlashCooldown - 1);
        this.roarCooldown = Math.max(0, this.roarCooldown - 1);
        this.boulderCooldown = Math.max(0, this.boulderCooldown - 1);
        this.impaleCooldown = Math.max(0, this.impaleCooldown - 1);
        this.leapCooldown = Math.max(0, this.leapCooldown - 1);
        this.ruptureCooldown = Math.max(0, this.ruptureCooldown - 1);
        this.cataclysmCooldown = Math.max(0, this.cataclysmCooldown - 1);

        // Runs every pass whatever action is active; it does nothing while ruptureStep is 0.
        tickRupture();

        // Adaptation mode counts down, then ends — except in the ascendant phase, where it stays on.
        if (this.adaptModeTicks > 0 && --this.adaptModeTicks == 0 && phase() != Phase.ASCENDANT) {
            // Only the pass taking the counter from 1 to 0 can switch the mode off, and not in the
            // ascendant phase.
            setAdaptMode(false);
        }
        // In the ascendant phase the mode is forced back on each pass, and setAdaptMode also
        // restores the modifiers.
        if (phase() == Phase.ASCENDANT && !isAdaptMode()) setAdaptMode(true);

        // Slow forgetting keeps adaptation from being permanent for a whole fight, and the
        // threat meter eases at the same pace.
        if (this.f_19797_ % 20 == 0) {
            // Every 20 passes: forget a little, ease the threat, and resync the wheel so decayed
            // charge shows.
            this.adaptation.decay();
            updateThreatScaling();
            refreshWheel();
        }

        // Phase two: roar once when first dropping below half health.
        if (!this.roaredOnPhaseTwo && this.m_21223_() < this.m_21233_() * 0.5F && !isBusy()) {
            // The flag is set before the roar starts. The check waits until no busy action runs,
            // so the roar never cuts one short, and it does not go through putRoarOnCooldown.
            this.roaredOnPhaseTwo = true;
            startAction(Action.ROAR);
        }

        // Refreshed every pass, after any health or adaptation change made above.
        this.boss.update();
    }

    // ===================================================================================
    // Client-side secondary-motion reads
    // ===================================================================================

    public float wheelAngle(float partialTick) {
        // partialTick blends from the previous tick's angle to the current one.
        return Mth.m_14179_(partialTick, this.wheelAnglePrev, this.wheelAngle);
    }

    /** Delayed swing of a tail joint, degrees; chain-ordered root → tip. */
    public float tailLag(int index, float partialTick) {
        // Indexes outside the chain give 0 instead of an array error.
        if (index < 0 || index >= TAIL_JOINTS) return 0;
        return Mth.m_14179_(partialTick, this.tailLagPrev[index], this.tailLag[index]);
    }

    /** Forward lean under speed. */
    public float forwardLean(float partialTick) {
        return Mth.m_14179_(partialTick, this.leanPrev, this.lean);
    }

    // ===================================================================================
    // Attack availability
    // ===================================================================================

    public boolean canWorldSlash() {
        // Each can method checks its own cooldown and each put method sets the next wait, e.g. 260
        // passes for World Slash, 13 seconds at 20 per second. World Slash, Boulder and Rupture
        // also need a phase past DORMANT.
        return this.worldSlashCooldown <= 0 && phase() != Phase.DORMANT;
    }

    public void putWorldSlashOnCooldown() {
        this.worldSlashCooldown = 260;
    }

    public boolean canBoulder() {
        return this.boulderCooldown <= 0 && phase() != Phase.DORMANT;
    }

    public void putBoulderOnCooldown() {
        this.boulderCooldown = 140;
    }

    public boolean canImpale() {
        // Also needs the ascendant phase and no passenger, matching m_7310_, which accepts a
        // passenger only when there is none.
        return this.impaleCooldown <= 0 && phase() == Phase.ASCENDANT && this.m_20197_().isEmpty();
    }

    public void putImpaleOnCooldown() {
        this.impaleCooldown = 240;
    }

    public boolean canRoar() {
        // The roar is the only special gated by its cooldown alone.
        return this.roarCooldown <= 0;
    }

    public void putRoarOnCooldown() {
        this.roarCooldown = 400;
    }

    public boolean canLeap() {
        // Needs m_20096_() and no passenger, but no particular phase.
        return this.leapCooldown <= 0 && this.m_20096_() && this.m_20197_().isEmpty();
    }

    public void putLeapOnCooldown() {
        this.leapCooldown = 150;
    }

    public boolean canRupture() {
        return this.ruptureCooldown <= 0 && phase() != Phase.DORMANT;
    }

    public void putRuptureOnCooldown() {
        this.ruptureCooldown = 260;
    }

    public boolean canCataclysm() {
        // Available in the ascendant phase, or in any phase once health is below 35% of
        // m_21233_(), under 77 if that returns 220.
        return this.cataclysmCooldown <= 0 && (phase() == Phase.ASCENDANT || this.m_21223_() < this.m_21233_() * 0.35F);
    }

    public void putCataclysmOnCooldown() {
        this.cataclysmCooldown = 900;
    }

    // ===================================================================================
    // Uniqueness — a server has one Mahoraga
    // ===================================================================================

    public static boolean existsOn(@Nullable MinecraftServer server) {
        // A null server gives false without a search.
        return server != null && findOn(server) != null;
    }

    @Nullable
    private static MahoragaEntity findOn(MinecraftServer server) {
        // Returns the first living Mahoraga found across all levels, or null.
        for (ServerLevel level : server.m_129785_()) {
            for (MahoragaEntity existing : level.m_143280_(MEntities.MAHORAGA.get(), LivingEntity::m_6084_)) {
                return existing;
            }
        }
        return null;
    }

    /** Discards this entity if another living Mahoraga at least as old exists. */
    private boolean yieldToExisting() {
        // Discards this one when another living Mahoraga has an f_19797_ at least as large, an
        // equal value included; with no server it keeps itself.
        MinecraftServer server = this.m_20194_();
        if (server == null) return false;
        for (ServerLevel level : server.m_129785_()) {
            for (MahoragaEntity other : level.m_143280_(MEntities.MAHORAGA.get(), LivingEntity::m_6084_)) {
                if (other != this && other.f_19797_ >= this.f_19797_) {
                    this.m_146870_();
                    return true;
                }
            }
        }
        return false;
    }

    // ===================================================================================
    // Passengers — a seized victim rides in front of it during Impale
    // ===================================================================================

    /** Only one passenger, and only while Impale is running. */
    @Override protected boolean m_7310_(Entity passenger) {
        // Allows one passenger at a time, and only during IMPALE.
        return this.m_20197_().isEmpty() && currentAction() == Action.IMPALE;
    }

    @Override public boolean shouldRiderSit() { return false; }

    @Override
    protected void m_19956_(Entity passenger, Entity.MoveFunction move) {
        // Holds the passenger 2.7 blocks ahead along f_20883_, converted to radians with
        // 0.017453292 (π/180), at 86% of the boss's height, offset by Mth.m_14031_ and
        // Mth.m_14089_ of that angle.
        if (!this.m_20363_(passenger)) return;
        float yaw = this.f_20883_ * 0.017453292F;
        double forward = 2.7;
        double lift = this.m_20206_() * 0.86;
        move.m_20372_(passenger,
                this.m_20185_() - Mth.m_14031_(yaw) * forward,
                this.m_20186_() + lift,
                this.m_20189_() + Mth.m_14089_(yaw) * forward);
    }

    @Override
    public Vec3 m_7688_(LivingEntity passenger) {
        return this.m_20182_().m_82520_(0, 1, 0); // dismount one block above its position
    }

    // ===================================================================================
    // Spawning
    // ===================================================================================

    @Override
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType reason, @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        // Set before super runs; suppressSummonAnimation has to be called after this hook, or the
        // flag is set again.
        this.pendingSummon = true; // play the SUMMON action shortly after spawning
        return super.m_6518_(level, difficulty, reason, data, tag);
    }

    /** Skip the summoning animation for this spawn. */
    public void suppressSummonAnimation() {
        this.pendingSummon = false;
    }

    // ===================================================================================
    // Death
    // ===================================================================================

    @Override
    protected void m_6153_() {
        // On the first pass, when f_20919_ is 0, the server drops any held victim, switches the
        // synced action to DEATH, resets the tick and fires the death trigger; clients follow
        // through the synced action.
        if (this.f_20919_ == 0 && !this.m_9236_().f_46443_) {
            releaseGrab(true);
            this.f_19804_.m_135381_(ACTION, Action.DEATH.ordinal());
            this.actionTick = 0;
            triggerAnim(CTRL_ACTION, Action.DEATH.trigger());
        }
        this.f_20919_++;
        // Removal waits until f_20919_ reaches DEATH's duration, so the death animation can finish
        // first; event byte 60 goes to the level just before.
        if (this.f_20919_ >= Action.DEATH.duration && !this.m_9236_().f_46443_) {
            this.m_9236_().m_7605_(this, (byte) 60); // smoke puff
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    // ===================================================================================
    // Persistence
    // ===================================================================================

    @Override
    public void m_7380_(CompoundTag tag) {
        // Cooldowns, adapt-mode ticks and action state are not written here; only the adaptation
        // data, the roar flag, the threat and its announcement flag are.
        super.m_7380_(tag);
        CompoundTag adapt = new CompoundTag();
        this.adaptation.save(adapt);
        tag.m_128365_("Adaptation", adapt);
        tag.m_128379_("RoaredPhaseTwo", this.roaredOnPhaseTwo);
        tag.m_128350_("Threat", this.threat);
        tag.m_128379_("ThreatAnnounced", this.announcedThreat);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.adaptation.load(tag.m_128469_("Adaptation"));
        this.roaredOnPhaseTwo = tag.m_128471_("RoaredPhaseTwo");
        // Any stored threat below 1 is raised to 1.
        this.threat = Math.max(1f, tag.m_128457_("Threat"));
        this.announcedThreat = tag.m_128471_("ThreatAnnounced");
        this.appliedThreat = 1f;
        // Rewrites the synced wheel speed and adapted count so the loaded adaptation shows at once
        // and phase() reads the right count.
        refreshWheel();
    }

    // ===================================================================================
    // Boss bar plumbing
    // ===================================================================================

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // Adds the player to the boss bar event as it starts being tracked; m_6452_ removes it
        // again.
        this.boss.event().m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.boss.event().m_6539_(player);
    }

    @Override
    public boolean m_6785_(double distance) {
        return false; // no despawning
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    /** Immune to poison and wither. */
    @Override
    public boolean m_7301_(MobEffectInstance effect) {
        return effect.m_19544_() != MobEffects.f_19614_
                && effect.m_19544_() != MobEffects.f_19615_
                && super.m_7301_(effect);
    }

    @Override
    public SoundSource m_5720_() {
        return SoundSource.HOSTILE;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return MSounds.HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return MSounds.DEATH.get();
    }

    @Override
    protected SoundEvent m_7515_() {
        return MSounds.RUMBLE.get();
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    // ===================================================================================

    private static final class BossBar {
        /**
         * Read on every update for health, adapt mode and adapted count.
         */
        private final MahoragaEntity owner;
        private final ServerBossEvent event;

        BossBar(MahoragaEntity owner) {
            this.owner = owner;
            // Starts purple, with ten notches and the plain name.
            this.event = new ServerBossEvent(Component.m_237115_("entity.mahoraga.mahoraga"),
                    BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.NOTCHED_10);
        }

        ServerBossEvent event() {
            return event;
        }

        void update() {
            // Progress is health over m_21233_(); the bar turns red in adapt mode, and the name
            // shows the count read from the Adaptation object itself, not the synced copy.
            this.event.m_142711_(this.owner.m_21223_() / this.owner.m_21233_());
            int adapted = this.owner.adaptation.adaptedCount();
            this.event.m_6451_(this.owner.isAdaptMode() ? BossEvent.BossBarColor.RED : BossEvent.BossBarColor.PURPLE);
            this.event.m_6456_(adapted == 0
                    ? Component.m_237115_("entity.mahoraga.mahoraga")
                    : Component.m_237110_("bossbar.mahoraga.adapted", Component.m_237115_("entity.mahoraga.mahoraga"), adapted));
        }
    }
}
