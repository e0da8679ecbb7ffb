package com.solvilio.mahoraga.client;

import com.solvilio.mahoraga.network.AdaptationStatusPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Adaptation overlay above the hotbar.
 *
 * Two meters: the adaptation charge and how well he knows you. A caption above
 * names the strike being adapted to, and the lock count when there is one.
 * The overlay shows for a while after each status packet, then fades out.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "mahoraga", value = Dist.CLIENT)
public final class AdaptationHud {

    /**
     * The overlay is held for 90 game ticks after each packet. The last 20 of those ticks are the
     * fade (see alpha below).
     */
    private static final int HOLD_TICKS = 90;
    private static final int WIDTH = 92;
    private static final int HEIGHT = 5;

    private static float charge;
    private static float known;
    private static int locked;
    private static String label = ""; // pre-shortened, render-ready
    private static int remaining;
    private static long lastTick = -1;

    private AdaptationHud() {}

    /**
     * Every packet restarts the countdown. Both values are clamped to 0..1, so a meter's fill
     * never runs past WIDTH.
     */
    public static void accept(AdaptationStatusPacket packet) {
        charge = Mth.m_14036_(packet.charge(), 0.0f, 1.0f);
        known = Mth.m_14036_(packet.known(), 0.0f, 1.0f);
        locked = packet.locked();
        label = shorten(packet.label());
        remaining = HOLD_TICKS;
    }

    /** "mahoraga:sword/spinning" -> "spinning", once, at the wire — not per frame. */
    private static String shorten(String identity) {
        // Drops everything up to the first '/', then up to the first ':' of the rest. With no '/',
        // indexOf gives -1 and the whole string is kept, so "minecraft:arrow" becomes "arrow". A
        // null label would throw here.
        String rest = identity.substring(identity.indexOf('/') + 1);
        int colon = rest.indexOf(':');
        if (colon >= 0) rest = rest.substring(colon + 1);
        return rest.replace('_', ' ');
    }

    @SubscribeEvent
    public static void onOverlay(RenderGuiOverlayEvent.Post event) {
        // Drawn after the hotbar overlay so it sits on top. It stops once the countdown reaches
        // zero.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type() || remaining <= 0) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        GuiGraphics gui = event.getGuiGraphics();
        int sw = mc.m_91268_().m_85445_();
        int sh = mc.m_91268_().m_85446_();

        int x = (sw - WIDTH) / 2;
        // Placed 62 px up from the bottom edge; on a 240 px tall screen that is y = 178.
        int y = sh - 62;

        // Alpha is fully opaque until the last 20 ticks, then falls linearly. At remaining = 10,
        // alpha is 0.5 and the alpha byte is 127.
        float alpha = Math.min(1.0f, remaining / 20.0f);
        int a = ((int) (alpha * 255)) << 24;

        // charge meter (top)
        gui.m_280509_(x - 1, y - 1, x + WIDTH + 1, y + HEIGHT + 1, a | 0x0C0A10);
        gui.m_280509_(x, y, x + WIDTH, y + HEIGHT, a | 0x241F2C);
        // With charge 0.5 the fill is 46 of the 92 px.
        int filled = Mth.m_14167_(WIDTH * charge);
        if (filled > 0) gui.m_280509_(x, y, x + filled, y + HEIGHT, a | colourFor(charge));
        // Quarter dividers at 23, 46 and 69 px.
        for (int i = 1; i < 4; i++)
            gui.m_280509_(x + WIDTH * i / 4, y, x + WIDTH * i / 4 + 1, y + HEIGHT, a | 0x0C0A10);

        // known meter (below), cyan
        int knownY = y + HEIGHT + 3;
        gui.m_280509_(x - 1, knownY - 1, x + WIDTH + 1, knownY + 3, a | 0x0C0A10);
        gui.m_280509_(x, knownY, x + WIDTH, knownY + 2, a | 0x1B2430);
        int knownFilled = Mth.m_14167_(WIDTH * known);
        if (knownFilled > 0) gui.m_280509_(x, knownY, x + knownFilled, knownY + 2, a | 0x5FC8E8);

        // labels (pre-shortened on the packet side — never parsed per frame)
        Component caption = locked > 0
                ? Component.m_237110_("hud.mahoraga.adaptation_locked", label, locked)
                : Component.m_237110_("hud.mahoraga.adaptation", label);
        Component knows = Component.m_237110_("hud.mahoraga.knows_you", Math.round(known * 100));

        gui.m_280614_(mc.f_91062_, knows, (sw - mc.f_91062_.m_92852_(knows)) / 2, knownY + 5,
                0x8FA6B4 | a, true);

        // The caption turns red above 0.75. This threshold is separate from the meter's colour
        // steps at 0.55 and 0.85.
        int labelColour = (charge > 0.75f ? ChatFormatting.RED : ChatFormatting.GRAY).m_126665_() | a;
        gui.m_280614_(mc.f_91062_, caption, (sw - mc.f_91062_.m_92852_(caption)) / 2, y - 11, labelColour, true);

        // The countdown drops once per change in world game time, not once per frame. That keeps
        // hold and fade independent of frame rate, and they stall when game time stops. Starting
        // lastTick at -1 makes the first frame count.
        if (mc.f_91073_ != null && mc.f_91073_.m_46467_() != lastTick) {
            lastTick = mc.f_91073_.m_46467_();
            remaining--;
        }
    }

    /** charge colour: cool at the start, hot by the end */
    private static int colourFor(float charge) {
        if (charge >= 0.85f) return 0xFF3B2A;
        if (charge >= 0.55f) return 0xFF8A2E;
        return 0x9A8F7A;
    }
}
