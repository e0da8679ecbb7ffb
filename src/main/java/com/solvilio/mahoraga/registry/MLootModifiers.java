/*
 * Registers AddItemModifier's codec under mahoraga:add_item in Forge's global loot modifier
 * serializer registry, and loot modifier data refers to it by that name. AddItemModifier.CODEC is
 * handed to the register directly as its supplier.
 */
package com.solvilio.mahoraga.registry;

import com.solvilio.mahoraga.loot.AddItemModifier;
import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class MLootModifiers {
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> MODIFIERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "mahoraga");

    public static final RegistryObject<Codec<AddItemModifier>> ADD_ITEM =
            MODIFIERS.register("add_item", AddItemModifier.CODEC);

    private MLootModifiers() {
    }
}
