/*
 * Checks the boss's combat in a fresh world with the creative player teleported 40 blocks away, so
 * the fights run among summoned mobs. spawn summons any registered entity type at x, 0, z. owner
 * places a boss at x 200 to own the projectiles built by hand. The cases cover melee on a nearby
 * zombie, a boulder's direct hit plus splash, a world slash cutting each entity once, and when the
 * ranged abilities and impale unlock.
 */
package com.solvilio.mahoraga.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvilio.mahoraga.entity.projectile.BoulderEntity;
import com.solvilio.mahoraga.entity.projectile.WorldSlashEntity;
import com.solvilio.mahoraga.registry.MEntities;

import host.Console;
import host.Host;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 7: Mahoraga fights, and the rules its abilities rest on. */
class MahoragaFightTest {

    @BeforeEach
    void world() {
        Host.newWorld();
        Console.run("gamemode creative"); // not a target
        Console.run("tp 0 0 -40"); // and out of reach
    }

    private static LivingEntity spawn(String type, double x, double z) {
        return (LivingEntity) Console.summon(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(type)), Host.overworld(), x, 0, z);
    }

    /** A boss far from the fight, as the owner of its projectiles. */
    private static MahoragaEntity owner() {
        MahoragaEntity boss = (MahoragaEntity) spawn("mahoraga:mahoraga", 200, 0);
        boss.suppressSummonAnimation();
        return boss;
    }

    @Test
    void hurtsAZombieBesideIt() {
        LivingEntity zombie = spawn("minecraft:zombie", 0, 4);
        MahoragaEntity boss = (MahoragaEntity) spawn("mahoraga:mahoraga", 0, 8);
        // Ticks until the zombie first loses health, giving up after 200 ticks.
        for (int t = 0; t < 200 && zombie.m_21223_() == zombie.m_21233_(); t++) Host.tick(1);
        assertEquals(zombie, boss.m_5448_());
        assertTrue(zombie.m_21223_() < zombie.m_21233_());
    }

    @Test
    void boulderThatHitsDirectlyAlsoSplashes() {
        LivingEntity zombie = spawn("minecraft:zombie", 0, 10);
        LivingEntity pig = spawn("minecraft:pig", 1.5, 10);
        BoulderEntity rock = new BoulderEntity(MEntities.BOULDER.get(), Host.overworld());
        rock.m_6034_(0, 1, 5);
        rock.m_5602_(owner());
        rock.m_6686_(0, 0, 1, 1.25F, 0F);
        Host.overworld().m_7967_(rock);
        Host.tick(10);
        assertFalse(rock.m_6084_());
        // The pig beside the zombie must lose health from the splash as well.
        assertEquals(6f, zombie.m_21223_()); // the direct 14
        assertTrue(pig.m_21223_() < 10f, "no splash");
    }

    @Test
    void worldSlashCutsEachEntityOnce() {
        LivingEntity[] zombies = {spawn("minecraft:zombie", 0, 5), spawn("minecraft:zombie", 0.5, 14)};
        for (LivingEntity z : zombies) {
            // Raising both zombies to 100 health keeps them alive through a cut, so a second cut
            // would show.
            z.m_21051_(Attributes.f_22276_).m_22100_(100);
            z.m_21153_(100);
        }
        WorldSlashEntity slash = new WorldSlashEntity(MEntities.WORLD_SLASH.get(), Host.overworld());
        slash.setOwnerAndAim(owner(), new Vec3(0, 0, 1));
        slash.m_6034_(0, 1, 1);
        Host.overworld().m_7967_(slash);
        Host.tick(WorldSlashEntity.LIFETIME);
        assertFalse(slash.m_6084_());
        // 100 − 22 = 78 for each zombie: one cut, never repeated, over the slash's whole lifetime.
        for (LivingEntity z : zombies) assertEquals(78f, z.m_21223_()); // one cut of 22 each
    }

    @Test
    void rangedAbilitiesWaitForTheFirstAdaptationAndImpaleForAscendant() {
        MahoragaEntity boss = owner();
        Host.tick(220); // every starting cooldown has run out
        assertFalse(boss.canWorldSlash() || boss.canBoulder() || boss.canRupture() || boss.canImpale());
        // One lock opens the three ranged abilities; impale stays closed at three locks and opens
        // at the fourth.
        boss.adaptation().lock("a");
        Host.tick(20); // the once-a-second sync of the adapted count
        assertTrue(boss.canWorldSlash() && boss.canBoulder() && boss.canRupture());
        boss.adaptation().lock("b");
        boss.adaptation().lock("c");
        Host.tick(20);
        assertFalse(boss.canImpale());
        boss.adaptation().lock("d");
        Host.tick(20);
        assertTrue(boss.canImpale());
    }
}
