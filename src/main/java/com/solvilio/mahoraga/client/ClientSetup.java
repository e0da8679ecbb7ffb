/*
 * Client-only wiring that runs on the mod bus during startup. It binds each mod entity type to its
 * renderer and each mod particle type to its sprite-set provider. It also registers the ritual key
 * mapping with the game.
 */
package com.solvilio.mahoraga.client;

import com.solvilio.mahoraga.client.particle.AdaptRingParticle;
import com.solvilio.mahoraga.client.particle.WheelSparkParticle;
import com.solvilio.mahoraga.client.renderer.BoulderRenderer;
import com.solvilio.mahoraga.client.renderer.MahoragaRenderer;
import com.solvilio.mahoraga.client.renderer.WorldSlashRenderer;
import com.solvilio.mahoraga.client.ritual.RitualRenderer;
import com.solvilio.mahoraga.registry.MEntities;
import com.solvilio.mahoraga.registry.MParticles;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * bus = MOD is needed because the renderer, particle-provider and key-mapping registration events
 * fire on the mod bus. On the default game bus these handlers would never run. value = Dist.CLIENT
 * keeps the class away from a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "mahoraga", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {

    private ClientSetup() {}

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each entity type from MEntities gets a renderer factory here. An entity type left out of
        // this list would have no renderer on the client.
        event.registerEntityRenderer(MEntities.MAHORAGA.get(), MahoragaRenderer::new);
        event.registerEntityRenderer(MEntities.WORLD_SLASH.get(), WorldSlashRenderer::new);
        event.registerEntityRenderer(MEntities.BOULDER.get(), BoulderRenderer::new);
        event.registerEntityRenderer(MEntities.RITUAL.get(), RitualRenderer::new);
    }

    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {
        // registerSpriteSet gives each provider the sprites loaded for that particle type. That
        // lets MahoragaFx spawn WHEEL_SPARK and ADAPT_RING by type alone.
        event.registerSpriteSet(MParticles.WHEEL_SPARK.get(), WheelSparkParticle.Provider::new);
        event.registerSpriteSet(MParticles.ADAPT_RING.get(), AdaptRingParticle.Provider::new);
    }

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        // The mapping must be registered through this event before ClientInput can poll
        // MKeybinds.RITUAL. Registering it also puts the key on the controls screen under its
        // category, where it can be rebound.
        event.register(MKeybinds.RITUAL);
    }
}
