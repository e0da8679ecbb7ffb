/*
 * Sends a player's UUID, whether they own the wheel, a charge value and a locked count from server
 * to client. There the handler passes the decoded record to ClientWheels on the main thread.
 */
package com.solvilio.mahoraga.network;

import com.solvilio.mahoraga.client.ClientWheels;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server &rarr; client. Mirrors a player's wheel state to the clients tracking them.
 */
public record WheelStatusPacket(UUID owner, boolean has, float charge, int locked) {

    /**
     * Reads fields in the order encode writes them; any mismatch shifts every later field.
     */
    public WheelStatusPacket(FriendlyByteBuf buf) {
        this(buf.m_130259_(), buf.readBoolean(), buf.readFloat(), buf.m_130242_());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(owner);
        buf.writeBoolean(has);
        buf.writeFloat(charge);
        buf.m_130130_(locked);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientWheels.accept(this)));
        // Marked handled right away; the queued work runs later and does nothing outside the
        // client dist.
        context.setPacketHandled(true);
    }
}
