/*
 * Client-side mirror of wheel status packets. A set of owner UUIDs answers has() for any player
 * and mine() for the local player. Charge and lock count are kept for the local player only. All
 * of it is reset when the client logs out, so nothing carries over to the next world or server.
 */
package com.solvilio.mahoraga.client;

import com.solvilio.mahoraga.network.WheelStatusPacket;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client copy of which players own a wheel, plus the local player's wheel charge and lock count. */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "mahoraga", value = Dist.CLIENT)
public final class ClientWheels {

    /**
     * Set semantics make repeated "has" packets for the same player harmless. A "not has" packet
     * for a player who isn't in the set is a no-op.
     */
    private static final Set<UUID> OWNERS = new HashSet<>();
    private static float charge;
    private static int locked;

    private ClientWheels() {}

    /**
     * Membership follows packet.has(). The charge and lock count are taken whenever the owner is
     * the local player, even on a removal packet. No local player, as before joining, leaves them
     * unchanged.
     */
    public static void accept(WheelStatusPacket packet) {
        if (packet.has()) {
            OWNERS.add(packet.owner());
        } else {
            OWNERS.remove(packet.owner());
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(packet.owner())) {
            charge = packet.charge();
            locked = packet.locked();
        }
    }

    public static boolean has(UUID player) {
        return OWNERS.contains(player);
    }

    /**
     * Returns false while there is no local player, whatever the set holds.
     */
    public static boolean mine() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91074_ != null && OWNERS.contains(mc.f_91074_.m_20148_());
    }

    public static float charge() {
        return charge;
    }

    public static int locked() {
        return locked;
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clearing here stops owners from one session still showing as wheel holders after joining
        // another world or server.
        OWNERS.clear();
        charge = 0;
        locked = 0;
    }
}
