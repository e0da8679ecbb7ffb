/*
 * Declares two simple particle types, wheel_spark and adapt_ring, on a deferred register in the
 * mahoraga namespace, and builds both with the constructor flag set to true. Each RegistryObject
 * resolves only after the register has been attached and filled.
 */
package com.solvilio.mahoraga.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Particle registry. */
public final class MParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "mahoraga");

    public static final RegistryObject<SimpleParticleType> WHEEL_SPARK = PARTICLES.register("wheel_spark",
            () -> new SimpleParticleType(true));

    public static final RegistryObject<SimpleParticleType> ADAPT_RING = PARTICLES.register("adapt_ring",
            () -> new SimpleParticleType(true));

    private MParticles() {
    }
}
