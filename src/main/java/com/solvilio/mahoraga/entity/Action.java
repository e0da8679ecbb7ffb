package com.solvilio.mahoraga.entity;

import java.util.Locale;

import javax.annotation.Nullable;

/**
 * What the mob is playing right now, and when it lands.
 *
 * <p>Each action names its animation, how long it lasts ({@code duration}),
 * when the strike connects ({@code impact}) and whether the mob stands still
 * meanwhile. Durations and ticks are in game ticks.
 */
public enum Action {

    /**
     * NONE has no animation or timings; isBusy counts every other value as busy.
     */
    NONE(null, 0, -1, -1, false),

    SUMMON("animation.mahoraga.summon", 72, -1, -1, true),

    ROAR("animation.mahoraga.roar", 40, 7, -1, true),

    SWIPE_R("animation.mahoraga.swipe_r", 16, 9, -1, false),
    SWIPE_L("animation.mahoraga.swipe_l", 16, 9, -1, false),

    SLAM("animation.mahoraga.slam", 23, 11, -1, false),

    /**
     * Only IMPALE has a second impact, at tick 48 of its 70.
     */
    IMPALE("animation.mahoraga.impale", 70, 14, 48, true),

    /**
     * Impact at tick 34 equals BOULDER_GRIP_END, so the strike connects just as the grip window
     * ends.
     */
    BOULDER("animation.mahoraga.boulder", 46, 34, -1, true),

    LEAP("animation.mahoraga.leap", 60, 8, -1, false),

    LEAP_LAND("animation.mahoraga.leap_land", 16, 3, -1, true),

    RUPTURE("animation.mahoraga.rupture", 44, 16, -1, true),

    CATACLYSM("animation.mahoraga.cataclysm", 80, 52, -1, true),

    WORLD_SLASH("animation.mahoraga.world_slash", 52, 25, -1, true),

    ADAPT("animation.mahoraga.adapt", 34, -1, -1, true),

    DEATH("animation.mahoraga.death", 84, -1, -1, true);

    /** The boulder's grip window, in ticks. */
    public static final int BOULDER_GRIP_START = 18;
    /**
     * Keep the window inside BOULDER's 46-tick duration and the end in line with its impact.
     */
    public static final int BOULDER_GRIP_END = 34;

    /** Animation name, or null for {@link #NONE}. */
    @Nullable
    public final String anim;

    /** How long until the action is over and the mob may move again. */
    public final int duration;

    /** Tick at which the strike connects, or -1 for actions with no single impact. */
    public final int impact;

    /** Tick of a second impact, or -1. */
    public final int secondary;

    /** True when the mob should stand still for the duration. */
    public final boolean rooted;

    Action(@Nullable String anim, int duration, int impact, int secondary, boolean rooted) {
        this.anim = anim;
        this.duration = duration;
        this.impact = impact;
        this.secondary = secondary;
        this.rooted = rooted;
    }

    public boolean isBusy() {
        return this != NONE;
    }

    /** Lowercase name of the action, used as its trigger. */
    public String trigger() {
        // The trigger comes from the constant's name, so renaming a constant renames its trigger.
        return name().toLowerCase(Locale.ROOT);
    }

    /** Ids out of range fall back to {@link #NONE}. */
    public static Action byId(int id) {
        Action[] all = values();
        // Ids are ordinals, so reordering or inserting constants changes what a stored id means.
        return id >= 0 && id < all.length ? all[id] : NONE;
    }
}
