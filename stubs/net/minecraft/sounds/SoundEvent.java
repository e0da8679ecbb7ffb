// Stand-in for Minecraft's SoundEvent.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Keeps only the location; Minecraft's also holds an optional fixed range.
 */
public record SoundEvent(ResourceLocation m_11660_) {
    public static SoundEvent m_262824_(ResourceLocation id) { return new SoundEvent(id); }

    @Override public String toString() { return m_11660_.toString(); }
}
