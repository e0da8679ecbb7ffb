// Stand-in for Minecraft's numeric and string NBT tags, as one plain value holder.
package net.minecraft.nbt;

public record ValueTag(byte m_7060_, Object value) implements Tag {
    @Override public Tag m_6426_() { return this; }

    @Override public String toString() {
        return value instanceof String s ? '"' + s + '"' : String.valueOf(value) + switch (m_7060_) {
            case 1 -> "b"; case 4 -> "L"; case 5 -> "f"; default -> "";
        };
    }
}
