// Stand-in for Minecraft's GuiGraphics: records the fills, gradients and text of the HUD.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        drawn.add(String.format("fill %d,%d..%d,%d #%08X", x1, y1, x2, y2, argb));
    }

    /** fillGradient: top colour to bottom colour */
    public void m_280024_(int x1, int y1, int x2, int y2, int top, int bottom) {
        drawn.add(String.format("gradient %d,%d..%d,%d #%08X->#%08X", x1, y1, x2, y2, top, bottom));
    }

    /** drawString */
    public int m_280614_(Font font, Component text, int x, int y, int argb, boolean shadow) {
        drawn.add(String.format("text \"%s\" at %d,%d #%08X", text.getString(), x, y, argb));
        return x + font.m_92852_(text);
    }
}
