// Stand-in for Forge's RegistryManager: every registry by its key.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public final class RegistryManager {
    private static final Map<ResourceKey<?>, Registry<?>> ACTIVE = new LinkedHashMap<>();

    private RegistryManager() {}

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> get(ResourceKey<? extends Registry<T>> key) {
        // Unknown keys get a new empty registry; Forge returns null.
        return (Registry<T>) ACTIVE.computeIfAbsent(key, k -> new Registry<>(key));
    }

    public static Iterable<ResourceKey<?>> keys() { return ACTIVE.keySet(); }
}
