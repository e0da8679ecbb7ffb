/*
 * Checks the boss's damage adaptation against a creative player 8 blocks away who holds an iron
 * sword. hurt deals damage through the console with the player as source and returns the output.
 * hit first waits 11 ticks so the last hit's invulnerability has passed. The cases cover locking a
 * key, the per-hit cap, hits during ADAPT, a generic kill, the ascendant fourth lock and the HUD
 * charge bar.
 */
package com.solvilio.mahoraga.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvilio.mahoraga.registry.MEntities;

import host.Console;
import host.Host;

import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 8: Mahoraga adapts to the damage it takes. */
class AdaptationTest {
    private MahoragaEntity boss;
    /**
     * Kept as the UUID that the per-player adaptation queries take.
     */
    private UUID player;

    @BeforeEach
    void spawn() {
        Host.newWorld();
        Console.run("gamemode creative"); // the boss leaves the player alone
        Console.run("give minecraft:iron_sword");
        boss = (MahoragaEntity) Console.summon(MEntities.MAHORAGA.get(), Host.overworld(), 0, 0, 8);
        boss.suppressSummonAnimation();
        player = Host.player().m_20148_();
        Host.tick(1);
    }

    private String hurt(float amount) {
        return Console.run("hurt " + boss.m_19879_() + " " + amount + " " + Host.player().m_19879_());
    }

    /** A hit 11 ticks on, once the invulnerability from the last one has run down. */
    private String hit(float amount) {
        Console.run("tick 11");
        return hurt(amount);
    }

    @Test
    void repeatedHitsLockTheKeyThenLetSixPercentThrough() {
        String out = "";
        int hits = 0;
        while (boss.adaptedCount() == 0 && hits++ < 20) out = hit(6);
        assertTrue(hits >= 11 && hits <= 13, "locked after " + hits + " hits");
        assertTrue(boss.isAdaptMode());
        assertTrue(out.contains("[chat] Mahoraga awakens.\n[chat] The wheel turns. Mahoraga has adapted to Player: player/minecraft:iron_sword."), out);
        Console.run("tick 34"); // ADAPT is over
        float before = boss.m_21223_();
        // Expected damage is 6 × FLOOR × the player's incoming multiplier, read before the hit.
        float expected = 6 * Adaptation.FLOOR * boss.adaptation().incomingMultiplier(player);
        hurt(6);
        assertEquals(expected, before - boss.m_21223_(), 1e-4);
    }

    @Test
    void capHoldsOverwhelmingHitLocksAtOnceAndHitsDuringAdaptDoNothing() {
        // Both hits land before its first once-a-second refresh scales it to the threat they raise.
        float max = boss.m_21233_();
        hurt(30); // over the 8% cap, under 15%
        // The 30 hit is cut to the 8% cap, so health drops to 92% of max.
        assertEquals(max * 0.92F, boss.m_21223_(), 1e-3);
        assertEquals(0, boss.adaptedCount());
        float health = boss.m_21223_();
        hit(40); // 15% of max health or more
        assertEquals(1, boss.adaptedCount());
        // The 40 hit locks at once: it deals the 8% cap and then gives back 25 health.
        assertEquals(health - max * 0.08F + 25, boss.m_21223_(), 1e-3);

        assertEquals(Action.ADAPT, boss.currentAction());
        // Slot 1 is an empty hand, a different key from the sword.
        Console.run("slot 1"); // another key, overwhelming too
        Console.run("tick 11");
        health = boss.m_21223_();
        float known = boss.adaptation().familiarityWith(player);
        // During ADAPT the hit reports no effect and changes neither health, familiarity nor the
        // lock count.
        assertTrue(hurt(40).startsWith("no effect"));
        assertEquals(health, boss.m_21223_());
        assertEquals(known, boss.adaptation().familiarityWith(player));
        assertEquals(1, boss.adaptedCount());
    }

    @Test
    void genericKillGoesStraightThrough() {
        boss.startAction(Action.SUMMON);
        // A kill during SUMMON drops health to 0 and leaves the peak charge at 0.
        assertTrue(Console.run("kill " + boss.m_19879_()).startsWith("health 0.00\n"));
        assertEquals(0f, boss.adaptation().peakCharge());
    }

    @Test
    void fourthLockMakesItAscendant() {
        Console.run("give mahoraga:wheel_shard");
        Console.run("give mahoraga:divine_talisman");
        StringBuilder chat = new StringBuilder();
        // Slots 0 to 3 hold the sword, the shard, the talisman and an empty hand, four keys in
        // all; each hit of 1000 locks one, and the 30-tick wait lets ADAPT end.
        for (int slot = 0; slot < 4; slot++) {
            Console.run("slot " + slot);
            chat.append(hit(1000)); // a new key each time, overwhelming
            Console.run("tick 30");
        }
        assertEquals(MahoragaEntity.Phase.ASCENDANT, boss.phase());
        assertTrue(chat.toString().contains("[chat] Mahoraga ascends. Nothing reaches it twice."), chat.toString());
        assertTrue(chat.toString().contains("adapted to Player: player/mahoraga:wheel_shard."), chat.toString());
        // 240 ticks later, the ascendant boss is in adapt mode.
        Console.run("tick 240");
        assertTrue(boss.isAdaptMode());
    }

    @Test
    void playersHitReachesTheHud() {
        hit(30);
        // The bar is 92 wide from x 167, and its fill is the charge rounded up; for example, a
        // charge of 0.5 fills 46, drawn to x 213.
        int fill = (int) Math.ceil(92 * boss.adaptation().chargeFor(player));
        String hud = String.join("\n", Host.client().render(0f).gui);
        assertTrue(hud.contains("fill 167,178.." + (167 + fill) + ",183 #FF9A8F7A"), hud);
        assertTrue(hud.contains("text \"Adapting: iron sword\""), hud);
    }
}
