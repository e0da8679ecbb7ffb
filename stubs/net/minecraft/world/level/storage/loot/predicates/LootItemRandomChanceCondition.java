// Stand-in for Minecraft's LootItemRandomChanceCondition (minecraft:random_chance): passes with the given chance.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;

import net.minecraft.world.level.storage.loot.LootContext;

public class LootItemRandomChanceCondition implements LootItemCondition {
    /** {"chance": 0.5} */
    public static final Codec<LootItemRandomChanceCondition> CODEC =
            Codec.FLOAT.fieldOf("chance").codec().xmap(LootItemRandomChanceCondition::new, c -> c.probability);

    private final float probability;

    public LootItemRandomChanceCondition(float probability) {
        this.probability = probability;
    }

    @Override
    public boolean test(LootContext context) {
        return context.m_230907_().m_188501_() < probability;
    }
}
