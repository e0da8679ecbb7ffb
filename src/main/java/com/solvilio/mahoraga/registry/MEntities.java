/*
 * Declares the mod's four entity types on one deferred register in the mahoraga namespace, and
 * supplies attributes for the boss type. Each builder lambda runs only when the register is
 * filled, so no RegistryObject here may be read with get() before then. onAttributes reads
 * MAHORAGA, so it depends on that registration having already happened.
 */
package com.solvilio.mahoraga.registry;

import com.solvilio.mahoraga.entity.MahoragaEntity;
import com.solvilio.mahoraga.entity.projectile.BoulderEntity;
import com.solvilio.mahoraga.entity.projectile.WorldSlashEntity;
import com.solvilio.mahoraga.ritual.RitualEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Entity type registry. */
public final class MEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "mahoraga");

    /**
     * Only this type is in the MONSTER category; the other three are MISC. The string passed to
     * the final builder call repeats the namespace and the register name, for example
     * mahoraga:mahoraga for "mahoraga".
     */
    public static final RegistryObject<EntityType<MahoragaEntity>> MAHORAGA = ENTITIES.register("mahoraga",
            () -> EntityType.Builder.m_20704_(MahoragaEntity::new, MobCategory.MONSTER)
                    .m_20699_(1.8F, 3.7F)
                    .m_20719_()
                    .m_20702_(20)
                    .m_20717_(1)
                    .m_20712_("mahoraga:mahoraga"));

    public static final RegistryObject<EntityType<WorldSlashEntity>> WORLD_SLASH = ENTITIES.register("world_slash",
            () -> EntityType.Builder.<WorldSlashEntity>m_20704_(WorldSlashEntity::new, MobCategory.MISC)
                    .m_20699_(1.2F, 1.2F)
                    .m_20698_()
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20712_("mahoraga:world_slash"));

    public static final RegistryObject<EntityType<BoulderEntity>> BOULDER = ENTITIES.register("boulder",
            () -> EntityType.Builder.<BoulderEntity>m_20704_(BoulderEntity::new, MobCategory.MISC)
                    .m_20699_(1.1F, 1.1F)
                    .m_20698_()
                    .m_20719_()
                    .m_20702_(10)
                    .m_20717_(2)
                    .m_20712_("mahoraga:boulder"));

    public static final RegistryObject<EntityType<RitualEntity>> RITUAL = ENTITIES.register("ritual",
            () -> EntityType.Builder.<RitualEntity>m_20704_(RitualEntity::new, MobCategory.MISC)
                    .m_20699_(0.6F, 0.6F)
                    .m_20698_()
                    .m_20719_()
                    .m_20702_(6)
                    .m_20717_(20)
                    .m_20712_("mahoraga:ritual"));

    /**
     * Pairs the MAHORAGA type with the builder from MahoragaEntity.createAttributes(). No other
     * type gets attributes here, so any other type that needs them has to be added to this event
     * as well.
     */
    public static void onAttributes(EntityAttributeCreationEvent event) {
        event.put(MAHORAGA.get(), MahoragaEntity.createAttributes().m_22265_());
    }

    private MEntities() {
    }
}
