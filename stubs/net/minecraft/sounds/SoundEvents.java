// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod routes its own to.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_215769_ = of("entity.warden.roar");
    public static final SoundEvent f_215762_ = of("entity.warden.heartbeat");
    public static final SoundEvent f_12317_ = of("entity.player.attack.sweep");
    public static final SoundEvent f_12357_ = of("entity.ravager.attack");
    public static final SoundEvent f_215772_ = of("entity.warden.sonic_charge");
    public static final SoundEvent f_215771_ = of("entity.warden.sonic_boom");
    public static final SoundEvent f_11736_ = of("block.beacon.power_select");
    public static final SoundEvent f_11983_ = of("entity.elder_guardian.curse");
    public static final SoundEvent f_12361_ = of("entity.ravager.step");
    public static final SoundEvent f_215773_ = of("entity.warden.step");
    public static final SoundEvent f_12360_ = of("entity.ravager.hurt");
    public static final SoundEvent f_215779_ = of("entity.warden.death");
    public static final SoundEvent f_11913_ = of("entity.generic.explode");

    /**
     * Makes the event without registering it; Minecraft registers each of these in its sound event
     * registry.
     */
    private static SoundEvent of(String path) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", path));
    }

    private SoundEvents() {}
}
