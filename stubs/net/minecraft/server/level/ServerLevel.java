// Stand-in for Minecraft's ServerLevel: ticks its entities, tells the local client what it sees.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, server.registryAccess(), false);
        this.server = server;
    }

    @Override public ServerLevel m_6018_() { return this; }
    @Override public MinecraftServer m_7654_() { return server; }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    /** getEntities(type test, filter) */
    public <T extends Entity> List<? extends T> m_143280_(EntityTypeTest<Entity, T> test, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            T cast = test.m_141992_(e);
            if (cast != null && filter.test(cast)) out.add(cast);
        }
        return out;
    }

    @Override
    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        return super.m_7967_(entity);
    }

    /** One game tick of this level: every entity not riding ticks, riders after their vehicle. */
    public void tick() {
        this.gameTime++;
        for (ServerPlayer p : m_6907_()) if (!p.m_213877_()) tickEntity(p);
        for (Entity e : allEntities()) {
            if (e.m_213877_() || e.m_20159_() || e instanceof Player) continue;
            tickEntity(e);
        }
    }

    public void tickEntity(Entity e) {
        // Only the old rotation is kept before the tick; Minecraft's tickNonPassenger also records
        // the old position.
        e.f_19859_ = e.m_146908_();
        e.f_19860_ = e.m_146909_();
        e.f_19797_++;
        e.m_8119_();
        for (Entity rider : e.m_20197_()) {
            if (rider.m_213877_() || rider instanceof Player) {
                if (rider instanceof Player) e.m_7332_(rider);
                continue;
            }
            tickEntity(rider);
            e.m_7332_(rider);
        }
    }

    /** Entities removed this tick leave the level. */
    public void removeDead() {
        for (Entity e : allEntities()) {
            if (e.m_213877_()) removeEntity(e);
        }
    }

    /** getEntity by UUID */
    @Nullable
    public Entity m_8791_(UUID id) {
        for (Entity e : entities.values()) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    public void removeEntity(Entity e) {
        entities.remove(e.m_19879_());
        MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, this));
    }

    private boolean seenByLocal(@Nullable Player except) {
        ServerPlayer local = server.localPlayer();
        return local != null && local != except && local.m_9236_() == this;
    }

    @Override
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Position, source, volume and pitch are ignored, and the sound is only logged when the
        // local player is in this level; Minecraft instead sends it to each player within range of
        // the point except the one given.
        if (seenByLocal(except)) host.Log.sound(sound);
    }

    /** sendParticles: each player in the level is sent them. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Position, spread and speed are ignored, and every player in the level is counted;
        // Minecraft counts only players near enough to be sent the particles.
        if (seenByLocal(null)) host.Log.particle(particle.m_6012_(), count);
        return m_6907_().size();
    }

    @Override
    public void m_7605_(Entity entity, byte event) {
        Entity twin = server.clientTwin(entity);
        if (twin != null) twin.m_7822_(event);
    }
}
