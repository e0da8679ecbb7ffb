// Stand-in for Minecraft's ParticleType.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    /**
     * The limiter flag is ignored here, unlike Minecraft, which keeps it for getOverrideLimiter.
     */
    protected ParticleType(boolean overrideLimiter) {
    }

    @Override public String toString() {
        var id = net.minecraftforge.registries.ForgeRegistries.PARTICLE_TYPES.getKey(this);
        return id != null ? id.toString() : super.toString();
    }
}
