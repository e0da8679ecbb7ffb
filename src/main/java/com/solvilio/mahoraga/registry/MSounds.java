/*
 * Maps each of the mod's sound names to an existing vanilla SoundEvent instead of registering new
 * ones, so no sound registry or sound resources are involved. Callers use these constants with
 * get(), just as they would use a registry object.
 */
package com.solvilio.mahoraga.registry;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/**
 * Sound events used by the mod, each routed to an existing vanilla sound.
 */
public final class MSounds {

    /**
     * Each constant is a lambda, so the vanilla field is read again on every get() call. The
     * ritual, for example, plays RUMBLE, CHARGE and ADAPT through these constants.
     */
    public static final Supplier<SoundEvent> ROAR = () -> SoundEvents.f_215769_;
    public static final Supplier<SoundEvent> RUMBLE = () -> SoundEvents.f_215762_;

    public static final Supplier<SoundEvent> SWING = () -> SoundEvents.f_12317_;
    public static final Supplier<SoundEvent> SLAM = () -> SoundEvents.f_12357_;
    public static final Supplier<SoundEvent> CHARGE = () -> SoundEvents.f_215772_;

    public static final Supplier<SoundEvent> WORLD_SLASH = () -> SoundEvents.f_215771_;
    public static final Supplier<SoundEvent> ADAPT = () -> SoundEvents.f_11736_;
    public static final Supplier<SoundEvent> WHEEL_SHATTER = () -> SoundEvents.f_11983_;

    public static final Supplier<SoundEvent> STEP = () -> SoundEvents.f_12361_;
    public static final Supplier<SoundEvent> STEP_HEAVY = () -> SoundEvents.f_215773_;
    public static final Supplier<SoundEvent> HURT = () -> SoundEvents.f_12360_;
    public static final Supplier<SoundEvent> DEATH = () -> SoundEvents.f_215779_;

    private MSounds() {
    }
}
