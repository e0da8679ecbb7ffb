// Stand-in for Forge's LootModifierManager: loads the global loot modifiers from data and applies them to rolled tables.
package net.minecraftforge.common.loot;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import host.Resources;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public final class LootModifierManager {
    private static final String LIST = "data/forge/loot_modifiers/global_loot_modifiers.json";

    private static Map<ResourceLocation, IGlobalLootModifier> modifiers;

    private LootModifierManager() {}

    /**
     * Reads every global_loot_modifiers.json on the classpath in order ("replace": true drops the
     * entries listed before it), then decodes each listed entry through its registered "type" codec.
     * Call once the registries are filled. A missing, unknown or bad entry throws.
     */
    public static void load() {
        Set<ResourceLocation> ids = new LinkedHashSet<>();
        try {
            for (Enumeration<URL> lists = LootModifierManager.class.getClassLoader().getResources(LIST); lists.hasMoreElements(); ) {
                JsonObject list;
                try (InputStreamReader reader = new InputStreamReader(lists.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    list = JsonParser.parseReader(reader).getAsJsonObject();
                }
                if (list.has("replace") && list.get("replace").getAsBoolean()) ids.clear();
                for (JsonElement entry : list.getAsJsonArray("entries")) ids.add(new ResourceLocation(entry.getAsString()));
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Couldn't read " + LIST + ": " + e.getMessage(), e);
        }
        Map<ResourceLocation, IGlobalLootModifier> loaded = new LinkedHashMap<>();
        for (ResourceLocation id : ids) {
            JsonElement json = Resources.json("data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json");
            loaded.put(id, IGlobalLootModifier.DIRECT_CODEC.parse(JsonOps.INSTANCE, json).getOrThrow(false, message -> {
                throw new IllegalStateException("Couldn't parse loot modifier " + id + ": " + message);
            }));
        }
        modifiers = loaded;
    }

    /** The loaded modifiers by id, in the order listed (loads them on first use). */
    public static Map<ResourceLocation, IGlobalLootModifier> getAllLootMods() {
        if (modifiers == null) load();
        return Collections.unmodifiableMap(modifiers);
    }

    /**
     * Rolls a loot table: the host has no base loot for vanilla tables, so this starts from nothing
     * and applies every global loot modifier in order.
     */
    public static List<ItemStack> roll(ResourceLocation table, RandomSource random) {
        LootContext context = new LootContext(table, random);
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        for (IGlobalLootModifier modifier : getAllLootMods().values()) loot = modifier.apply(loot, context);
        return loot;
    }
}
