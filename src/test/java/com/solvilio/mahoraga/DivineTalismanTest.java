/*
 * Drives a fresh world through Console commands to check the Divine Talisman. From a stack of two,
 * the first use consumes one talisman and teaches Ten Shadows. The cooldown still refuses a use
 * after 39 ticks and is gone after 40. A later use then fails without consuming anything, because
 * the technique is already known.
 */
package com.solvilio.mahoraga;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvilio.mahoraga.registry.MItems;
import com.solvilio.mahoraga.ritual.TenShadows;

import host.Console;
import host.Host;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.Test;

/** Job 2: the Divine Talisman grants the technique once, with its cooldown. */
class DivineTalismanTest {

    @Test
    void grantsTheTechniqueAndConsumesOneThenKeepsTheNextWhileHeld() {
        Host.newWorld();
        ServerPlayer player = Host.player();
        Item talisman = MItems.DIVINE_TALISMAN.get();
        Console.run("give mahoraga:divine_talisman 2");

        // The first use must consume the talisman and report the chat message and a sculk_soul
        // count of 60 in the host's output.
        String out = Console.run("use");
        assertTrue(out.contains("server: CONSUME, holding empty"), out);
        assertTrue(out.contains("[chat] You learned the Ten Shadows technique. Press G near a sacrifice"), out);
        assertTrue(out.contains("minecraft:sculk_soul=60"), out);
        assertTrue(TenShadows.has(player));
        assertTrue(player.m_150109_().m_8020_(0).m_41619_());

        // The first use emptied slot 0, so the second talisman is reached by selecting slot 1.
        Console.run("slot 1");
        // After 39 ticks the cooldown still refuses the use, and one more tick clears it.
        Host.tick(39);
        assertEquals("on cooldown\n", Console.run("use"));
        Host.tick(1);
        assertFalse(player.m_36335_().m_41519_(talisman));

        out = Console.run("use");
        assertTrue(out.contains("server: FAIL, holding 1 mahoraga:divine_talisman"), out);
        assertTrue(out.contains("[action bar] " + net.minecraft.locale.Language.getInstance().get("message.mahoraga.already_learned")), out);
        assertEquals(1, player.m_150109_().m_8020_(1).m_41613_());
        assertTrue(TenShadows.has(player));
    }
}
