package com.solvilio.mahoraga.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Global loot modifier that adds one of an item to the loot when all of its conditions pass.
 * Data: {"type": "mahoraga:add_item", "conditions": [...], "item": "namespace:item"}.
 */
public class AddItemModifier extends LootModifier {
    /**
     * Supplies the codec registered as mahoraga:add_item. It is built on first use and the same
     * codec is returned every time after.
     */
    public static final Supplier<Codec<AddItemModifier>> CODEC = () -> Lazy.CODEC;

    private final Item item;

    public AddItemModifier(LootItemCondition[] conditions, Item item) {
        super(conditions);
        this.item = item;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        generatedLoot.add(new ItemStack(item));
        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC.get();
    }

    /** Holds the codec; the class loads, and so builds it, when CODEC is first asked. */
    private static final class Lazy {
        static final Codec<AddItemModifier> CODEC = RecordCodecBuilder.create(inst -> codecStart(inst)
                .and(ForgeRegistries.ITEMS.getCodec().fieldOf("item").forGetter(m -> m.item))
                .apply(inst, AddItemModifier::new));
    }
}
