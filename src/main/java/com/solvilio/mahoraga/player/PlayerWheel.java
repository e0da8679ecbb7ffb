package com.solvilio.mahoraga.player;

import com.solvilio.mahoraga.entity.Adaptation;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/**
 * Persisted storage for the player-held <em>Wheel of Adaptation</em>. It lives in the player's
 * persisted NBT (see {@link PlayerData}).
 *
 * <p>Two pieces are stored:</p>
 * <ul>
 *   <li><b>{@code OWNED}</b> &mdash; whether the player owns the Wheel. This gates the
 *       handling in {@link WheelEvents}.</li>
 *   <li><b>{@code STATE}</b> &mdash; the Adaptation itself as an {@link Adaptation#save nested compound},
 *       kept under its own key so it can be read/written as a unit.</li>
 * </ul>
 */
public final class PlayerWheel {

    public static final int SHARDS_REQUIRED = 20;

    /** {@code boolean}: the player owns the Wheel. */
    private static final String OWNED = "mahoraga:wheel";
    /** {@code compound}: the Adaptation's state, per {@link Adaptation#save}. */
    private static final String STATE = "mahoraga:wheel_state";

    /** @return {@code true} if the player owns the Wheel. */
    public static boolean has(Player player) {
        return PlayerData.persisted(player).m_128471_(OWNED);
    }

    public static void grant(Player player) {
        PlayerData.persisted(player).m_128379_(OWNED, true);
    }

    /**
     * Takes the wheel away &mdash; clears the owned flag <em>and</em> the saved adaptation,
     * so a later grant starts from a fresh adaptation rather than resuming old state.
     */
    public static void revoke(Player player) {
        CompoundTag tag = PlayerData.persisted(player);
        // STATE is removed too, so a later grant followed by read loads from an empty compound.
        tag.m_128473_(OWNED);
        tag.m_128473_(STATE);
    }

    /** Reads the player's saved Adaptation, loaded from an empty compound if they have no state yet. */
    public static Adaptation read(Player player) {
        // Each call builds a fresh Adaptation. Changes to it are lost unless passed back to write.
        Adaptation wheel = new Adaptation();
        wheel.load(PlayerData.persisted(player).m_128469_(STATE));
        return wheel;
    }

    /** Persists {@code wheel}'s mutable state. */
    public static void write(Player player, Adaptation wheel) {
        // STATE is replaced wholesale, so any key save does not write is dropped from the stored
        // state.
        CompoundTag state = new CompoundTag();
        wheel.save(state);
        PlayerData.persisted(player).m_128365_(STATE, state);
    }

    private PlayerWheel() {}
}
