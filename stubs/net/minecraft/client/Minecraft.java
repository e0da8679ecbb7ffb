// Stand-in for Minecraft's client: the local player, the client level, options, font, window.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static Minecraft instance;

    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    @Nullable public ClientLevel f_91073_;
    @Nullable public LocalPlayer f_91074_;
    @Nullable public Object f_91080_;
    private final Window window = new Window();
    private float partialTick;

    public static Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** isPaused: the console's game never pauses */
    public boolean m_91104_() { return false; }
    public Window m_91268_() { return window; }

    /** getFrameTime: the partial tick of the frame being drawn */
    public float m_91296_() { return partialTick; }
    public void setPartialTick(float partialTick) { this.partialTick = partialTick; }

    public static class Options {
        /** hideGui */
        public boolean f_92062_;
    }

    /** The GUI-scaled window: 427 x 240. */
    public static class Window {
        public int m_85445_() { return 427; }
        public int m_85446_() { return 240; }
    }
}
