// Stand-in for Minecraft's EntityType: a factory with size, tracking range and flags.
package net.minecraft.world.entity;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> implements EntityTypeTest<Entity, T> {
    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final boolean canSummon;
    private final int trackingRange;
    private final Class<?> baseClass;

    private EntityType(Builder<T> b) {
        this.factory = b.factory;
        this.width = b.width;
        this.height = b.height;
        this.canSummon = b.canSummon;
        this.trackingRange = b.trackingRange;
        this.baseClass = b.baseClass;
    }

    /** create */
    @Nullable
    public T m_20615_(Level level) {
        return factory.m_20721_(this, level);
    }

    public float m_20678_() { return width; }
    public float m_20679_() { return height; }
    public boolean m_20654_() { return canSummon; }
    public int m_20681_() { return trackingRange; }

    /** getDescriptionId: "entity.namespace.path" */
    public String m_20675_() {
        var id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.m_135815_();
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public T m_141992_(Entity entity) {
        return entity.m_6095_() == this ? (T) entity : null;
    }

    @Override
    public Class<? extends Entity> m_142225_() {
        return Entity.class;
    }

    @Override public String toString() {
        var id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return id == null ? "unregistered:" + baseClass : id.toString();
    }

    public static Predicate<Entity> any() { return e -> true; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;
        private boolean canSummon = true;
        private int trackingRange = 5;
        private Class<?> baseClass = Entity.class;

        /**
         * The category is dropped; Minecraft keeps it for spawn rules and getCategory.
         */
        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
        }

        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        /** sized */
        public Builder<T> m_20699_(float width, float height) { this.width = width; this.height = height; return this; }
        /** noSummon */
        public Builder<T> m_20698_() { this.canSummon = false; return this; }
        /** fireImmune: nothing burns in the stand-in world */
        public Builder<T> m_20719_() { return this; }
        /** clientTrackingRange, in chunks */
        public Builder<T> m_20702_(int range) { this.trackingRange = range; return this; }
        /** updateInterval: the stand-in sends every change every tick */
        public Builder<T> m_20717_(int interval) { return this; }
        /** build */
        public EntityType<T> m_20712_(String id) { return new EntityType<>(this); }
    }
}
