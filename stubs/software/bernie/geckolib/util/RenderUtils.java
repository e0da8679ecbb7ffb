// Stand-in for GeckoLib's RenderUtils: the render clock.
package software.bernie.geckolib.util;

import net.minecraft.client.Minecraft;

public final class RenderUtils {
    private RenderUtils() {}

    /** The client level's game time plus the partial tick; 0 with no level. */
    public static double getCurrentTick() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91073_ == null ? 0 : mc.f_91073_.m_46467_() + mc.m_91296_();
    }
}
