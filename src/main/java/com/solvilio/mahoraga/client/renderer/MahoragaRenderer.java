/*
 * Ties the boss entity to its GeckoLib model so that GeoEntityRenderer can draw it.
 */
package com.solvilio.mahoraga.client.renderer;

import com.solvilio.mahoraga.client.model.MahoragaModel;
import com.solvilio.mahoraga.entity.MahoragaEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Draws the boss with its GeckoLib model.
 */
public class MahoragaRenderer extends GeoEntityRenderer<MahoragaEntity> {

    public MahoragaRenderer(EntityRendererProvider.Context context) {
        // Each renderer gets its own MahoragaModel instance, built when the renderer is
        // constructed.
        super(context, new MahoragaModel());
    }
}
