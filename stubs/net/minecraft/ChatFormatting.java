// Stand-in for Minecraft's ChatFormatting: the text colours.
package net.minecraft;

public enum ChatFormatting {
    GRAY(0xAAAAAA), GOLD(0xFFAA00), RED(0xFF5555), DARK_RED(0xAA0000), DARK_PURPLE(0xAA00AA);

    private final Integer color;

    ChatFormatting(int color) {
        this.color = color;
    }

    /** getColor */
    public Integer m_126665_() { return color; }
}
