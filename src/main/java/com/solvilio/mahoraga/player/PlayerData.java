package com.solvilio.mahoraga.player;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/**
 * Access to the {@code "PlayerPersisted"} sub-compound of a player's persistent data
 * ({@link Player#getPersistentData()}).
 */
public final class PlayerData {

    /** @return the player's persisted compound, created on first access. */
    public static CompoundTag persisted(Player player) {
        CompoundTag root = player.getPersistentData();
        // Store the compound in root first, so the one returned is held by root and later writes
        // to it are kept.
        if (!root.m_128441_(Player.PERSISTED_NBT_TAG)) {
            root.m_128365_(Player.PERSISTED_NBT_TAG, new CompoundTag());
        }
        return root.m_128469_(Player.PERSISTED_NBT_TAG);
    }

    private PlayerData() {}
}
