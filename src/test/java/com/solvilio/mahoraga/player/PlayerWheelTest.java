/*
 * Tests the player's Wheel through the Console and Host harness. The first test gives twenty wheel
 * shards and runs use. A zombie then hits the player every 11 ticks until the Wheel locks onto the
 * mob's damage. The test checks the lock message and ring particle, the heal, the reduced damage
 * on later hits, the HUD bar and text, and that the lock survives respawn. The second test grants
 * the Wheel and lets one zombie hit the player three times. The player's own 5 damage must then
 * hurt that zombie more than an untouched one.
 */
package com.solvilio.mahoraga.player;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Console;
import host.Host;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Job 10: the player's Wheel adapts to hits taken, boosts hits dealt, shows on the HUD and persists. */
class PlayerWheelTest {

    @Test
    void repeatedHitsLockAndAreReducedShownOnHudKeptOnRespawn() {
        Host.newWorld();
        Console.run("give mahoraga:wheel_shard 20");
        Console.run("use");
        Entity zombie = zombie(3);

        // With nothing adapted yet, the zombie's 5 damage lands in full.
        assertEquals(5f, hitPlayer(zombie), 0.01f);
        // The bar's right edge is its left edge, 8, plus Mth.m_14167_ of 56 times the peak charge,
        // so it follows the charge built by the first hit.
        int filled = 8 + Mth.m_14167_(56 * PlayerWheel.read(Host.player()).peakCharge());
        List<String> hud = Host.client().render(0f).gui;
        assertTrue(hud.contains("fill 8,178.." + filled + ",181 #FFC6A03E"), hud::toString);
        assertTrue(hud.contains("text \"Wheel: 0 adapted\" at 8,167 #00C6A03E"), hud::toString);

        String out = "";
        int hits = 1;
        // hits counts the hitPlayer call above as hit 1. The loop ends at the first lock or at 20
        // hits, and each pass waits 11 ticks before hitting.
        while (PlayerWheel.read(Host.player()).adaptedCount() == 0 && hits < 20) {
            Host.tick(11);
            out = hit(zombie);
            hits++;
        }
        // So the lock must come on the 10th to 14th hit, counting the first one.
        assertTrue(hits >= 10 && hits <= 14, "locked after " + hits + " hits");
        assertTrue(out.contains("[chat] Your wheel adapted to mob.") && out.contains("mahoraga:adapt_ring=1"), out);
        assertTrue(Host.player().m_21223_() > 9f, "healed 4 on the locking hit");
        Host.tick(11);
        float reduced = hitPlayer(zombie);
        // A locked hit may take something, but at most 6% of 5, which is 0.3 health.
        assertTrue(reduced > 0f && reduced <= 5f * 0.06f, "a locked hit took " + reduced);

        Console.run("respawn");
        assertTrue(PlayerWheel.has(Host.player()));
        // The Wheel and its one locked adaptation must outlast respawn, and the HUD text rendered
        // next must say so.
        assertEquals(1, PlayerWheel.read(Host.player()).adaptedCount());
        hud = Host.client().render(0f).gui;
        assertTrue(hud.contains("text \"Wheel: 1 adapted\" at 8,167 #00C6A03E"), hud::toString);
    }

    @Test
    void hitDealtToAFamiliarTargetIsRaised() {
        Host.newWorld();
        PlayerWheel.grant(Host.player());
        Entity familiar = zombie(3);
        LivingEntity stranger = (LivingEntity) zombie(-3);
        // The familiar zombie hits the player three times, 11 ticks apart, before the player
        // strikes back.
        for (int i = 0; i < 3; i++) {
            hit(familiar);
            Host.tick(11);
        }
        int player = Host.player().m_19879_();
        Console.run("hurt " + familiar.m_19879_() + " 5 " + player);
        Console.run("hurt " + stranger.m_19879_() + " 5 " + player);
        // The stranger, at its starting 20 health, loses exactly the 5 dealt; the familiar must
        // drop below 14.99, so it loses more than 5.01.
        assertEquals(15f, stranger.m_21223_(), 1e-4f);
        assertTrue(((LivingEntity) familiar).m_21223_() < 15f - 0.01f, "familiar took " + (20f - ((LivingEntity) familiar).m_21223_()));
    }

    private static Entity zombie(double x) {
        // Zombies are placed on the x axis at height 0, so zombie(3) and zombie(-3) stand 6 blocks
        // apart.
        return Console.summon(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("zombie")), Host.overworld(), x, 0, 0);
    }

    /** The zombie hits the player, set to 10 health first, for 5; returns what was printed. */
    private static String hit(Entity zombie) {
        // Resetting to 10 lets hitPlayer read the damage as 10 minus the health left, and keeps
        // repeated hits from killing the player.
        Host.player().m_21153_(10f);
        String out = Console.run("hurt " + Host.player().m_19879_() + " 5 " + zombie.m_19879_());
        // A hurt that landed prints output starting with hit; any other reply fails the test here.
        assertTrue(out.startsWith("hit"), out);
        return out;
    }

    /** The health the zombie's hit took. */
    private static float hitPlayer(Entity zombie) {
        hit(zombie);
        return 10f - Host.player().m_21223_();
    }
}
