// Stand-in for Minecraft's ClientLevel: the client's twins of the entities its player sees, and its particles.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public class ClientLevel extends Level {
    public final List<Particle> particles = new ArrayList<>();

    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        super(dimension, registryAccess, true);
    }

    @Override
    public List<AbstractClientPlayer> m_6907_() {
        List<AbstractClientPlayer> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof AbstractClientPlayer p) out.add(p);
        return out;
    }

    /** A twin joins the client level. */
    public void addEntity(Entity entity) {
        entity.setLevel(this);
        entities.put(entity.m_19879_(), entity);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
    }

    public void removeEntity(int id) {
        Entity e = entities.remove(id);
        if (e == null) return;
        // Removal here always uses the discarded reason, where Minecraft's client level takes the
        // reason from its caller.
        if (!e.m_213877_()) e.m_142687_(Entity.RemovalReason.DISCARDED);
        MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, this));
    }

    @Override
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (except == Minecraft.m_91087_().f_91074_) host.Log.sound(sound);
    }

    @Override
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) {
        host.Log.sound(sound);
    }

    /** addParticle: a registered provider makes a live particle; other particles are counted. */
    @Override
    public void m_7106_(ParticleOptions options, double x, double y, double z, double vx, double vy, double vz) {
        // Every particle is counted and made here, with none dropped for distance or the particle
        // setting as Minecraft's renderer does.
        host.Log.particle(options.m_6012_(), 1);
        Particle p = ParticleEngine.create(options, this, x, y, z, vx, vy, vz);
        if (p != null) particles.add(p);
    }

    public void tickParticles() {
        for (Particle p : List.copyOf(particles)) {
            p.m_5989_();
            if (!p.m_107276_()) particles.remove(p);
        }
    }
}
