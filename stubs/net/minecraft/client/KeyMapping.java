// Stand-in for Minecraft's KeyMapping: a named key whose presses queue clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    private final String name;
    private final int key;
    private int clickCount;

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
    }

    public String m_90860_() { return name; }
    public int key() { return key; }

    /** A press of the bound key. */
    public void click() { clickCount++; }

    /** consumeClick */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** getTranslatedKeyMessage: the bound key's name, e.g. G */
    public Component m_90863_() {
        return Component.m_237115_("key.keyboard." + Character.toLowerCase((char) key));
    }
}
