package com.solvilio.mahoraga.network;

import com.solvilio.mahoraga.client.CameraShake;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server &rarr; client. Adds camera trauma: {@code strength} for {@code ticks} game ticks.
 */
public record ScreenShakePacket(float strength, int ticks) {

    public ScreenShakePacket(FriendlyByteBuf buf) {
        // Read in the order encode writes: strength, then ticks.
        this(buf.readFloat(), buf.m_130242_());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeFloat(strength);
        buf.m_130130_(ticks);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The nested supplier keeps CameraShake from being reached on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> CameraShake.add(strength, ticks)));
        context.setPacketHandled(true);
    }
}
