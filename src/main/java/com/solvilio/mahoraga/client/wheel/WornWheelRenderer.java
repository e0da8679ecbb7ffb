package com.solvilio.mahoraga.client.wheel;

import com.solvilio.mahoraga.client.ClientWheels;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import software.bernie.geckolib.renderer.GeoObjectRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/**
 * Floats the wheel above every wheel holder, with no player model changes.
 *
 * <p>{@link RenderPlayerEvent.Post} hands us the stack already translated to
 * the player's feet, so the transform is just "up, turn, shrink, centre".
 */
@Mod.EventBusSubscriber(modid = "mahoraga", value = Dist.CLIENT)
@OnlyIn(Dist.CLIENT)
public final class WornWheelRenderer {

    private static final float SCALE = 0.42F;
    /** Height above the feet, in blocks. */
    private static final double HEIGHT = 2.35;

    private static GeoObjectRenderer<WornWheel> renderer;

    /** Accumulated turn of the wheel, in degrees, kept on the client. */
    private static float angle;
    /** Game time the wheel was last advanced at, so it turns once per tick. */
    private static long lastTick = -1;

    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Post event) {
        Player player = event.getEntity();
        // Only players the client lists as wheel holders, looked up by UUID, get a wheel.
        if (!ClientWheels.has(player.m_20148_())) return;
        // No wheel on spectators.
        if (player.m_5833_()) return;

        // Runs once for each holder drawn, but the angle steps at most once per game tick.
        advance();

        PoseStack pose = event.getPoseStack();
        pose.m_85836_();

        // Up: HEIGHT blocks above the feet, plus a bob of at most 0.06 blocks.
        pose.m_85837_(0, HEIGHT + bob(player, event.getPartialTick()), 0);

        // Turn by the shared angle, so every holder's wheel shows the same rotation in a frame.
        pose.m_252781_(Axis.f_252436_.m_252977_(-angle));

        // Shrinking before the centring move also scales that offset: -0.5 becomes about -0.21
        // blocks.
        pose.m_85841_(SCALE, SCALE, SCALE);

        // Centre the model on the turning axis.
        pose.m_85837_(-0.5, -0.51, -0.5);

        renderer().render(pose, WornWheel.INSTANCE, event.getMultiBufferSource(),
                null, null, event.getPackedLight());

        pose.m_85849_();
    }

    /** Turns the wheel once per world tick. */
    private static void advance() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        long tick = mc.f_91073_.m_46467_();
        // Several players can be visible in the same frame; the step must be
        // applied only once per tick.
        if (tick == lastTick) return;
        // With no world loaded the wheel holds still and lastTick keeps its old value.
        lastTick = tick;

        // Spins faster with the charge, and faster still per locked adaptation.
        float charge = ClientWheels.charge();
        // At charge 0 with no locks this is 1.6 degrees per tick; at charge 1 with two locks it is
        // 1.6 + 18 + 3 = 22.6.
        float step = 1.6F + charge * charge * 18.0F
                + ClientWheels.locked() * 1.5F;
        // Wrapping keeps the angle small, so float precision holds over long sessions.
        angle = (angle + step) % 360.0F;
    }

    private static double bob(Player player, float partialTick) {
        // Adding the partial tick keeps the bob smooth between ticks, and the per-player value
        // keeps players out of step.
        return Mth.m_14031_((player.f_19797_ + partialTick) * 0.05F) * 0.06;
    }

    private static GeoObjectRenderer<WornWheel> renderer() {
        // Built on first use and then reused for every holder.
        if (renderer == null) {
            renderer = new GeoObjectRenderer<>(new WornWheelModel());
            renderer.addRenderLayer(new AutoGlowingGeoLayer<>(renderer));
        }
        return renderer;
    }

    private WornWheelRenderer() {
    }
}
