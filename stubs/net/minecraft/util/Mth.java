// Stand-in for Minecraft's Mth: the maths helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    /**
     * Exact Math.sin; Minecraft reads a sine lookup table, so values can differ slightly.
     */
    public static float m_14031_(float a) { return (float) Math.sin(a); }
    public static float m_14089_(float a) { return (float) Math.cos(a); }
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static int m_14167_(float v) { return (int) Math.ceil(v); }
    public static int m_14107_(double v) { return (int) Math.floor(v); }
    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }

    /** wrapDegrees */
    public static float m_14177_(float deg) {
        float w = deg % 360.0F;
        if (w >= 180.0F) w -= 360.0F;
        if (w < -180.0F) w += 360.0F;
        return w;
    }

    private Mth() {}
}
