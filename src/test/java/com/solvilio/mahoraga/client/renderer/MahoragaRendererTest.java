package com.solvilio.mahoraga.client.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvilio.mahoraga.entity.Action;
import com.solvilio.mahoraga.entity.MahoragaEntity;
import com.solvilio.mahoraga.registry.MEntities;

import host.Console;
import host.Frame;
import host.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Job 12: MahoragaRenderer draws the boss with MahoragaModel's wheel and boulder bones. */
class MahoragaRendererTest {

    private static Frame.Bone bone(String name) {
        return Host.client().render(0f).bones.stream().filter(b -> b.name().equals(name)).findFirst().orElseThrow();
    }

    /** The wheel bone's Y turn over 80 ticks (whole loops of every wheel animation), a frame a tick. */
    private static double wheelTurn() {
        double turn = 0;
        float last = bone("wheel").rotY();
        for (int i = 0; i < 80; i++) {
            Host.tick(1);
            float now = bone("wheel").rotY();
            turn += Math.IEEEremainder(now - last, 2 * Math.PI);
            last = now;
        }
        return turn;
    }

    @Test
    void wheelTurnsFasterWithWheelSpeedAndBoulderShowsOnlyInItsGrip() {
        Host.newWorld();
        Console.run("gamemode creative"); // not its target: it stands still
        MahoragaEntity boss = (MahoragaEntity) Console.summon(MEntities.MAHORAGA.get(), Host.overworld(), 0, 0, 6);
        boss.suppressSummonAnimation();
        Host.tick(1);
        double calm = wheelTurn();

        // An overwhelming blow makes it adapt: adapt mode and one adaptation speed the wheel up.
        assertTrue(boss.m_6469_(Console.sourceFrom(Host.player()), 40.0F));
        Host.tick(1);
        assertEquals(1.07F, bone("wheel_root").scaleX(), 1e-4);
        double adapted = wheelTurn();
        assertTrue(calm < 0 && adapted < calm * 4, calm + " then " + adapted);

        Host.tick(Action.ADAPT.duration);
        boss.startAction(Action.BOULDER);
        List<Integer> held = new ArrayList<>();
        for (int tick = 1; tick <= Action.BOULDER.duration; tick++) {
            Host.tick(1);
            if (!bone("boulder").hidden()) held.add(tick);
        }
        // The client counts the action from the tick it sees it, one behind the server.
        assertEquals(1 + Action.BOULDER_GRIP_START, held.get(0));
        assertEquals(1 + Action.BOULDER_GRIP_END, held.get(held.size() - 1));
        assertEquals(Action.BOULDER_GRIP_END - Action.BOULDER_GRIP_START + 1, held.size());
    }
}
