// Stand-in for Minecraft's DamageSources: sources built from the level's damage type registry.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final Registry<DamageType> types;

    public DamageSources(RegistryAccess access) {
        this.types = access.m_175515_(Registries.f_268580_);
    }

    private DamageSource source(String id, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(types.m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(id))), direct, causing);
    }

    /**
     * Builds a new source on each call; Minecraft builds the entity-free ones once and reuses
     * them.
     */
    public DamageSource m_269264_() { return source("generic", null, null); }
    public DamageSource m_287172_() { return source("generic_kill", null, null); }
    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) { return source("mob_attack", mob, mob); }
    /** playerAttack */
    public DamageSource m_269075_(Player player) { return source("player_attack", player, player); }
    /** thrown */
    public DamageSource m_269390_(Entity projectile, @Nullable Entity owner) { return source("thrown", projectile, owner); }
    /** indirectMagic */
    public DamageSource m_269104_(Entity direct, @Nullable Entity owner) { return source("indirect_magic", direct, owner); }
}
