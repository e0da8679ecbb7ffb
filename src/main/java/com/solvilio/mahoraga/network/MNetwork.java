/*
 * Sets up one versioned Forge SimpleChannel, registers four packet types on it with their encoder,
 * decoder and main-thread handler, and offers three send helpers: to one player, to the server,
 * and to every player tracking a given player plus that player. Call register() once, before any
 * packet is sent, so each message class has its id on the channel.
 */
package com.solvilio.mahoraga.network;

import com.solvilio.mahoraga.MahoragaMod;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class MNetwork {

    /**
     * Both sides accept only an exact match of this string, so a client and server holding
     * different values will not connect on this channel.
     */
    private static final String VERSION = "3";

    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(MahoragaMod.id("main"))
            .networkProtocolVersion(() -> VERSION)
            .clientAcceptedVersions(VERSION::equals)
            .serverAcceptedVersions(VERSION::equals)
            .simpleChannel();

    public static void register() {
        // Ids are handed out in call order, 0 to 3. Client and server must register the same
        // packets in the same order, or an id would decode as the wrong class.
        int id = 0;
        CHANNEL.messageBuilder(ScreenShakePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ScreenShakePacket::encode).decoder(ScreenShakePacket::new)
                .consumerMainThread(ScreenShakePacket::handle).add();
        CHANNEL.messageBuilder(AdaptationStatusPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(AdaptationStatusPacket::encode).decoder(AdaptationStatusPacket::new)
                .consumerMainThread(AdaptationStatusPacket::handle).add();
        CHANNEL.messageBuilder(WheelStatusPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(WheelStatusPacket::encode).decoder(WheelStatusPacket::new)
                .consumerMainThread(WheelStatusPacket::handle).add();
        // The only client-to-server packet here; the other three go from server to client.
        CHANNEL.messageBuilder(StartRitualPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(StartRitualPacket::encode).decoder(StartRitualPacket::new)
                .consumerMainThread(StartRitualPacket::handle).add();
    }

    /** Send {@code message} to one specific player. */
    public static void toClient(ServerPlayer player, Object message) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /** Send {@code message} from the client to the server. */
    public static void toServer(Object message) {
        CHANNEL.sendToServer(message);
    }

    /**
     * Send {@code message} to every player tracking {@code player} (incl. the player).
     */
    public static void toTrackers(ServerPlayer player, Object message) {
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), message);
    }

    /**
     * Holds only static members, so no instance is ever made.
     */
    private MNetwork() {}
}
