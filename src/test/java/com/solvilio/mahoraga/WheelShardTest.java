/*
 * Checks Wheel assembly from shards. With 12 shards a use refuses and takes nothing. With 27
 * shards spread over slots 0, 2 and 3, a use takes 20 from the lowest shard slots first and grants
 * the Wheel on both server and client.
 */
package com.solvilio.mahoraga;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvilio.mahoraga.client.ClientWheels;
import com.solvilio.mahoraga.player.PlayerWheel;

import host.Console;
import host.Host;

import net.minecraft.world.entity.player.Inventory;

import org.junit.jupiter.api.Test;

/** Job 3: wheel shards assemble the Wheel from 20, taken from the lowest slots. */
class WheelShardTest {

    @Test
    void takesNoneBelowTwentyThenTwentyFromTheLowestSlotsAndGrantsTheWheel() {
        Host.newWorld();
        Inventory inv = Host.player().m_150109_();
        Console.run("give mahoraga:wheel_shard 12");
        assertTrue(Console.run("use").contains("[action bar] You need 8 more shards."));
        assertEquals(12, inv.m_8020_(0).m_41613_());
        assertFalse(PlayerWheel.has(Host.player()));

        Console.run("give minecraft:iron_sword");
        Console.run("give mahoraga:wheel_shard 5");
        Console.run("give mahoraga:wheel_shard 10");
        Console.run("slot 3");
        String out = Console.run("use");
        assertTrue(out.contains("[chat] The Wheel of Adaptation turns above you."), out);
        // Worked numbers: slot 0 gives 12 and slot 2 gives 5 (17 so far), then slot 3 gives the
        // last 3 of its 10, leaving 7. The sword in slot 1 is untouched.
        assertEquals(0, inv.m_8020_(0).m_41613_());
        assertEquals(1, inv.m_8020_(1).m_41613_());
        assertEquals(0, inv.m_8020_(2).m_41613_());
        assertEquals(7, inv.m_8020_(3).m_41613_());
        assertTrue(PlayerWheel.has(Host.player()));
        assertTrue(ClientWheels.mine());
    }
}
