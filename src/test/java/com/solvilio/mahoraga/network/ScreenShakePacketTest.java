package com.solvilio.mahoraga.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvilio.mahoraga.client.CameraShake;
import com.solvilio.mahoraga.entity.MahoragaEntity;
import com.solvilio.mahoraga.registry.MEntities;

import host.Console;
import host.Host;
import host.Log;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Jobs 7 and 12: a Mahoraga ability's ScreenShakePacket shakes a nearby player's camera. */
class ScreenShakePacketTest {
    private static final String AT_REST = "[camera] yaw 0.00 pitch 0.00 roll 0.00";

    private static String camera() {
        return Host.client().render(0f).lines.get(0);
    }

    @Test
    void shakeNearbyReachesTheCameraInsideTheRadiusOnly() {
        Host.newWorld();
        Console.run("gamemode creative"); // not its target: no steps or swipes of its own
        MahoragaEntity boss = (MahoragaEntity) Console.summon(MEntities.MAHORAGA.get(), Host.overworld(), 0, 0, 10);
        boss.suppressSummonAnimation();
        CameraShake.clear();
        Log.clear();

        boss.shakeNearby(20.0, 1.0F, 10);
        // Half the radius away: half the strength, through the channel.
        assertEquals(List.of("ScreenShakePacket[strength=0.5, ticks=10]"), Log.packets);
        assertNotEquals(AT_REST, camera());
        // The shake bleeds off over the ticks sent (one render a tick).
        for (int i = 0; i < 10; i++) {
            Host.tick(1);
            camera();
        }
        assertEquals(AT_REST, camera());

        // A shorter shake after that one still starts at full strength: 0.5 sways up to 1.7 degrees.
        boss.shakeNearby(20.0, 1.0F, 2);
        double sway = 0;
        for (int i = 0; i < 5; i++) {
            String[] angles = camera().split(" ");
            sway = Math.max(sway, Math.abs(Double.parseDouble(angles[2])) + Math.abs(Double.parseDouble(angles[4]))
                    + Math.abs(Double.parseDouble(angles[6])));
        }
        assertTrue(sway > 0.2, "sway " + sway);
        Host.tick(2);
        camera();

        Console.run("tp 0 0 -15");
        Log.clear();
        boss.shakeNearby(20.0, 1.0F, 10);
        assertEquals(List.of(), Log.packets);
        assertEquals(AT_REST, camera());
    }
}
