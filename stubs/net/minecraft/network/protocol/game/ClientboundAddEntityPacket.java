// Stand-in for Minecraft's ClientboundAddEntityPacket: what the client needs to make an entity's twin.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final EntityType<?> type;
    private final int id;
    private final UUID uuid;
    private final double x, y, z;
    /**
     * Angles stay exact floats, unlike Minecraft's packet, which rounds each one to a byte of
     * 1/256 turn, and the packet carries no velocity or head yaw.
     */
    private final float yRot, xRot;
    @Nullable private final String playerName;

    public ClientboundAddEntityPacket(Entity entity) {
        this.type = entity.m_6095_();
        this.id = entity.m_19879_();
        this.uuid = entity.m_20148_();
        this.x = entity.m_20185_();
        this.y = entity.m_20186_();
        this.z = entity.m_20189_();
        this.yRot = entity.m_146908_();
        this.xRot = entity.m_146909_();
        this.playerName = entity instanceof Player p ? p.name() : null;
    }

    /** The client's handling: a twin of the same type, id and uuid, where the entity stands. */
    @Nullable
    public Entity createTwin(ClientLevel level) {
        Entity twin = playerName != null ? new RemotePlayer(castPlayerType(), level, playerName) : type.m_20615_(level);
        if (twin == null) return null;
        twin.m_20234_(id);
        twin.m_20084_(uuid);
        twin.m_7678_(x, y, z, yRot, xRot);
        return twin;
    }

    @SuppressWarnings("unchecked")
    private EntityType<? extends Player> castPlayerType() {
        return (EntityType<? extends Player>) type;
    }
}
