package com.solvilio.mahoraga.client.ritual;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvilio.mahoraga.ritual.TenShadows;

import host.Console;
import host.Frame;
import host.Host;

import org.junit.jupiter.api.Test;

/** Job 6: the ritual's veil darkens the fog and the screen near a live ritual, and nowhere else. */
class RitualVeilTest {
    private static final String CLEAR_FOG = "[fog colour] 0.620 0.750 1.000";

    @Test
    void veilDarkensBesideARitualOnly() {
        Host.newWorld();
        TenShadows.grant(Host.player());
        Console.run("summon minecraft:pig 2 0 0");
        Console.run("key key.mahoraga.ritual");
        Host.tick(70);

        Frame beside = Host.client().render(0f);
        assertTrue(beside.lines.contains("[fog colour] 0.020 0.008 0.032"), beside.lines::toString);
        assertTrue(beside.gui.contains("fill 0,0..427,240 #B7040108"), beside.gui::toString);

        // The client sees the player 30 blocks off before the server's next tick breaks the ritual.
        Console.run("tp 30 0 0");
        Host.client().tick();
        assertUntouched(Host.client().render(0f));

        assertTrue(Console.run("tick").contains("The ritual is broken."));
        Console.run("tp 0 0 0");
        Host.tick(1);
        assertUntouched(Host.client().render(0f));
    }

    private static void assertUntouched(Frame frame) {
        assertTrue(frame.lines.contains(CLEAR_FOG), frame.lines::toString);
        assertFalse(frame.gui.stream().anyMatch(g -> g.contains("040108")), frame.gui::toString);
    }
}
