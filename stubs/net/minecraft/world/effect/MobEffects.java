// Stand-in for Minecraft's MobEffects: the ones the mod names.
package net.minecraft.world.effect;

/**
 * Unregistered here; Minecraft registers each effect.
 */
public final class MobEffects {
    public static final MobEffect f_19597_ = new MobEffect("slowness");
    public static final MobEffect f_19603_ = new MobEffect("jump_boost");
    public static final MobEffect f_19613_ = new MobEffect("weakness");
    public static final MobEffect f_19614_ = new MobEffect("poison");
    public static final MobEffect f_19615_ = new MobEffect("wither");

    private MobEffects() {}
}
