package com.solvilio.mahoraga.client;

import com.solvilio.mahoraga.network.MNetwork;
import com.solvilio.mahoraga.network.StartRitualPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Sends a ritual start request to the server when the ritual key is pressed. */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "mahoraga", value = Dist.CLIENT)
public final class ClientInput {

    private ClientInput() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // END phase only, so keys are read once per client tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        // Only while in a world with no screen open.
        if (mc.f_91074_ == null || mc.f_91080_ != null) return;

        // The loop drains every queued press, and each press sends its own start request.
        while (MKeybinds.RITUAL.m_90859_()) {
            MNetwork.toServer(new StartRitualPacket());
        }
    }

    /** Tells the local player the technique was gained and which key starts the ritual. */
    public static void announceTechnique() {
        // The key name reflects the current binding, including any remap.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            mc.f_91074_.m_5661_(Component.m_237110_(
                    "message.mahoraga.technique_gained", MKeybinds.ritualKeyName()), false);
        }
    }
}
