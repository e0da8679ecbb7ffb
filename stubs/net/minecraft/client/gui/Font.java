// Stand-in for Minecraft's Font: six GUI pixels a character.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    /** width */
    public int m_92852_(Component text) {
        return text.getString().length() * 6;
    }
}
