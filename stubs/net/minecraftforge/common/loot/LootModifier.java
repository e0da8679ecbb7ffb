// Stand-in for Forge's LootModifier: a global loot modifier that applies only when all its conditions pass.
package net.minecraftforge.common.loot;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;

public abstract class LootModifier implements IGlobalLootModifier {
    /** The conditions this host knows, by their "condition" id. */
    private static final Map<String, Codec<? extends LootItemCondition>> CONDITIONS = Map.of(
            "minecraft:random_chance", LootItemRandomChanceCondition.CODEC,
            "forge:loot_table_id", LootTableIdCondition.CODEC);

    /**
     * Only the two ids in CONDITIONS decode, and any other condition id is an error, unlike Forge,
     * which accepts every registered loot condition.
     */
    private static final Codec<LootItemCondition> CONDITION_CODEC = Codec.STRING
            .<Codec<? extends LootItemCondition>>comapFlatMap(id -> CONDITIONS.containsKey(id)
                    ? DataResult.success(CONDITIONS.get(id))
                    : DataResult.error(() -> "Unknown loot condition: " + id), codec -> null)
            .dispatch("condition", Function.identity());

    public static final Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC =
            CONDITION_CODEC.listOf().xmap(list -> list.toArray(new LootItemCondition[0]), List::of);

    protected final LootItemCondition[] conditions;

    protected LootModifier(LootItemCondition[] conditions) {
        this.conditions = conditions;
    }

    /** The "conditions" field; modifiers add their own fields with and(...). */
    protected static <T extends LootModifier> Products.P1<RecordCodecBuilder.Mu<T>, LootItemCondition[]> codecStart(RecordCodecBuilder.Instance<T> instance) {
        return instance.group(LOOT_CONDITIONS_CODEC.fieldOf("conditions").forGetter(lm -> lm.conditions));
    }

    @Override
    public final ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(context)) return generatedLoot;
        }
        return doApply(generatedLoot, context);
    }

    protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);
}
