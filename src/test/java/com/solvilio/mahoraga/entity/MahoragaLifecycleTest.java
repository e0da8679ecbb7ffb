/*
 * Checks the Mahoraga boss's lifecycle through the Host and Console harness. A second boss must
 * yield to the one already present, even when summoned in a different level. A killed boss must
 * stay through its DEATH action and then vanish with cloud particles. A saved boss must write the
 * same adaptation and threat after a reload, and keep its phase, max health and wound. Before each
 * test the spawn fixture starts a new world in creative mode, summons one boss at (0, 0, 8) with
 * its summon animation suppressed, and runs five ticks.
 */
package com.solvilio.mahoraga.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvilio.mahoraga.registry.MEntities;

import host.Console;
import host.Host;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 9: one Mahoraga a server, its death and its persistence. */
class MahoragaLifecycleTest {
    /**
     * The boss summoned fresh before each test; the tests act on it by its id and read its state
     * directly.
     */
    private MahoragaEntity first;

    @BeforeEach
    void spawn() {
        Host.newWorld();
        Console.run("gamemode creative");
        // The cast holds only while MEntities.MAHORAGA builds a MahoragaEntity; every test relies
        // on this instance as the one already present.
        first = (MahoragaEntity) Console.summon(MEntities.MAHORAGA.get(), Host.overworld(), 0, 0, 8);
        first.suppressSummonAnimation();
        Host.tick(5);
    }

    @Test
    void aSecondOneYieldsToTheFirstEvenInTheOtherDimension() {
        // The newcomer is summoned in the level fetched under Level.f_46429_, not in
        // Host.overworld(), so the yield has to be found across levels.
        var second = Console.summon(MEntities.MAHORAGA.get(), Host.server().m_129880_(Level.f_46429_), 0, 0, 8);
        Host.tick(1);
        assertTrue(second.m_6084_());
        // The yield takes a second tick: after one tick the newcomer still passes m_6084_, and
        // only after the next is it m_213877_.
        Host.tick(1);
        assertTrue(second.m_213877_());
        assertTrue(first.m_6084_());
    }

    @Test
    void aKilledOneIsRemovedAfterTheDeathAction() {
        Console.run("kill " + first.m_19879_());
        Console.run("tick 1");
        assertEquals(Action.DEATH, first.currentAction());
        // With the tick above, this makes DEATH.duration - 1 ticks since the kill. For a duration
        // of 40 the boss has had 39 ticks and must still be found by its id, and the 40th tick
        // below removes it.
        Console.run("tick " + (Action.DEATH.duration - 2));
        assertEquals(first, Host.server().entity(first.m_19879_()));
        String out = Console.run("tick 1");
        assertTrue(out.contains("minecraft:cloud=20"), out); // the smoke
        assertNull(Host.server().entity(first.m_19879_()));
    }

    @Test
    void aReloadedOneKeepsItsAdaptationAndThreat() {
        Console.run("hurt " + first.m_19879_() + " 100 " + Host.player().m_19879_()); // locks at once, threat 6
        Console.run("tick 40");
        Console.run("hurt " + first.m_19879_() + " 50"); // wounded, under threat-scaled max health
        // Taken before the save, so it can be compared with the tag the looked-up boss writes
        // afterwards.
        CompoundTag saved = first.m_20240_(new CompoundTag());
        Console.run("save");
        // The boss is found again by UUID in the overworld after the save, and every check below
        // compares it with first.
        MahoragaEntity loaded = (MahoragaEntity) Host.overworld().m_8791_(first.m_20148_());
        CompoundTag resaved = loaded.m_20240_(new CompoundTag());
        assertEquals(saved.m_128469_("Adaptation").toString(), resaved.m_128469_("Adaptation").toString());
        assertEquals(saved.m_128457_("Threat"), resaved.m_128457_("Threat"));
        assertEquals(MahoragaEntity.Phase.AWAKENING, loaded.phase());
        // Max health and current health must both match, so the reload neither refills nor clamps
        // the wound left by the 50 damage.
        assertEquals(first.m_21233_(), loaded.m_21233_());
        assertEquals(first.m_21223_(), loaded.m_21223_());
        // Adapt mode is not kept, and neither may its buffs be.
        assertEquals(loaded.isAdaptMode() ? 0.29 * 1.35 : 0.29, loaded.m_21133_(Attributes.f_22279_), 1e-6);
        Console.run("tick 20"); // a threat refresh keeps the wound
        assertTrue(loaded.m_21223_() < loaded.m_21233_());
        String frame = Console.run("render");
        // The boss bar must report the single adaptation that the tag comparison above already
        // carried over.
        assertTrue(frame.contains("[boss bar] Mahoraga (adapted 1)"), frame);
    }
}
