// Stand-in for Minecraft's RenderType: how vertices are drawn, and with which texture.
package net.minecraft.client.renderer;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public final class RenderType {
    private final String name;
    @Nullable private final ResourceLocation texture;

    private RenderType(String name, @Nullable ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public static RenderType m_110451_() { return new RenderType("solid", net.minecraft.client.renderer.texture.TextureAtlas.f_118259_); }
    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); }
    public static RenderType m_110473_(ResourceLocation texture) { return new RenderType("entity_translucent", texture); }
    public static RenderType m_234338_(ResourceLocation texture) { return new RenderType("entity_translucent_emissive", texture); }
    public static RenderType m_110488_(ResourceLocation texture) { return new RenderType("eyes", texture); }

    public String name() { return name; }
    @Nullable public ResourceLocation texture() { return texture; }

    /**
     * The factories build a new object on each call, so equality compares the name and the
     * texture, where Minecraft caches one type per texture.
     */
    @Override public boolean equals(Object o) { return o instanceof RenderType r && r.toString().equals(toString()); }
    @Override public int hashCode() { return toString().hashCode(); }
    @Override public String toString() { return name + "(" + texture + ")"; }
}
