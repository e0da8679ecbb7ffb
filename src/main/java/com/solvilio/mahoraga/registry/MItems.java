/*
 * Registers two items in the mahoraga namespace. The divine talisman gets an extra property call
 * taking 1 and EPIC rarity; the wheel shard gets RARE rarity. MTabs reads both through get(), so
 * both must be registered before its tab contents are built.
 */
package com.solvilio.mahoraga.registry;

import com.solvilio.mahoraga.item.DivineTalismanItem;
import com.solvilio.mahoraga.item.WheelShardItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Item registry. */
public final class MItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "mahoraga");

    public static final RegistryObject<Item> DIVINE_TALISMAN = ITEMS.register("divine_talisman",
            () -> new DivineTalismanItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> WHEEL_SHARD = ITEMS.register("wheel_shard",
            () -> new WheelShardItem(new Item.Properties().m_41497_(Rarity.RARE)));

    private MItems() {
    }
}
