// Stand-in for Minecraft's RemotePlayer: another player, as the client sees it.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class RemotePlayer extends AbstractClientPlayer {
    public RemotePlayer(EntityType<? extends Player> type, ClientLevel level, String name) {
        super(type, level, name);
    }
}
