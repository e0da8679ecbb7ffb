/*
 * Entry point of the mahoraga mod. The constructor takes the mod event bus and attaches each
 * registry's DeferredRegister to it. It then adds the common-setup and entity-attribute listeners,
 * and registers the instance on the Forge game bus. Network registration waits until common setup
 * runs.
 */
package com.solvilio.mahoraga;

import com.solvilio.mahoraga.network.MNetwork;
import com.solvilio.mahoraga.registry.MEntities;
import com.solvilio.mahoraga.registry.MItems;
import com.solvilio.mahoraga.registry.MLootModifiers;
import com.solvilio.mahoraga.registry.MParticles;
import com.solvilio.mahoraga.registry.MTabs;
import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(MahoragaMod.MODID)
public class MahoragaMod {

    public static final String MODID = "mahoraga";

    public static final Logger LOG = LogUtils.getLogger();

    public MahoragaMod() {
        // The mod-lifecycle bus, which differs from MinecraftForge.EVENT_BUS. The registers and
        // lifecycle listeners below must go on this bus to receive their events.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();

        // Registration is decentralized — each registry owns its DeferredRegister.
        MItems.ITEMS.register(bus);
        MEntities.ENTITIES.register(bus);
        MParticles.PARTICLES.register(bus);
        MLootModifiers.MODIFIERS.register(bus);
        MTabs.TABS.register(bus);

        bus.addListener(this::commonSetup);
        bus.addListener(MEntities::onAttributes);

        MinecraftForge.EVENT_BUS.register(this);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers MNetwork::register so it runs on the main thread after the parallel
        // setup work, not on a setup worker thread.
        event.enqueueWork(MNetwork::register);
    }

    /**
     * Builds ids in this mod's namespace. For example, id("world_slash") gives
     * mahoraga:world_slash.
     */
    public static ResourceLocation id(String path) {
        return new ResourceLocation(MODID, path);
    }
}
