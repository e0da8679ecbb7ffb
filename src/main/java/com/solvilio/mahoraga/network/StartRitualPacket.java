package com.solvilio.mahoraga.network;

import com.solvilio.mahoraga.entity.MahoragaEntity;
import com.solvilio.mahoraga.ritual.RitualEntity;
import com.solvilio.mahoraga.ritual.TenShadows;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client &rarr; server. Asks the server to begin the ritual. The server checks that the player has
 * the technique, that no Mahoraga already exists on the server, and that the ritual is not on
 * cooldown, then starts it through {@link RitualEntity#begin}.
 */
public record StartRitualPacket() {

    /** 30 seconds (20 ticks/s). */
    private static final int COOLDOWN_TICKS = 30 * 20;

    /**
     * There is no payload, so nothing is read, matching the empty encode.
     */
    public StartRitualPacket(FriendlyByteBuf buf) {
        this();
    }

    public void encode(FriendlyByteBuf buf) {
        // no payload
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // There is no sender when the packet did not arrive over a player connection; ignore
            // it then.
            ServerPlayer player = context.getSender();
            if (player == null) return;

            // Server-side enforcement, never trust the client.
            if (!TenShadows.has(player)) {
                player.m_5661_(Component.m_237115_("message.mahoraga.no_technique"), true);
                return;
            }
            if (MahoragaEntity.existsOn(player.m_20194_())) {
                player.m_5661_(Component.m_237115_("message.mahoraga.already_summoned"), true);
                return;
            }

            // The time here and the stored lastRitual must use the same tick units, because
            // COOLDOWN_TICKS is added directly. A lastRitual of 0 means none was recorded.
            long now = player.m_9236_().m_46467_();
            long lastRitual = TenShadows.lastRitual(player);
            long cooldownEnds = lastRitual + COOLDOWN_TICKS;
            if (lastRitual != 0 && now < cooldownEnds) {
                // Integer division rounds down. With 39 ticks left this reports 1 second, and with
                // under 20 ticks left it reports 0.
                long secondsLeft = (cooldownEnds - now) / 20L;
                player.m_5661_(
                        Component.m_237110_("message.mahoraga.ritual_cooldown", secondsLeft), true);
                return;
            }

            // A null result means no ritual started. The cooldown below is then not recorded, so
            // the player can retry at once.
            if (RitualEntity.begin(player.m_284548_(), player) == null) {
                player.m_5661_(Component.m_237115_("message.mahoraga.no_sacrifice"), true);
                return;
            }

            TenShadows.setLastRitual(player, now);
        });
        context.setPacketHandled(true);
    }
}
