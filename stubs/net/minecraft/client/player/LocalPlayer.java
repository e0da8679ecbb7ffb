// Stand-in for Minecraft's LocalPlayer: the player at the keyboard, on the client.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(EntityType<? extends Player> type, ClientLevel level, String name) {
        super(type, level, name);
    }

    /**
     * Only the text is logged; Minecraft shows it on screen.
     */
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        (actionBar ? host.Log.actionBar : host.Log.chat).add(message.getString());
    }
}
