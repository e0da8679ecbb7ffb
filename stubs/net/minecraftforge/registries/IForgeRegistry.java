// Stand-in for Forge's IForgeRegistry: a registry looked up by id or by value.
package net.minecraftforge.registries;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;

    IForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
    }

    public ResourceKey<Registry<V>> getRegistryKey() { return key; }

    @Nullable public ResourceLocation getKey(V value) { return RegistryManager.get(key).getKey(value); }

    @Nullable public V getValue(ResourceLocation id) { return RegistryManager.get(key).get(id); }

    public boolean containsKey(ResourceLocation id) { return getValue(id) != null; }

    public void register(ResourceLocation id, V value) { RegistryManager.get(key).register(id, value); }

    /** Decodes a "namespace:path" id to its entry; an unknown id is an error. */
    public com.mojang.serialization.Codec<V> getCodec() {
        return com.mojang.serialization.Codec.STRING.comapFlatMap(id -> {
            // A malformed id throws here; Forge's codec reads ids through ResourceLocation.CODEC,
            // which gives an error result instead.
            V value = getValue(new ResourceLocation(id));
            return value != null ? com.mojang.serialization.DataResult.success(value)
                    : com.mojang.serialization.DataResult.error(() -> "Unknown registry key in " + key.location() + ": " + id);
        }, value -> String.valueOf(getKey(value)));
    }
}
