// Part of the stand-in host: the world-level console commands (relog, respawn, dimension, join, save, loot).
package host;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public final class World {
    private World() {}

    /** Log out and back in. */
    public static void relog() {
        MinecraftServer server = Host.server();
        ServerPlayer player = server.localPlayer();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.forget(player);
        Host.client().logOut();
        Host.logIn(player);
    }

    /** A new player object in the old one's place: same id and uuid, the PlayerPersisted compound carried over. */
    public static void respawn() {
        MinecraftServer server = Host.server();
        ServerPlayer old = server.localPlayer();
        ServerLevel level = server.m_129783_();
        ServerPlayer fresh = new ServerPlayer(Host.PLAYER, server, level, old.name());
        fresh.m_20234_(old.m_19879_());
        fresh.m_20084_(old.m_20148_());
        // The old inventory is handed to the new player every time; in Minecraft a respawn after
        // death keeps it only under the keepInventory rule, for a spectator, or when leaving the
        // End.
        fresh.shareInventory(old.m_150109_());
        fresh.m_150110_().f_35937_ = old.m_150110_().f_35937_;
        if (old.getPersistentData().m_128441_(Player.PERSISTED_NBT_TAG)) {
            fresh.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, old.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG).m_6426_());
        }
        fresh.m_7678_(0, 0, 0, 0, 0);
        server.forget(old);
        ((ServerLevel) old.m_9236_()).removeEntity(old);
        Host.client().logOut();
        replacePlayer(old, fresh);
        level.m_7967_(fresh);
        Host.client().join(fresh);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh));
        server.updateTracking();
    }

    private static void replacePlayer(ServerPlayer old, ServerPlayer fresh) {
        MinecraftServer server = Host.server();
        server.players().set(server.players().indexOf(old), fresh);
        if (server.localPlayer() == old) server.setLocalPlayer(fresh);
    }

    public static void changeDimension(ResourceLocation id) {
        MinecraftServer server = Host.server();
        ServerPlayer player = server.localPlayer();
        ServerLevel to = null;
        for (ServerLevel level : server.m_129785_()) if (level.m_46472_().location().equals(id)) to = level;
        if (to == null) throw new IllegalArgumentException("no dimension " + id);
        ServerLevel from = (ServerLevel) player.m_9236_();
        if (to == from) throw new IllegalArgumentException("already in " + id);
        ResourceKey<Level> fromKey = from.m_46472_();
        server.forget(player);
        from.removeEntity(player);
        Host.client().logOut();
        to.m_7967_(player);
        Host.client().join(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, fromKey, to.m_46472_()));
        server.updateTracking();
    }

    public static ServerPlayer join(String name) {
        MinecraftServer server = Host.server();
        ServerPlayer local = server.localPlayer();
        ServerLevel level = (ServerLevel) local.m_9236_();
        ServerPlayer other = new ServerPlayer(Host.PLAYER, server, level, name);
        other.m_7678_(local.m_20185_() + 2, local.m_20186_(), local.m_20189_(), 0, 0);
        level.m_7967_(other);
        server.players().add(other);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(other));
        server.updateTracking();
        return other;
    }

    /** Every entity and player saved to NBT and loaded back into a new object with a new id, as a world reload. */
    public static int saveAndReload() {
        MinecraftServer server = Host.server();
        for (ServerPlayer p : List.copyOf(server.players())) server.forget(p);
        Host.client().logOut();
        int n = 0;
        for (ServerLevel level : server.m_129785_()) {
            Map<Entity, CompoundTag> saved = new LinkedHashMap<>();
            for (Entity e : level.allEntities()) saved.put(e, e.m_20240_(new CompoundTag()));
            for (Map.Entry<Entity, CompoundTag> entry : saved.entrySet()) {
                Entity e = entry.getKey();
                CompoundTag tag = entry.getValue();
                Entity fresh = e instanceof ServerPlayer p ? new ServerPlayer(Host.PLAYER, server, level, p.name()) : e.m_6095_().m_20615_(level);
                fresh.m_20258_(tag);
                if (e instanceof ServerPlayer p) {
                    ((ServerPlayer) fresh).shareInventory(p.m_150109_());
                    ((ServerPlayer) fresh).m_150110_().f_35937_ = p.m_150110_().f_35937_;
                    replacePlayer(p, (ServerPlayer) fresh);
                }
                level.entityMap().remove(e.m_19879_());
                level.entityMap().put(fresh.m_19879_(), fresh);
                fresh.setLevel(level);
                n++;
            }
        }
        Host.client().join(server.localPlayer());
        server.updateTracking();
        return n;
    }

    public static List<ItemStack> loot(ResourceLocation table) {
        return new ArrayList<>(net.minecraftforge.common.loot.LootModifierManager.roll(table, net.minecraft.util.RandomSource.m_216327_()));
    }
}
