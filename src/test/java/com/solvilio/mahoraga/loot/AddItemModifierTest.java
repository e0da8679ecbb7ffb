package com.solvilio.mahoraga.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvilio.mahoraga.MahoragaMod;
import com.solvilio.mahoraga.registry.MItems;

import host.Host;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.loot.LootModifierManager;

import org.junit.jupiter.api.Test;

/** Job 11: the mod's loot modifier data adds a wheel shard to the chests it lists, at its chance. */
class AddItemModifierTest {
    /** Seeds whose first float is 0.049 (every chance holds) and 0.950 (every chance fails). */
    private static final long HOLDS = 4640, FAILS = 2448;

    @Test
    void addsAShardToListedTablesWhenTheChanceHolds() {
        Host.newWorld();
        assertInstanceOf(AddItemModifier.class, LootModifierManager.getAllLootMods().get(MahoragaMod.id("wheel_shard_ancient_city")));

        List<ItemStack> city = roll("chests/ancient_city", HOLDS);
        assertEquals(1, city.size());
        assertEquals(MItems.WHEEL_SHARD.get(), city.get(0).m_41720_());
        assertEquals(1, city.get(0).m_41613_());

        assertTrue(roll("chests/ancient_city", FAILS).isEmpty());
        assertTrue(roll("chests/village/village_weaponsmith", HOLDS).isEmpty());
    }

    private static List<ItemStack> roll(String table, long seed) {
        return LootModifierManager.roll(new ResourceLocation("minecraft", table), RandomSource.m_216335_(seed));
    }
}
