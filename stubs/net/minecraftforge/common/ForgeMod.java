// Stand-in for Forge's ForgeMod: the Forge attribute the mod names.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.RegistryObject;

public final class ForgeMod {
    public static final RegistryObject<Attribute> STEP_HEIGHT_ADDITION =
            RegistryObject.present(new ResourceLocation("forge", "step_height_addition"), new Attribute("forge.stepHeight", 0.0));

    private ForgeMod() {}
}
