// Stand-in for Minecraft's Component: text, translated through the lang files at print time.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, new Object[0], false);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(key, args, false);
    }

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, new Object[0], true);
    }

    /** The text as the player reads it. */
    String getString();
}
