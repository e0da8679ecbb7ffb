// Stand-in for Minecraft's ServerBossEvent: a boss bar and the players who see it.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    /** Every boss bar, for the console to show the ones its player sees. */
    public static final Set<ServerBossEvent> ALL = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
        ALL.add(this);
    }

    /** addPlayer */
    public void m_6543_(ServerPlayer player) { players.add(player); }

    /** removePlayer */
    public void m_6539_(ServerPlayer player) { players.remove(player); }

    public Set<ServerPlayer> m_8324_() { return players; }

    @Override public String toString() {
        return String.format(java.util.Locale.ROOT, "%s %.0f%% %s", f_18840_.getString(), f_146638_ * 100, f_18842_);
    }
}
