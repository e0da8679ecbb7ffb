// Part of the stand-in host: the client side, with twins of what its player tracks, ticks, and recorded frames.
package host;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public final class Client implements MinecraftServer.TrackingListener {
    private static final int FULL_BRIGHT = 0x00F000F0;

    private final MinecraftServer server;
    private final Minecraft mc = Minecraft.m_91087_();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    Client(MinecraftServer server) {
        this.server = server;
        server.client = this;
        EntityRendererProvider.Context context = new EntityRendererProvider.Context();
        Loader.renderers.providers.forEach((type, provider) -> renderers.put(type, provider.m_174009_(context)));
    }

    public Map<EntityType<?>, EntityRenderer<?>> renderers() { return renderers; }

    /** The player's client level and LocalPlayer, for the level the server player is in. */
    void join(ServerPlayer player) {
        ClientLevel level = new ClientLevel(player.m_9236_().m_46472_(), server.registryAccess());
        level.setGameTime(player.m_9236_().m_46467_());
        LocalPlayer local = new LocalPlayer(Host.PLAYER, level, player.name());
        local.m_20234_(player.m_19879_());
        local.m_20084_(player.m_20148_());
        local.shareInventory(player.m_150109_());
        local.m_150110_().f_35937_ = player.m_150110_().f_35937_;
        copy(player, local);
        mc.f_91073_ = level;
        mc.f_91074_ = local;
        level.addEntity(local);
    }

    /** The client leaves the world: every twin leaves the level, and Forge says the player is logging out. */
    void logOut() {
        ClientLevel level = mc.f_91073_;
        if (level == null) return;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        for (Entity e : level.allEntities()) level.removeEntity(e.m_19879_());
        mc.f_91073_ = null;
        mc.f_91074_ = null;
    }

    @Override
    public void startSeeing(Entity entity) {
        ClientLevel level = mc.f_91073_;
        if (level == null || entity instanceof ServerPlayer p && p == server.localPlayer()) return;
        Entity twin = ((ClientboundAddEntityPacket) entity.m_5654_()).createTwin(level);
        if (twin == null) return;
        copy(entity, twin);
        level.addEntity(twin);
    }

    @Override
    public void stopSeeing(Entity entity) {
        if (mc.f_91073_ != null && !(mc.f_91074_ != null && entity.m_19879_() == mc.f_91074_.m_19879_())) mc.f_91073_.removeEntity(entity.m_19879_());
    }

    @Override
    @Nullable
    public Entity twinOf(Entity entity) {
        ClientLevel level = mc.f_91073_;
        Entity twin = level == null ? null : level.m_6815_(entity.m_19879_());
        return twin != null && twin.m_20148_().equals(entity.m_20148_()) ? twin : null;
    }

    /** What a twin takes from its server entity each tick. */
    private static void copy(Entity from, Entity to) {
        to.f_19859_ = to.m_146908_();
        to.f_19860_ = to.m_146909_();
        to.m_6034_(from.m_20185_(), from.m_20186_(), from.m_20189_());
        to.m_146922_(from.m_146908_());
        to.m_146926_(from.m_146909_());
        to.m_20256_(from.m_20184_());
        to.m_6853_(from.m_20096_());
        to.m_20088_().copyFrom(from.m_20088_());
        if (from instanceof LivingEntity lf && to instanceof LivingEntity lt) {
            lt.f_20883_ = lf.f_20883_;
            lt.f_20885_ = lf.f_20885_;
        }
    }

    /** One client tick: twins follow their server entities and tick, animations advance, particles live. */
    public void tick() {
        ClientLevel level = mc.f_91073_;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (level != null) {
            level.setGameTime(level.m_46467_() + 1);
            for (Entity twin : level.allEntities()) {
                Entity source = server.entity(twin.m_19879_());
                if (source != null && source.m_20148_().equals(twin.m_20148_())) copy(source, twin);
                twin.f_19797_++;
                twin.m_8119_();
            }
            animate(level);
            level.tickParticles();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** A frame a tick for every GeckoLib twin, drawn nowhere, so its keyframe cues fire in time. */
    private void animate(ClientLevel level) {
        Frame saved = Frame.current;
        Frame.current = null;
        renderEntities(level, new Frame(), new PoseStack(), 0.0F, true);
        Frame.current = saved;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void renderEntities(ClientLevel level, Frame frame, PoseStack pose, float partial, boolean all) {
        LocalPlayer player = mc.f_91074_;
        for (Entity twin : level.allEntities()) {
            EntityRenderer renderer = renderers.get(twin.m_6095_());
            if (renderer == null || twin.m_213877_() || !all && player != null && !twin.m_6783_(twin.m_20280_(player))) continue;
            pose.m_85836_();
            // The camera is always placed a fixed 1.62 above the player's position, whereas
            // Minecraft uses the eye height of the player's current pose.
            if (player != null) pose.m_85837_(twin.m_20185_() - player.m_20185_(), twin.m_20186_() - player.m_20186_() - 1.62, twin.m_20189_() - player.m_20189_());
            renderer.m_7392_(twin, twin.m_146908_(), partial, pose, frame, FULL_BRIGHT);
            pose.m_85849_();
        }
    }

    /** One frame: camera, fog, entities, players, the HUD overlays, boss bars and live particles, recorded. */
    public Frame render(float partial) {
        Frame frame = new Frame();
        ClientLevel level = mc.f_91073_;
        LocalPlayer player = mc.f_91074_;
        if (level == null || player == null) return frame;
        mc.setPartialTick(partial);
        Frame.current = frame;
        try {
            ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(partial, player.m_146908_(), player.m_146909_(), 0.0F);
            MinecraftForge.EVENT_BUS.post(angles);
            frame.lines.add(String.format(Locale.ROOT, "[camera] yaw %.2f pitch %.2f roll %.2f", angles.getYaw(), angles.getPitch(), angles.getRoll()));
            ViewportEvent.ComputeFogColor fog = new ViewportEvent.ComputeFogColor(partial, 0.62F, 0.75F, 1.0F);
            MinecraftForge.EVENT_BUS.post(fog);
            frame.lines.add(String.format(Locale.ROOT, "[fog colour] %.3f %.3f %.3f", fog.getRed(), fog.getGreen(), fog.getBlue()));
            // Fog planes start at fixed distances of 160 and 192, whereas Minecraft derives them
            // from the render distance.
            ViewportEvent.RenderFog planes = new ViewportEvent.RenderFog(partial, 160.0F, 192.0F);
            boolean applied = MinecraftForge.EVENT_BUS.post(planes);
            frame.lines.add(applied ? String.format(Locale.ROOT, "[fog planes] near %.2f far %.2f", planes.getNearPlaneDistance(), planes.getFarPlaneDistance())
                    : "[fog planes] near 160.00 far 192.00");
            PoseStack pose = new PoseStack();
            renderEntities(level, frame, pose, partial, false);
            // Players get no model here, only RenderPlayerEvent.Post; Forge's player renderer
            // posts Pre before drawing the model and Post after it.
            for (AbstractClientPlayer p : level.m_6907_()) {
                pose.m_85836_();
                pose.m_85837_(p.m_20185_() - player.m_20185_(), p.m_20186_() - player.m_20186_() - 1.62, p.m_20189_() - player.m_20189_());
                MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(p, partial, pose, frame, FULL_BRIGHT));
                pose.m_85849_();
            }
            GuiGraphics gui = new GuiGraphics();
            // Only Post events for the crosshair and hotbar are sent, whereas Forge sends a Pre
            // and a Post for each overlay the HUD draws.
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(gui, partial, VanillaGuiOverlay.CROSSHAIR.type()));
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(gui, partial, VanillaGuiOverlay.HOTBAR.type()));
            frame.gui.addAll(gui.drawn);
            for (ServerBossEvent bar : List.copyOf(ServerBossEvent.ALL)) {
                if (bar.m_8324_().contains(server.localPlayer())) frame.lines.add("[boss bar] " + bar);
            }
            Map<String, int[]> live = new java.util.TreeMap<>();
            for (Particle p : level.particles) {
                int[] c = live.computeIfAbsent(p.getClass().getSimpleName(), k -> new int[2]);
                c[0]++;
                c[1] += Math.round(p.alpha() * 100);
            }
            live.forEach((k, c) -> frame.lines.add(String.format(Locale.ROOT, "[live particles] %s x%d, mean alpha %.2f", k, c[0], c[1] / 100.0 / c[0])));
        } finally {
            Frame.current = null;
        }
        return frame;
    }

    public KeyMapping key(String name) {
        for (KeyMapping k : Loader.KEY_MAPPINGS) if (k.m_90860_().equals(name)) return k;
        return null;
    }
}
