/*
 * Draws a small charge bar with a caption after the hotbar layer, reading charge and the locked
 * value from ClientWheels every frame. Nothing is drawn when ClientWheels.mine() is false, when
 * there is no local player, or when the option flag it checks is set.
 */
package com.solvilio.mahoraga.client;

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

/** Small charge bar drawn with the vanilla hotbar overlay, captioned with the locked value. */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "mahoraga", value = Dist.CLIENT)
public final class WheelHud {
    private static final int WIDTH = 56, HEIGHT = 3;

    @SubscribeEvent
    public static void onOverlay(RenderGuiOverlayEvent.Post event) {
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type() || !ClientWheels.mine()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;
        GuiGraphics gui = event.getGuiGraphics();
        // Bar sits 8 pixels from the left and 62 above the bottom edge, independent of screen
        // width.
        int x = 8, y = mc.m_91268_().m_85446_() - 62;
        // Clamping keeps the filled width between 0 and WIDTH even if the reported charge leaves
        // the 0 to 1 range.
        float charge = Mth.m_14036_(ClientWheels.charge(), 0.0F, 1.0F);
        // The first fill is one pixel larger on every side, leaving a dark border around the track
        // drawn next.
        gui.m_280509_(x - 1, y - 1, x + WIDTH + 1, y + HEIGHT + 1, 0xFF0C0A10);
        gui.m_280509_(x, y, x + WIDTH, y + HEIGHT, 0xFF241F2C);
        // Rounds up, so charge 0.5 fills 28 pixels and any charge above zero, such as 0.01 giving
        // 0.56, still shows one pixel.
        int filled = Mth.m_14167_(WIDTH * charge);
        // At 0.85 or above the fill switches to the brighter colour to signal a near-full charge.
        if (filled > 0) gui.m_280509_(x, y, x + filled, y + HEIGHT, charge >= 0.85F ? 0xFFFFE08A : 0xFFC6A03E);
        Component text = Component.m_237110_("hud.mahoraga.your_wheel", ClientWheels.locked());
        // Caption is drawn 11 pixels above the bar with a shadow, using the same gold as the
        // partial fill.
        gui.m_280614_(mc.f_91062_, text, x, y - 11, 0xC6A03E, true);
    }

    private WheelHud() {}
}
