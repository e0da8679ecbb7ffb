/*
 * Gives GeckoLib the wheel's model, texture, animation file and render type, using fixed resource
 * locations; no method reads its animatable argument, so every draw of the shared wheel resolves
 * to the same resources.
 */
package com.solvilio.mahoraga.client.wheel;

import com.solvilio.mahoraga.MahoragaMod;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class WornWheelModel extends GeoModel<WornWheel> {

    private static final ResourceLocation MODEL =
            MahoragaMod.id("geo/wheel.geo.json");
    private static final ResourceLocation TEXTURE =
            MahoragaMod.id("textures/entity/mahoraga.png");
    private static final ResourceLocation ANIMS =
            MahoragaMod.id("animations/mahoraga.animation.json");

    /**
     * The resource paths are built once as constants, so each call returns the same location.
     */
    @Override
    public ResourceLocation getModelResource(WornWheel animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(WornWheel animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(WornWheel animatable) {
        return ANIMS;
    }

    @Override
    public RenderType getRenderType(WornWheel animatable, ResourceLocation texture) {
        // The render type is built from the texture argument rather than from TEXTURE directly.
        return RenderType.m_110458_(texture);
    }
}
