// Stand-in for Minecraft's Level: a flat world (solid below y=0, grass on top) holding entities by id.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(ResourceKey.createRegistryKey(new ResourceLocation("dimension")), new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(ResourceKey.createRegistryKey(new ResourceLocation("dimension")), new ResourceLocation("the_nether"));

    public final boolean f_46443_;
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final RandomSource random = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private DamageSources damageSources;
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean clientSide) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.f_46443_ = clientSide;
    }

    @Override public boolean m_5776_() { return f_46443_; }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public long m_46467_() { return gameTime; }
    public void setGameTime(long time) { this.gameTime = time; }
    public RandomSource m_213780_() { return random; }
    public RegistryAccess m_9598_() { return registryAccess; }
    @Nullable public MinecraftServer m_7654_() { return null; }
    /**
     * The position is ignored; Minecraft derives this from the difficulty, day time, moon phase
     * and local chunk time.
     */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }

    public DamageSources m_269111_() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess);
        return damageSources;
    }

    // ---- blocks ----
    public BlockState m_8055_(BlockPos pos) {
        if (pos.y() == -1) return Blocks.f_50440_.m_49966_();
        return pos.y() < -1 ? Blocks.f_50069_.m_49966_() : Blocks.f_50016_.m_49966_();
    }

    /** noCollision: only the ground can be in the way. */
    public boolean m_45756_(@Nullable Entity entity, AABB box) {
        // The entity and other entities are ignored; Minecraft also checks block shapes, entity
        // collisions and the world border.
        return box.f_82289_ >= 0.0;
    }

    // ---- entities ----
    public Map<Integer, Entity> entityMap() { return entities; }
    public List<Entity> allEntities() { return new ArrayList<>(entities.values()); }

    @Nullable public Entity m_6815_(int id) { return entities.get(id); }

    public abstract List<? extends Player> m_6907_();

    @Nullable
    public Player m_46003_(UUID id) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (!e.m_213877_() && type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        // This always accepts and overwrites any entity with the same id; Minecraft's server can
        // refuse, as for a duplicate UUID or a cancelled Forge join event.
        entity.setLevel(this);
        entities.put(entity.m_19879_(), entity);
        return true;
    }

    public void m_7605_(Entity entity, byte event) {}

    // ---- sounds and particles: what reaches the local player is logged ----
    public abstract void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch);

    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5, sound, source, volume, pitch);
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) {
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double vx, double vy, double vz) {
    }
}
