/*
 * Exercises the Ten Shadows ritual through console commands and ticks, with a fresh world for each
 * case. pressRitualKey sends the ritual key and runs one tick so the server acts on it. all()
 * filters every overworld entity by type to count rituals, bosses and living entities. The cases
 * cover the three refusals, the full timeline from strike to rise, a caster straying 7.1 blocks,
 * straying on the exact strike or rise beat, and a saved ritual finding its sacrifice again.
 */
package com.solvilio.mahoraga;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvilio.mahoraga.entity.MahoragaEntity;
import com.solvilio.mahoraga.ritual.RitualEntity;
import com.solvilio.mahoraga.ritual.TenShadows;

import host.Console;
import host.Host;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.junit.jupiter.api.Test;

/** Jobs 4 and 5: the ritual key's refusals, the ritual played out, and a broken ritual. */
class RitualTest {

    private static <T> List<T> all(Class<T> type) {
        // isInstance also matches subclasses, so all(LivingEntity.class) includes the player.
        return Host.overworld().allEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    private static String pressRitualKey() {
        Console.run("key key.mahoraga.ritual");
        // The returned text is the output of that tick, which carries the action-bar reply to the
        // press.
        return Console.run("tick");
    }

    @Test
    void refusalsLeaveNoRitualAndOnlyAStartedRitualRecordsTheCooldown() {
        Host.newWorld();
        ServerPlayer player = Host.player();
        Console.run("summon minecraft:pig 3 0 0");
        // The unknown-technique refusal comes first, even with a pig in range.
        assertEquals("[action bar] You do not know the Ten Shadows technique.\n", pressRitualKey());
        TenShadows.grant(player);
        TenShadows.setLastRitual(player, Host.overworld().m_46467_());
        // Setting lastRitual to the current game time means the cooldown has just begun, and the
        // reply gives the whole seconds left.
        assertEquals("[action bar] The shadows are not ready. Wait 29 s.\n", pressRitualKey());
        assertTrue(all(RitualEntity.class).isEmpty());

        Host.newWorld();
        TenShadows.grant(Host.player());
        assertEquals("[action bar] There is no sacrifice nearby.\n", pressRitualKey());
        assertTrue(all(RitualEntity.class).isEmpty());
        // A refused ritual must not record the cooldown, so lastRitual stays 0.
        assertEquals(0, TenShadows.lastRitual(Host.player()));
        Console.run("summon minecraft:pig 3 0 0");
        pressRitualKey();
        assertEquals(1, all(RitualEntity.class).size());
        // Only a ritual that actually starts stamps the cooldown time.
        assertNotEquals(0, TenShadows.lastRitual(Host.player()));
    }

    @Test
    void ritualStrikesTheNearestAndRaisesMahoragaBehindTheCaster() {
        Host.newWorld();
        ServerPlayer caster = Host.player();
        TenShadows.grant(caster);
        Console.run("tp 0 0 0 90");
        // The fourth space-separated word of the summon output is the new entity's id, which
        // Console.entity resolves.
        LivingEntity pig = (LivingEntity) Console.entity(Console.run("summon minecraft:pig 3 0 0").split(" ")[3].trim());
        LivingEntity zombie = (LivingEntity) Console.entity(Console.run("summon minecraft:zombie 5 0 0").split(" ")[3].trim());
        List<String> hits = new ArrayList<>();
        // Records every hurt event as damage type id plus amount, so the strike can be checked as
        // the only hit.
        MinecraftForge.EVENT_BUS.addListener((LivingHurtEvent e) -> hits.add(e.getSource().m_269150_().key().location() + " " + e.getAmount()));
        pressRitualKey();
        RitualEntity ritual = all(RitualEntity.class).get(0);

        // By tick 24 the pig rides the ritual entity and the caster carries the checked effect.
        Host.tick(24);
        assertSame(ritual, pig.m_20202_());
        assertTrue(caster.m_21023_(MobEffects.f_19597_));
        // At tick 83 the pig is alive and lifted more than 3 blocks above the ritual; at tick 84
        // the strike kills it.
        Host.tick(59);
        assertTrue(pig.m_6084_());
        assertTrue(pig.m_20186_() > ritual.m_20186_() + 3.0);
        Host.tick(1);
        assertFalse(pig.m_6084_());
        // Exactly one hurt event occurs, 200 of mahoraga:ritual damage, so the zombie 5 blocks
        // away is never struck.
        assertEquals(List.of("mahoraga:ritual 200.0"), hits);

        // Six ticks after the strike, one boss stands at x 4.5, z 0, with the caster's yaw of 90
        // and the caster as its target.
        Host.tick(6);
        List<MahoragaEntity> risen = all(MahoragaEntity.class);
        assertEquals(1, risen.size());
        MahoragaEntity boss = risen.get(0);
        assertEquals(4.5, boss.m_20185_(), 1e-6);
        assertEquals(0.0, boss.m_20189_(), 1e-6);
        assertEquals(90.0F, boss.m_146908_());
        assertSame(caster, boss.m_5448_());
        assertTrue(zombie.m_6084_());
        // By tick 144 in all, the ritual entity is gone.
        Host.tick(54);
        assertTrue(all(RitualEntity.class).isEmpty());
    }

    @Test
    void casterStrayingBreaksTheRitualAndNothingRises() {
        Host.newWorld();
        TenShadows.grant(Host.player());
        Console.run("summon minecraft:pig 3 0 0");
        pressRitualKey();
        Host.tick(30);
        // Moving the caster 7.1 blocks from the start is enough for the next tick to break the
        // ritual.
        Console.run("tp 7.1 0 0");
        assertTrue(Console.run("tick").contains("[action bar] The ritual is broken."));
        Host.tick(100);
        assertTrue(all(RitualEntity.class).isEmpty());
        assertTrue(all(MahoragaEntity.class).isEmpty());
        // Nothing was struck: every living entity, the player included, is still alive.
        assertTrue(all(LivingEntity.class).stream().allMatch(Entity::m_6084_));
    }

    @Test
    void aRitualBrokenOnTheStrikeOrRiseTickGoesNoFurther() {
        // Runs the same stray once at the strike beat and once at the rise beat, with a fresh
        // world each pass.
        for (int strayAt : new int[] {RitualEntity.Beat.STRIKE, RitualEntity.Beat.RISE}) {
            Host.newWorld();
            TenShadows.grant(Host.player());
            LivingEntity pig = (LivingEntity) Console.entity(Console.run("summon minecraft:pig 3 0 0").split(" ")[3].trim());
            pressRitualKey();
            // Timed so that the tick which sees the stray is the beat's own tick.
            Host.tick(strayAt - 1);
            Console.run("tp 7.1 0 0");
            assertTrue(Console.run("tick").contains("[action bar] The ritual is broken."));
            // Broken on the strike tick, the pig survives; broken on the rise tick, it has already
            // been struck. In both cases no boss appears.
            assertEquals(strayAt == RitualEntity.Beat.STRIKE, pig.m_6084_(), "strayed at " + strayAt);
            assertTrue(all(MahoragaEntity.class).isEmpty(), "strayed at " + strayAt);
        }
    }

    @Test
    void aReloadedRitualFindsItsSacrificeAgain() {
        Host.newWorld();
        TenShadows.grant(Host.player());
        Console.run("summon minecraft:pig 3 0 0");
        pressRitualKey();
        Host.tick(30);
        // After a save, ticking through the INSCRIBED beat must not break the ritual, and the only
        // non-player living entity, the pig, must ride it again.
        Console.run("save");
        assertFalse(Console.run("tick " + RitualEntity.Beat.INSCRIBED).contains("broken"));
        assertSame(all(RitualEntity.class).get(0), all(LivingEntity.class).stream()
                .filter(e -> !(e instanceof ServerPlayer)).findFirst().orElseThrow().m_20202_());
    }
}
