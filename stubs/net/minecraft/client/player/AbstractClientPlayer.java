// Stand-in for Minecraft's AbstractClientPlayer: a player as the client knows it.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(EntityType<? extends Player> type, ClientLevel level, String name) {
        super(type, level, name);
    }
}
