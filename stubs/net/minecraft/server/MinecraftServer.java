// Stand-in for Minecraft's integrated server: an overworld and the nether, players, ticking and tracking.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class MinecraftServer {
    private final RegistryAccess registryAccess;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<ServerPlayer, Set<Entity>> tracked = new HashMap<>();
    @Nullable private ServerPlayer localPlayer;
    /** The client that joins the local player, told what that player starts and stops seeing. */
    @Nullable public TrackingListener client;

    public interface TrackingListener {
        void startSeeing(Entity entity);

        void stopSeeing(Entity entity);

        @Nullable Entity twinOf(Entity entity);
    }

    public MinecraftServer(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
        // Only the overworld and the nether exist here, while Minecraft's server also makes the
        // end.
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_));
    }

    public RegistryAccess registryAccess() { return registryAccess; }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }

    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    @Nullable public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    public List<ServerPlayer> players() { return players; }

    @Nullable public ServerPlayer localPlayer() { return localPlayer; }

    public void setLocalPlayer(ServerPlayer player) { this.localPlayer = player; }

    @Nullable public Entity clientTwin(Entity entity) { return client == null ? null : client.twinOf(entity); }

    @Nullable
    public Entity entity(int id) {
        for (ServerLevel level : levels.values()) {
            Entity e = level.m_6815_(id);
            if (e != null) return e;
        }
        return null;
    }

    /** One server tick: every level ticks, then tracking follows what moved, then the removed leave. */
    public void tick() {
        for (ServerLevel level : levels.values()) level.tick();
        updateTracking();
        for (ServerLevel level : levels.values()) level.removeDead();
    }

    public void updateTracking() {
        for (ServerPlayer player : players) {
            Set<Entity> seen = tracked.computeIfAbsent(player, p -> new HashSet<>());
            for (ServerLevel level : levels.values()) {
                for (Entity e : level.allEntities()) {
                    if (e == player) continue;
                    // Range is the type's tracking range times 16, checked over full 3D distance,
                    // unlike Minecraft, which measures only horizontal distance, caps the range by
                    // view distance and widens it for passengers.
                    double range = e.m_6095_().m_20681_() * 16.0;
                    boolean inRange = !e.m_213877_() && !player.m_213877_() && e.m_9236_() == player.m_9236_()
                            && e.m_20280_(player) <= range * range;
                    if (inRange && seen.add(e)) {
                        MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, e));
                        e.m_6457_(player);
                        if (player == localPlayer && client != null) client.startSeeing(e);
                    } else if (!inRange && seen.remove(e)) {
                        stopTracking(player, e);
                    }
                }
            }
            for (Entity e : List.copyOf(seen)) {
                if (e.m_9236_().m_6815_(e.m_19879_()) != e) {
                    seen.remove(e);
                    stopTracking(player, e);
                }
            }
        }
    }

    private void stopTracking(ServerPlayer player, Entity e) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.StopTracking(player, e));
        e.m_6452_(player);
        if (player == localPlayer && client != null) client.stopSeeing(e);
    }

    /** The players tracking an entity. */
    public List<ServerPlayer> trackers(Entity entity) {
        List<ServerPlayer> out = new ArrayList<>();
        tracked.forEach((player, seen) -> {
            if (seen.contains(entity)) out.add(player);
        });
        return out;
    }

    /** A player leaves: everything it saw stops being seen. */
    public void forget(ServerPlayer player) {
        Set<Entity> seen = tracked.remove(player);
        if (seen != null) for (Entity e : seen) stopTracking(player, e);
        for (Set<Entity> other : tracked.values()) other.remove(player);
    }
}
