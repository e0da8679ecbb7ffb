package com.solvilio.mahoraga.client.wheel;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;
import software.bernie.geckolib.util.RenderUtils;

/**
 * The wheel drawn on players.
 *
 * <p>A single shared animatable, not an entity, rendered at each wheel
 * holder's back by {@link WornWheelRenderer}.
 */
public final class WornWheel implements GeoAnimatable {

    /**
     * One shared instance serves every holder, so all worn wheels share one animation cache and
     * one clock.
     */
    public static final WornWheel INSTANCE = new WornWheel();

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private WornWheel() {
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        // None: the renderer turns the wheel itself.
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public double getTick(Object object) {
        // Ticks come from the render clock rather than from any entity, because no entity stands
        // behind the wheel.
        return RenderUtils.getCurrentTick();
    }
}
