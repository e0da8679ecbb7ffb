package com.solvilio.mahoraga.player;

import com.solvilio.mahoraga.entity.Adaptation;
import com.solvilio.mahoraga.network.MNetwork;
import com.solvilio.mahoraga.network.WheelStatusPacket;
import com.solvilio.mahoraga.registry.MParticles;
import com.solvilio.mahoraga.registry.MSounds;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Server hooks wiring the player-held Wheel into the shared {@link Adaptation} model. The Wheel's
 * state is loaded from {@link PlayerWheel} and pushed to the player and their trackers via
 * {@link WheelStatusPacket}.
 *
 * <p>Damage the player takes is scaled by their learned resistance and charges that type toward a
 * lock; a new lock is announced, played with a sound and particle, and heals the player. Damage the
 * player deals gets a bonus against targets they are familiar with. Once a second the adaptation
 * decays.</p>
 */
@Mod.EventBusSubscriber(modid = "mahoraga")
public final class WheelEvents {

    /** Familiarity gained via {@link Adaptation#learnAbout} on every hit dealt or taken. */
    private static final float LEARN_PER_HIT = 0.012F;

    /** Outgoing-damage bonus per unit of familiarity with a specific target. */
    private static final float OFFENCE = 0.30F;

    /** Decay tick cadence (per player, once a second). */
    private static final int DECAY_INTERVAL = 20;

    private WheelEvents() {}

    @SubscribeEvent
    public static void onDamaged(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().f_46443_) return;
        if (!PlayerWheel.has(player)) return;

        DamageSource source = event.getSource();
        Adaptation wheel = PlayerWheel.read(player);
        String type = Adaptation.key(source);
        UUID who = Adaptation.attackerOf(source);

        // Both multipliers stack. For example, 10 damage with a type multiplier of 0.5 and an
        // attacker multiplier of 0.8 becomes 4.
        float scaled = event.getAmount() * wheel.multiplier(type) * wheel.incomingMultiplier(who);
        event.setAmount(scaled);

        wheel.learnAbout(who, LEARN_PER_HIT);

        // The short-circuit means feed runs only for unlocked types, and it receives the amount
        // after scaling, not the raw hit.
        boolean justLocked = !wheel.isLocked(type) && wheel.feed(source, scaled);
        if (justLocked) {
            wheel.lock(type);
            announce(player, wheel.labelFor(type));
        }

        // Persist before syncing so the stored state and the packet agree. Every hit taken causes
        // a write and a push to trackers.
        PlayerWheel.write(player, wheel);
        sync(player, wheel);
    }

    @SubscribeEvent
    public static void onHurtDealt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof Player player) || player.m_9236_().f_46443_) return;
        if (!PlayerWheel.has(player)) return;

        LivingEntity target = event.getEntity();
        Adaptation wheel = PlayerWheel.read(player);
        float outgoing = wheel.familiarityWith(target.m_20148_());
        // For example, familiarity 0.5 gives 1 + 0.5 × 0.30 = 1.15, so 10 damage becomes 11.5.
        if (outgoing > 0) {
            event.setAmount(event.getAmount() * (1F + outgoing * OFFENCE));
        }
        // Learning comes after the bonus, so a hit is boosted by the familiarity from before it.
        wheel.learnAbout(target.m_20148_(), LEARN_PER_HIT);
        // Nothing is synced here. The status packet carries no familiarity, and clients see charge
        // changes only on the next sync.
        PlayerWheel.write(player, wheel);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        if (event.phase != TickEvent.Phase.END || player.m_9236_().f_46443_) return;
        // This runs only when the counter is a multiple of 20, once a second at 20 ticks per
        // second.
        if (player.f_19797_ % DECAY_INTERVAL != 0) return;
        if (!PlayerWheel.has(player)) return;

        Adaptation wheel = PlayerWheel.read(player);
        // Decay is not synced. Clients keep the old charge until the next hit taken, login,
        // respawn or dimension change.
        wheel.decay();
        PlayerWheel.write(player, wheel);
    }

    /** A watcher starting to track a Wheel holder immediately receives that player's wheel state. */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (!(event.getTarget() instanceof Player target)) return;
        if (!(event.getEntity() instanceof ServerPlayer watcher)) return;
        if (!PlayerWheel.has(target)) return;
        // Sent to the new watcher alone, not to the whole tracking set.
        MNetwork.toClient(watcher, status(target, PlayerWheel.read(target)));
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && PlayerWheel.has(player)) {
            sync(player, PlayerWheel.read(player));
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && PlayerWheel.has(player)) {
            sync(player, PlayerWheel.read(player));
        }
    }

    /** Re-push the wheel state after a dimension change. */
    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && PlayerWheel.has(player)) {
            sync(player, PlayerWheel.read(player));
        }
    }

    /** Push {@code wheel}'s current charge to the player and everyone tracking them. */
    public static void sync(Player player, Adaptation wheel) {
        if (player instanceof ServerPlayer sp) {
            // Non-server players are skipped, so calling this with a client-side player sends
            // nothing.
            MNetwork.toTrackers(sp, status(player, wheel));
        }
    }

    private static WheelStatusPacket status(Player player, Adaptation wheel) {
        // Ownership is read again from persisted data rather than assumed from the caller's
        // earlier check.
        return new WheelStatusPacket(player.m_20148_(), PlayerWheel.has(player),
                wheel.peakCharge(), wheel.adaptedCount());
    }

    /**
     * Feedback that the wheel locked a resistance: a chat line naming what it countered, a sound,
     * an adaptation-ring particle above the player, and a flat heal.
     */
    private static void announce(Player player, String sourceLabel) {
        player.m_5661_(
                Component.m_237110_("message.mahoraga.wheel_adapted", sourceLabel), false);
        player.m_9236_().m_5594_(null, player.m_20183_(), MSounds.ADAPT.get(),
                SoundSource.PLAYERS, 1.0F, 1.3F);
        if (player.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(MParticles.ADAPT_RING.get(), player.m_20185_(),
                    player.m_20186_() + 1.2, player.m_20189_(), 1, 0, 0, 0, 0);
        }
        player.m_5634_(4.0F);
    }
}
