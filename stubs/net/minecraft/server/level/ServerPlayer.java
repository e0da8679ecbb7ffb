// Stand-in for Minecraft's ServerPlayer: a player on the server, its messages going to its client.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;

    public ServerPlayer(EntityType<? extends Player> type, MinecraftServer server, ServerLevel level, String name) {
        super(type, level, name);
        this.server = server;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    @Override public MinecraftServer m_20194_() { return server; }

    public boolean isLocal() { return server.localPlayer() == this; }

    /**
     * Adds the text to host.Log lists, where Minecraft sends it to the player's client.
     */
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        if (isLocal()) {
            (actionBar ? host.Log.actionBar : host.Log.chat).add(message.getString());
        } else {
            host.Log.notes.add("[to " + name() + "] " + message.getString());
        }
    }
}
