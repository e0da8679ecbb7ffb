/*
 * Declares the single ritual key mapping, which ClientSetup registers and ClientInput polls each
 * tick. It also exposes the key's display name for chat messages.
 */
package com.solvilio.mahoraga.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

/**
 * The ritual key binding.
 *
 * Remappable; its current name is shown in chat when the technique is gained.
 */
@OnlyIn(Dist.CLIENT)
public final class MKeybinds {

    public static final String CATEGORY = "key.categories.mahoraga";

    /**
     * Defaults to G and is active only in game (IN_GAME conflict context). It is grouped under
     * CATEGORY on the controls screen.
     */
    public static final KeyMapping RITUAL = new KeyMapping(
            "key.mahoraga.ritual",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G,
            CATEGORY
    );

    private MKeybinds() {}

    /**
     * Reads the mapping's current key, so a rebound key shows its new name in the technique-gained
     * message.
     */
    public static Component ritualKeyName() {
        return RITUAL.m_90863_();
    }
}
