// Stand-in for Forge's IGlobalLootModifier: changes the loot a table generates.
package net.minecraftforge.common.loot;

import java.util.function.Function;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.registries.ForgeRegistries;

public interface IGlobalLootModifier {
    /** Any modifier: its "type" names the registered codec that decodes the rest. */
    Codec<IGlobalLootModifier> DIRECT_CODEC =
            ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getCodec().dispatch("type", Function.identity());

    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    Codec<? extends IGlobalLootModifier> codec();
}
