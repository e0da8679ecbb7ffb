// Stand-in for Minecraft's DamageTypeTags: the one tag the mod asks about.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    /** BYPASSES_INVULNERABILITY */
    public static final TagKey<DamageType> f_268738_ = new TagKey<>(new ResourceLocation("bypasses_invulnerability"));

    /** The vanilla members of the tag, as in Minecraft's data. */
    public static final Set<ResourceLocation> BYPASSES_INVULNERABILITY = Set.of(new ResourceLocation("generic_kill"), new ResourceLocation("out_of_world"));

    private DamageTypeTags() {}
}
