// Stand-in for Minecraft's Registry: ids to entries and back, with holders.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public void register(ResourceLocation id, T value) {
        byId.put(id, value);
        byValue.put(value, id);
    }

    public T get(ResourceLocation id) { return byId.get(id); }
    public ResourceLocation getKey(T value) { return byValue.get(value); }
    public Set<ResourceLocation> keySet() { return byId.keySet(); }
    public Map<ResourceLocation, T> entries() { return byId; }

    /** getHolderOrThrow: fails as Minecraft does when the entry was never loaded. */
    public Holder.Reference<T> m_246971_(ResourceKey<T> id) {
        T value = byId.get(id.location());
        if (value == null) throw new IllegalStateException("Missing key in " + key.location() + ": " + id.location());
        // Each call builds a new holder, unlike Minecraft, which hands back the same holder for a
        // key, so two holders fetched here are never the same object.
        return new Holder.Reference<>(id, value);
    }
}
