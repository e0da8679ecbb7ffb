package com.solvilio.mahoraga.network;

import com.solvilio.mahoraga.client.AdaptationHud;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server &rarr; client. Carries a boss's adaptation status so the client can update its HUD:
 * <ul>
 *   <li>{@code charge}  the adaptation charge,
 *   <li>{@code locked}  how many damage types are locked,
 *   <li>{@code label}   a damage-type label (at most 128 characters),
 *   <li>{@code known}   a familiarity value.
 * </ul>
 */
public record AdaptationStatusPacket(int bossId, float charge, int locked,
        String label, float known) {

    /**
     * Fields are read in exactly the order encode writes them; reordering either side breaks
     * decoding. The 128 limit must match the one in encode.
     */
    public AdaptationStatusPacket(FriendlyByteBuf buf) {
        this(buf.m_130242_(), buf.readFloat(), buf.m_130242_(), buf.m_130136_(128),
                buf.readFloat());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(bossId);
        buf.writeFloat(charge);
        buf.m_130130_(locked);
        buf.m_130072_(label, 128);
        buf.writeFloat(known);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The nested supplier means AdaptationHud is only reached on the client distribution, so a
        // dedicated server never touches the client-only class.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> AdaptationHud.accept(this)));
        context.setPacketHandled(true);
    }
}
