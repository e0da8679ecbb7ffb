/*
 * Checks after one fresh world load that the mod's registrations are all in place. It looks up
 * each item, entity type, particle type and the add_item loot modifier serializer by id, and reads
 * three base attribute values from a newly made boss. It then compares the channel's name, version
 * and message order. Finally it checks the renderer, particle provider and key mapping that the
 * client side holds.
 */
package com.solvilio.mahoraga;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.solvilio.mahoraga.client.MKeybinds;
import com.solvilio.mahoraga.client.particle.AdaptRingParticle;
import com.solvilio.mahoraga.client.particle.WheelSparkParticle;
import com.solvilio.mahoraga.client.renderer.BoulderRenderer;
import com.solvilio.mahoraga.client.renderer.MahoragaRenderer;
import com.solvilio.mahoraga.client.renderer.WorldSlashRenderer;
import com.solvilio.mahoraga.client.ritual.RitualRenderer;
import com.solvilio.mahoraga.entity.MahoragaEntity;
import com.solvilio.mahoraga.network.MNetwork;
import com.solvilio.mahoraga.registry.MEntities;
import com.solvilio.mahoraga.registry.MParticles;

import host.Console;
import host.Host;
import host.Loader;

import java.util.List;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Job 1: the host loads the mod and everything it registers is in place. */
class ModLoadsTest {

    @Test
    void registersContentNetworkAndClientParts() {
        Host.newWorld();
        for (String item : List.of("divine_talisman", "wheel_shard")) assertNotNull(ForgeRegistries.ITEMS.getValue(MahoragaMod.id(item)));
        for (String type : List.of("mahoraga", "world_slash", "boulder", "ritual")) assertNotNull(ForgeRegistries.ENTITY_TYPES.getValue(MahoragaMod.id(type)));
        for (String particle : List.of("wheel_spark", "adapt_ring")) assertNotNull(ForgeRegistries.PARTICLE_TYPES.getValue(MahoragaMod.id(particle)));
        assertNotNull(ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(MahoragaMod.id("add_item")));
        // The tab command must list the mod's creative tab with exactly these two items, in this
        // order.
        assertEquals("Mahoraga (mahoraga:main): [1 mahoraga:divine_talisman, 1 mahoraga:wheel_shard]\n", Console.run("tab"));

        MahoragaEntity boss = MEntities.MAHORAGA.get().m_20615_(Host.overworld());
        // The expected values 220, 9 and 48 must be changed together with the boss's attribute
        // values.
        assertEquals(220.0, boss.m_21133_(Attributes.f_22276_));
        assertEquals(9.0, boss.m_21133_(Attributes.f_22281_));
        assertEquals(48.0, boss.m_21133_(Attributes.f_22277_));

        assertEquals("mahoraga:main", MNetwork.CHANNEL.name().toString());
        assertEquals("3", MNetwork.CHANNEL.version());
        // The list is compared as it stands, so registering the four packets in another order
        // fails the test.
        assertEquals(List.of("ScreenShakePacket", "AdaptationStatusPacket", "WheelStatusPacket", "StartRitualPacket"),
                MNetwork.CHANNEL.messages().stream().map(m -> m.type().getSimpleName()).toList());

        // Each entity type must map to exactly this renderer class; the check compares classes, so
        // a subclass would not pass.
        var renderers = Host.client().renderers();
        assertEquals(MahoragaRenderer.class, renderers.get(MEntities.MAHORAGA.get()).getClass());
        assertEquals(WorldSlashRenderer.class, renderers.get(MEntities.WORLD_SLASH.get()).getClass());
        assertEquals(BoulderRenderer.class, renderers.get(MEntities.BOULDER.get()).getClass());
        assertEquals(RitualRenderer.class, renderers.get(MEntities.RITUAL.get()).getClass());
        // Particle providers are checked the same way, by exact class.
        assertEquals(WheelSparkParticle.Provider.class, ParticleEngine.providers().get(MParticles.WHEEL_SPARK.get()).getClass());
        assertEquals(AdaptRingParticle.Provider.class, ParticleEngine.providers().get(MParticles.ADAPT_RING.get()).getClass());
        // Exactly one key mapping may be registered, and it must be bound to G.
        assertEquals(List.of(MKeybinds.RITUAL), Loader.KEY_MAPPINGS);
        assertEquals('G', MKeybinds.RITUAL.key());
    }
}
