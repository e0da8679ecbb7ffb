/*
 * Draws a warm full-screen tint that fades out over a set number of game ticks. trigger sets the
 * countdown in static state, and the overlay handler paints the tint after the crosshair layer
 * with alpha scaled by remaining/total, then counts remaining down.
 */
package com.solvilio.mahoraga.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "mahoraga", value = Dist.CLIENT)
public final class ScreenFlash {
    private static int remaining;
    private static int total = 1;

    /**
     * A shorter request never cuts a running flash short, but total is reset to the current
     * remaining. So trigger(5) while 12 ticks remain restarts the fade from full opacity over
     * those 12 ticks.
     */
    public static void trigger(int ticks) {
        remaining = Math.max(remaining, ticks);
        total = Math.max(1, remaining);
    }

    @SubscribeEvent
    public static void onOverlay(RenderGuiOverlayEvent.Post event) {
        if (remaining <= 0 || event.getOverlay() != VanillaGuiOverlay.CROSSHAIR.type()) return;
        Minecraft mc = Minecraft.m_91087_();
        float alpha = remaining / (float) total;
        // Alpha tops out at 140 of 255, so the tint never fully covers the screen; halfway through
        // (10 of 20 ticks) the top byte is 70.
        int argb = ((int) (alpha * 140.0F) << 24) | 0xFFF0D8;
        event.getGuiGraphics().m_280509_(0, 0, mc.m_91268_().m_85445_(), mc.m_91268_().m_85446_(), argb);
        // Count down once per game tick, not once per rendered frame.
        if (mc.f_91073_ != null && mc.f_91073_.m_46467_() != lastTick) {
            lastTick = mc.f_91073_.m_46467_();
            remaining--;
        }
    }

    private static long lastTick = -1L;

    private ScreenFlash() {}
}
