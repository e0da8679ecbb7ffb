// Stand-in for Minecraft's ParticleEngine: providers by type, with sprite sets read from assets/*/particles/*.json.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraftforge.registries.ForgeRegistries;

public final class ParticleEngine {
    private static final Map<ParticleType<?>, ParticleProvider<?>> PROVIDERS = new HashMap<>();

    private ParticleEngine() {}

    public static Map<ParticleType<?>, ParticleProvider<?>> providers() { return PROVIDERS; }

    /** A sprite set made from the particle's description file; a missing file fails, as resource loading would. */
    public static <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider.Sprite<T> factory) {
        ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(type);
        String path = "assets/" + id.m_135827_() + "/particles/" + id.m_135815_() + ".json";
        if (!host.Resources.exists(path)) throw new IllegalStateException("Missing particle description: " + path);
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        for (JsonElement t : host.Resources.json(path).getAsJsonObject().getAsJsonArray("textures")) {
            sprites.add(new TextureAtlasSprite(new ResourceLocation(t.getAsString())));
        }
        PROVIDERS.put(type, factory.create(new SpriteSet() {
            @Override public TextureAtlasSprite m_5819_(int age, int lifetime) {
                // A lifetime of 0 gives a divisor of 1 here, where Minecraft divides by the
                // lifetime itself; with 4 sprites, lifetime 10 and age 5, the index is 5*3/10 = 1.
                return sprites.get(age * (sprites.size() - 1) / Math.max(1, lifetime));
            }

            @Override public TextureAtlasSprite m_213979_(RandomSource random) {
                return sprites.get(random.m_188503_(sprites.size()));
            }
        }));
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public static Particle create(ParticleOptions options, ClientLevel level, double x, double y, double z, double vx, double vy, double vz) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) PROVIDERS.get(options.m_6012_());
        return provider == null ? null : provider.m_6966_(options, level, x, y, z, vx, vy, vz);
    }
}
