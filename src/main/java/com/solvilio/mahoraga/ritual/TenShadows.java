package com.solvilio.mahoraga.ritual;

import com.solvilio.mahoraga.player.PlayerData;

import net.minecraft.world.entity.player.Player;

/**
 * Whether a player holds the Ten Shadows technique, kept in the player's persisted data, together with
 * the game time of their last ritual.
 */
public final class TenShadows {
    /**
     * Both stored keys start with KEY, and the ritual time sits under KEY + ":ritual_at".
     */
    private static final String KEY = "mahoraga:ten_shadows";

    public static boolean has(Player player) {
        // A missing key reads as false, so a new player does not hold the technique.
        return PlayerData.persisted(player).m_128471_(KEY);
    }

    public static void grant(Player player) {
        PlayerData.persisted(player).m_128379_(KEY, true);
    }

    public static void revoke(Player player) {
        // Only the flag is removed; the last ritual time stays recorded.
        PlayerData.persisted(player).m_128473_(KEY);
    }

    /** Game time of the player's last ritual, or 0 if none was recorded. */
    public static long lastRitual(Player player) {
        return PlayerData.persisted(player).m_128454_(KEY + ":ritual_at");
    }

    public static void setLastRitual(Player player, long gameTime) {
        PlayerData.persisted(player).m_128356_(KEY + ":ritual_at", gameTime);
    }

    private TenShadows() {
    }
}
