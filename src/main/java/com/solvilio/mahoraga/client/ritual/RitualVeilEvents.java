package com.solvilio.mahoraga.client.ritual;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * What a living seal does to the world it sits over: light taken out of it,
 * and the edges of your sight.
 *
 * <p>Fog pulled toward a near-black violet and drawn in close, plus a dark
 * wash over the screen with shaded bands at the top and bottom.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "mahoraga", value = Dist.CLIENT)
public final class RitualVeilEvents {

  /** The fog's pulled-in far plane at full strength, in blocks. */
  private static final float CLOSED_IN = 3.5F;

  @SubscribeEvent
  public static void fogColour(ViewportEvent.ComputeFogColor event) {
    float veil = ClientRituals.veil((float) event.getPartialTick());
    // A near-zero veil leaves the fog colour untouched.
    if (veil <= 0.001F) {
      return;
    }
    // Pull the fog toward a near-black violet.
    event.setRed(Mth.m_14179_(veil, event.getRed(), 0.02F));
    event.setGreen(Mth.m_14179_(veil, event.getGreen(), 0.008F));
    event.setBlue(Mth.m_14179_(veil, event.getBlue(), 0.032F));
  }

  @SubscribeEvent
  public static void fogShape(ViewportEvent.RenderFog event) {
    float veil = ClientRituals.veil((float) event.getPartialTick());
    if (veil <= 0.001F) {
      return;
    }
    // Squared, so weak veils barely move the fog: at veil 0.5 both planes move only a quarter of
    // the way.
    float ease = veil * veil;
    // The same loss of distance fog draws, just reached sooner.
    event.setNearPlaneDistance(Mth.m_14179_(ease, event.getNearPlaneDistance(), 0.0F));
    event.setFarPlaneDistance(Mth.m_14179_(ease, event.getFarPlaneDistance(), CLOSED_IN));
    // Forge applies changed plane distances only when this event is cancelled.
    event.setCanceled(true);
  }

  @SubscribeEvent
  public static void wash(RenderGuiOverlayEvent.Post event) {
    // Drawn once per frame, after the crosshair, instead of after every overlay.
    if (event.getOverlay() != VanillaGuiOverlay.CROSSHAIR.type()) {
      return;
    }
    float veil = ClientRituals.veil(event.getPartialTick());
    if (veil <= 0.001F) {
      return;
    }
    Minecraft mc = Minecraft.m_91087_();
    int w = mc.m_91268_().m_85445_();
    int h = mc.m_91268_().m_85446_();
    // A dark wash over the whole screen.
    int alpha = (int) (Mth.m_14036_(veil * 0.72F, 0.0F, 1.0F) * 255.0F);
    // At full veil the wash alpha is 183 out of 255.
    event.getGuiGraphics().m_280509_(0, 0, w, h, (alpha << 24) | 0x40108);

    // Darker bands fading in from the top and bottom edges.
    int edge = (int) (Mth.m_14036_(veil, 0.0F, 1.0F) * 255.0F);
    // A fifth of the screen height, at least 1 pixel so tiny windows still get a band.
    int band = Math.max(1, h / 5);
    // The top band runs from the edge colour at the top to fully transparent. The bottom band
    // mirrors it.
    event.getGuiGraphics().m_280024_(0, 0, w, band, (edge << 24) | 0x40108, 0);
    event.getGuiGraphics().m_280024_(0, h - band, w, h, 0, (edge << 24) | 0x40108);
  }

  private RitualVeilEvents() {
  }
}
