/*
 * Checks client-side effects: the roar's camera shake, the wheel spark's fade, the world slash's
 * last frame, and the thrown boulder's drawn block and spin. bossAt builds a fresh world in
 * creative so the boss stays still, summons it at the given z with its summon animation
 * suppressed, and ticks once. The boss tests then start an action directly and tick to its impact.
 */
package com.solvilio.mahoraga.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvilio.mahoraga.client.particle.WheelSparkParticle;
import com.solvilio.mahoraga.entity.Action;
import com.solvilio.mahoraga.entity.MahoragaEntity;
import com.solvilio.mahoraga.entity.projectile.BoulderEntity;
import com.solvilio.mahoraga.entity.projectile.WorldSlashEntity;
import com.solvilio.mahoraga.registry.MEntities;
import com.solvilio.mahoraga.registry.MParticles;
import com.solvilio.mahoraga.registry.MSounds;

import host.Console;
import host.Frame;
import host.Host;
import host.Log;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Job 12: the boss's animation cues, wheel spark particles and world slash on the client. */
class ClientEffectsTest {

    private static MahoragaEntity bossAt(double z) {
        Host.newWorld();
        Console.run("gamemode creative"); // not its target: it stands still
        MahoragaEntity boss = (MahoragaEntity) Console.summon(MEntities.MAHORAGA.get(), Host.overworld(), 0, 0, z);
        boss.suppressSummonAnimation();
        Host.tick(1);
        return boss;
    }

    @Test
    void roarCueShakesTheCameraWithin64BlocksOnly() {
        // 30 blocks is inside the 64-block cue range, and 70 is outside it.
        for (int distance : new int[] {30, 70}) {
            MahoragaEntity boss = bossAt(distance);
            // Both are cleared so effects or sounds from world setup cannot leak into the checks.
            CameraShake.clear();
            Log.clear();
            boss.startAction(Action.ROAR);
            Host.tick(Action.ROAR.impact + 1);
            // The cue played (its sound has no range) and, past the roar's 20-block shake, sent no packet.
            assertEquals(1, Log.sounds.get(String.valueOf(MSounds.ROAR.get())));
            assertEquals(List.of(), Log.packets);
            String camera = Host.client().render(0f).lines.get(0);
            // Only the boss at 70 blocks leaves the camera at zero yaw, pitch and roll; at 30 the
            // cue's shake moves it.
            assertEquals(distance > 64, camera.equals("[camera] yaw 0.00 pitch 0.00 roll 0.00"), distance + ": " + camera);
        }
    }

    @Test
    void wheelSparkFadesAndIsRemovedAtItsLifetime() {
        Host.newWorld();
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        level.m_7106_(MParticles.WHEEL_SPARK.get(), 0, 3, 0, 0.1, 0.2, 0);
        Particle spark = assertInstanceOf(WheelSparkParticle.class, level.particles.get(0));
        float alpha = spark.alpha();
        // On every tick from age 1 to the lifetime, alpha must drop while the particle stays
        // listed. Alpha ends at 0, and the next tick removes the particle.
        for (int age = 1; age <= spark.lifetime(); age++) {
            Host.tick(1);
            assertTrue(spark.alpha() < alpha && level.particles.contains(spark), "age " + age);
            alpha = spark.alpha();
        }
        assertEquals(0.0F, alpha, 1e-6);
        Host.tick(1);
        assertFalse(level.particles.contains(spark));
    }

    @Test
    void worldSlashRendersNothingOnceFullyFaded() {
        MahoragaEntity boss = bossAt(6);
        boss.startAction(Action.WORLD_SLASH);
        Host.tick(Action.WORLD_SLASH.impact);
        WorldSlashEntity slash = (WorldSlashEntity) Minecraft.m_91087_().f_91073_.allEntities().stream()
                .filter(e -> e instanceof WorldSlashEntity).findFirst().orElseThrow();
        // Advances the slash by LIFETIME - 1 - age ticks, bringing it to its last tick of life.
        Host.tick(WorldSlashEntity.LIFETIME - 1 - slash.age);

        // At the end of its last tick the slash is fully faded; at its start, four faint echoes.
        assertNull(Host.client().render(1f).batch("entity_translucent_emissive", "mahoraga:textures/entity/world_slash.png"));
        Frame.Batch echoes = Host.client().render(0f).batch("entity_translucent_emissive", "mahoraga:textures/entity/world_slash.png");
        // Four echoes, at 8 vertices each.
        assertEquals(4 * 8, echoes.vertices);
        assertTrue(echoes.maxAlpha > 0 && echoes.maxAlpha < 0.1F, "alpha " + echoes.maxAlpha);
    }

    @Test
    void thrownBoulderIsDrawnAsTheBlockUnderItsThrowerTumbling() {
        MahoragaEntity boss = bossAt(12);
        boss.m_6710_(Host.player());
        boss.startAction(Action.BOULDER);
        Host.tick(Action.BOULDER.impact + 2);
        BoulderEntity boulder = (BoulderEntity) Minecraft.m_91087_().f_91073_.allEntities().stream()
                .filter(e -> e instanceof BoulderEntity).findFirst().orElseThrow();
        assertEquals(Blocks.f_50440_.m_49966_(), boulder.getBlockState());
        // 24 vertices in the solid batch, that is six quads of four.
        assertEquals(24, Host.client().render(0f).batch("solid", "minecraft:textures/atlas/blocks.png").vertices);
        // The spin must grow by at least 9 between partial ticks 0 and 1, so the client turns the
        // boulder within a frame.
        assertTrue(boulder.spin(1f) - boulder.spin(0f) >= 9f, "the client's boulder turns " + boulder.spin(0f) + " -> " + boulder.spin(1f));
    }
}
