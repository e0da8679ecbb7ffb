// Stand-in for Forge's LootTableIdCondition (forge:loot_table_id): passes when the rolled table is the given one.
package net.minecraftforge.common.loot;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class LootTableIdCondition implements LootItemCondition {
    /** {"loot_table_id": "minecraft:chests/simple_dungeon"} */
    public static final Codec<LootTableIdCondition> CODEC = Codec.STRING.xmap(ResourceLocation::new, ResourceLocation::toString)
            .fieldOf("loot_table_id").codec().xmap(LootTableIdCondition::new, c -> c.targetLootTableId);

    private final ResourceLocation targetLootTableId;

    public LootTableIdCondition(ResourceLocation targetLootTableId) {
        this.targetLootTableId = targetLootTableId;
    }

    @Override
    public boolean test(LootContext context) {
        return targetLootTableId.equals(context.getQueriedLootTableId());
    }
}
