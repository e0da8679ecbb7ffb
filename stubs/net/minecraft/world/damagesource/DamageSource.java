// Stand-in for Minecraft's DamageSource: a damage type with its direct and causing entities.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable private final Entity directEntity;
    @Nullable private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    /** getEntity: who is to blame */
    @Nullable public Entity m_7639_() { return causingEntity; }
    /** getDirectEntity: what struck */
    @Nullable public Entity m_7640_() { return directEntity; }
    /** getMsgId */
    public String m_19385_() { return type.m_203334_().f_268677_(); }
    public Holder<DamageType> m_269150_() { return type; }

    /** is(tag) */
    public boolean m_269533_(TagKey<DamageType> tag) {
        // Only the bypasses-invulnerability tag can match, checked against a fixed id set;
        // Minecraft checks any tag on the type's holder.
        return tag.equals(DamageTypeTags.f_268738_) && DamageTypeTags.BYPASSES_INVULNERABILITY.contains(type.key().location());
    }

    @Override public String toString() { return "DamageSource (" + type.key().location() + ")"; }
}
