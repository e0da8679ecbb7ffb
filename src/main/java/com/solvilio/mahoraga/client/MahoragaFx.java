/*
 * Turns keyframe events from the boss's animation controllers into client-side effects. Sound
 * keyframes map to mod sounds played at the boss. Particle keyframes pick a particle pattern
 * placed at a named locator point, which is rotated with the boss. Custom-instruction keyframes
 * become CameraShake and ScreenFlash calls, but only for a local player within range. Unknown ids,
 * effects and tokens are ignored.
 */
package com.solvilio.mahoraga.client;

import com.solvilio.mahoraga.entity.MahoragaEntity;
import com.solvilio.mahoraga.registry.MParticles;
import com.solvilio.mahoraga.registry.MSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.core.animation.AnimationController;

/**
 * Animation keyframe handlers for the boss.
 *
 * Sound, particle and custom-instruction keyframes from the animation controllers
 * become sounds and particles placed at locators on the boss, and camera effects.
 */
@OnlyIn(Dist.CLIENT)
public final class MahoragaFx {

    /**
     * Installs all three handlers on every controller passed in. Calling it with no controllers
     * does nothing.
     */
    @SafeVarargs
    public static void attach(AnimationController<MahoragaEntity>... controllers) {
        for (AnimationController<MahoragaEntity> c : controllers) {
            c.setSoundKeyframeHandler(e -> playSound(e.getAnimatable(), e.getKeyframeData().getSound()));
            c.setParticleKeyframeHandler(e -> spawnEffect(
                    e.getAnimatable(), e.getKeyframeData().getEffect(),
                    e.getKeyframeData().getLocator()));
            c.setCustomInstructionKeyframeHandler(e -> cue(
                    e.getAnimatable(), e.getKeyframeData().getInstructions()));
        }
    }

    /**
     * Any id not in the switch yields null and plays nothing.
     */
    private static void playSound(MahoragaEntity boss, String id) {
        SoundEvent sound = switch (id) {
            case "roar" -> MSounds.ROAR.get();
            case "rumble" -> MSounds.RUMBLE.get();
            case "swing" -> MSounds.SWING.get();
            case "slam" -> MSounds.SLAM.get();
            case "charge" -> MSounds.CHARGE.get();
            case "world_slash" -> MSounds.WORLD_SLASH.get();
            case "adapt" -> MSounds.ADAPT.get();
            case "wheel_shatter" -> MSounds.WHEEL_SHATTER.get();
            case "step" -> MSounds.STEP.get();
            case "step_heavy" -> MSounds.STEP_HEAVY.get();
            case "death" -> MSounds.DEATH.get();
            default -> null;
        };
        if (sound == null) return;
        // slight random pitch variation
        float pitch = 0.92f + boss.m_217043_().m_188501_() * 0.16f;
        boss.m_9236_().m_7785_(boss.m_20185_(), boss.m_20186_(), boss.m_20189_(),
                sound, SoundSource.HOSTILE, id.startsWith("step") ? 0.9f : 1.8f, pitch, false);
    }

    /**
     * Offsets are given in the boss's local frame, with x sideways and z along its length. Null or
     * unknown names fall back to the default: centred, at half of m_20206_.
     */
    private static Vec3 locator(MahoragaEntity boss, String name) {
        double dx = 0, dy = boss.m_20206_() * 0.5, dz = 0;
        switch (name == null ? "" : name) {
            case "hand_r" -> { dx = -0.7; dy = 0.8; dz = -0.2; }
            case "hand_l" -> { dx = 0.7; dy = 0.8; dz = -0.2; }
            case "mouth" -> { dy = boss.m_20206_() * 0.88; dz = -0.9; }
            case "chest" -> { dy = boss.m_20206_() * 0.72; dz = -0.45; }
            case "wheel_hub" -> dy = boss.m_20206_() * 1.42;
            case "tail_tip" -> { dy = boss.m_20206_() * 0.45; dz = 2.4; }
            case "foot_r" -> { dx = -0.35; dy = 0.05; }
            case "foot_l" -> { dx = 0.35; dy = 0.05; }
            default -> {}
        }
        // The f_20883_ angle is converted from degrees to radians and negated, and the offset is
        // rotated about the vertical axis. At angle 0, hand_r (-0.7, 0.8, -0.2) lands at x-0.7,
        // z-0.2. At 90 degrees the same offset lands at x-0.2, z+0.7.
        float yaw = -boss.f_20883_ * 0.017453292F;
        double rx = dx * Mth.m_14089_(yaw) - dz * Mth.m_14031_(yaw);
        double rz = dx * Mth.m_14031_(yaw) + dz * Mth.m_14089_(yaw);
        return new Vec3(boss.m_20185_() + rx, boss.m_20186_() + dy, boss.m_20189_() + rz);
    }

    private static void spawnEffect(MahoragaEntity boss, String effect, String locatorName) {
        Level level = boss.m_9236_();
        Vec3 at = locator(boss, locatorName);
        RandomSource rng = boss.m_217043_();

        switch (effect) {
            case "dust" -> burst(level, ParticleTypes.f_123759_, at, 6, 0.35, 0.02);
            case "slash" -> {
                // a line of sparks across the boss's facing
                for (int i = 0; i < 18; i++) {
                    // f runs from -0.5 to 0.5 in 18 even steps, so times 3.4 the sparks span 3.4
                    // blocks centred on the locator. The span lies along the same sideways axis
                    // locator rotates dx onto.
                    double f = i / 17.0 - 0.5;
                    float yaw = -boss.f_20883_ * 0.017453292F;
                    level.m_7106_(MParticles.WHEEL_SPARK.get(),
                            at.f_82479_ + Mth.m_14089_(yaw) * f * 3.4, at.f_82480_ + rng.m_188583_() * 0.15,
                            at.f_82481_ + Mth.m_14031_(yaw) * f * 3.4,
                            rng.m_188583_() * 0.06, 0.02, rng.m_188583_() * 0.06);
                }
            }
            case "impact" -> {
                burst(level, ParticleTypes.f_123813_, at, 2, 0.4, 0.0);
                burst(level, ParticleTypes.f_123759_, at, 24, 1.1, 0.12);
            }
            case "erupt" -> burst(level, ParticleTypes.f_235898_, at, 40, 1.4, 0.22);
            case "roar_wave" -> {
                for (int i = 0; i < 60; i++) {
                    Vec3 dir = new Vec3(rng.m_188583_(), rng.m_188583_() * 0.4, rng.m_188583_()).m_82541_()
                            .m_82490_(0.35 + rng.m_188500_() * 0.3);
                    level.m_7106_(ParticleTypes.f_235902_, at.f_82479_, at.f_82480_,
                            at.f_82481_, dir.f_82479_, dir.f_82480_, dir.f_82481_);
                }
            }
            // Both names spawn one ADAPT_RING particle with zero velocity at the locator.
            case "charge_ring", "adapt_ring" -> level.m_7106_(MParticles.ADAPT_RING.get(),
                    at.f_82479_, at.f_82480_, at.f_82481_, 0.0, 0.0, 0.0);
            case "wheel_burst" -> {
                burst(level, MParticles.WHEEL_SPARK.get(), at, 70, 0.9, 0.3);
                burst(level, ParticleTypes.f_123810_, at, 30, 0.5, 0.22);
            }
            case "big_slash" -> {
                burst(level, MParticles.WHEEL_SPARK.get(), at, 90, 1.8, 0.45);
                burst(level, ParticleTypes.f_123745_, at, 30, 1.2, 0.25);
            }
            default -> { }
        }
    }

    /**
     * Offsets are random and scaled by spread, with the vertical offset halved. Vertical speed
     * uses the absolute value, so every particle starts level or rising.
     */
    private static void burst(Level level, ParticleOptions type,
                              Vec3 at, int count, double spread, double speed) {
        RandomSource rng = level.m_213780_();
        for (int i = 0; i < count; i++) {
            level.m_7106_(type,
                    at.f_82479_ + rng.m_188583_() * spread, at.f_82480_ + rng.m_188583_() * spread * 0.5,
                    at.f_82481_ + rng.m_188583_() * spread, rng.m_188583_() * speed,
                    Math.abs(rng.m_188583_()) * speed, rng.m_188583_() * speed);
        }
    }

    /** Custom instruction keyframes -> camera shake and screen flash, shake scaled
     *  down with the local player's distance from the boss. */
    private static void cue(MahoragaEntity boss, String instruction) {
        Minecraft mc = Minecraft.m_91087_();
        // Players whose m_20280_ value exceeds 64*64 get no shake and no flash.
        if (mc.f_91074_ == null || mc.f_91074_.m_20280_(boss) > 64 * 64) return;
        // Fade falls linearly from 1 at the boss to 0 at 48 and stays at 0 beyond. At 24,
        // shake_medium adds 0.45*0.5 = 0.225 trauma.
        float fade = (float) Math.max(0.0, 1.0 - mc.f_91074_.m_20270_(boss) / 48.0);
        // Brackets are removed and the text is split on commas, so "[shake_heavy, hitstop]" fires
        // both. At fade 1 that gives trauma 0.85 + 0.3 = 1.15 over max(18, 4) = 18 ticks.
        for (String token : instruction.replace("[", "").replace("]", "").split(",")) {
            switch (token.trim()) {
                case "footfall_r", "footfall_l" -> CameraShake.add(0.05f * fade, 3);
                case "shake_medium" -> CameraShake.add(0.45f * fade, 14);
                case "shake_heavy" -> CameraShake.add(0.85f * fade, 18);
                case "shake_extreme" -> CameraShake.add(1.35f * fade, 24);
                case "shockwave", "ground_slam" -> CameraShake.add(0.7f * fade, 16);
                case "hitstop" -> CameraShake.add(0.3f * fade, 4);
                // Flashes ignore fade, but the range check above still applies to them.
                case "adapt_flash" -> ScreenFlash.trigger(6);
                case "world_slash_release" -> ScreenFlash.trigger(10);
                default -> {}
            }
        }
    }

    private MahoragaFx() {}
}
