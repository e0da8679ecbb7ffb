package com.solvilio.mahoraga.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only camera trauma.
 *
 * Trauma is added by animation cues and bleeds off over the given number of
 * game ticks, shaking yaw/pitch/roll with random noise.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "mahoraga", value = Dist.CLIENT)
public final class CameraShake {

    private static final Random NOISE = new Random();

    private static float trauma;
    private static int remaining;
    /**
     * Starts at 1 so the remaining/total ratio never divides by zero.
     */
    private static int total = 1;

    private CameraShake() {}

    /** Adds trauma (capped) and extends the shake to at least the given ticks. */
    public static void add(float amount, int ticks) {
        // Trauma is capped at 1.6. Duration only grows, so a weak cue never cuts short a running
        // shake.
        trauma = Math.min(1.6f, trauma + amount);
        remaining = Math.max(remaining, ticks);
        total = Math.max(total, ticks);
    }

    public static void clear() {
        trauma = 0.0f;
        remaining = 0;
        // The next shake falls off over its own length, not over the longest shake so far.
        total = 1;
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (trauma <= 0.001f || remaining <= 0) return;
        Minecraft mc = Minecraft.m_91087_();
        // While paused there is no shake, and trauma does not bleed off.
        if (mc.m_91104_()) return;

        // For example, 9 of 18 ticks left gives fall 0.5, so the shake is trauma × 0.25.
        float fall = (float) remaining / total;
        float shake = trauma * fall * fall; // quadratic falloff over the remaining ticks

        event.setYaw(event.getYaw() + (NOISE.nextFloat() * 2 - 1) * shake * 3.4f);
        event.setPitch(event.getPitch() + (NOISE.nextFloat() * 2 - 1) * shake * 2.6f);
        event.setRoll(event.getRoll() + (NOISE.nextFloat() * 2 - 1) * shake * 1.8f);

        if (mc.f_91073_ != null && mc.f_91073_.m_46467_() != lastTick) {
            lastTick = mc.f_91073_.m_46467_();
            remaining--;
            // bleed trauma once per game tick
            trauma = Mth.m_14179_(0.12f, trauma, 0.0f);
            if (remaining <= 0) clear();
        }
    }

    private static long lastTick = -1;
}
