package com.solvilio.mahoraga.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The thing that makes Mahoraga Mahoraga.
 *
 * <p>It studies the damage it takes, keyed by <b>who hit it and with what</b>
 * — and once it has seen enough of a particular blow, that blow barely hurts
 * it any more.
 *
 * <p>This lives here rather than in the entity and has no Minecraft baggage
 * of its own beyond {@link DamageSource} and NBT.
 */
public final class Adaptation {

    /** Charge a single hit adds before weighting. */
    public static final float BASE_GAIN = 0.0834f;
    /** How much of a locked blow still gets through. */
    public static final float FLOOR = 0.06f;
    public static final int PHASE_STEP = 2;
    /** Most familiarity it can have with one player. */
    public static final float FAMILIARITY_CAP = 1.0f;
    /** How much full familiarity cuts the damage it takes from someone. */
    public static final float FAMILIARITY_DEFENCE = 0.55f;
    /** How much full familiarity raises the damage it deals to someone. */
    public static final float FAMILIARITY_OFFENCE = 0.85f;

    /** Charge per key, reaching 1 at a lock. */
    private final Map<String, Float> charge = new LinkedHashMap<>();
    /** Keys it has adapted to. */
    private final Map<String, Boolean> locked = new LinkedHashMap<>();
    /** Human-readable name for each key. */
    private final Map<String, String> labels = new HashMap<>();
    /**
     * What it has come to know about each attacker, 0..{@code FAMILIARITY_CAP}.
     * Decays slowly. The more it knows someone the better it defends against
     * them and the harder it hits back.
     */
    private final Map<UUID, Float> familiarity = new HashMap<>();

    /**
     * The source of a blow: the causing entity, else the direct entity, or
     * null when neither exists.
     */
    @Nullable
    public static UUID attackerOf(DamageSource source) {
        Entity attacker = source.m_7639_();
        // The causing entity wins, so a projectile's owner is credited rather than the projectile
        // when both exist.
        if (attacker != null) return attacker.m_20148_();
        Entity direct = source.m_7640_();
        return direct != null ? direct.m_20148_() : null;
    }

    /**
     * What kind of damage this is, independent of its amount.
     *
     * <p>Includes the weapon a living attacker held, so adapting to one
     * weapon does not cover every other.
     */
    public static String damageIdentity(DamageSource source) {
        StringBuilder key = new StringBuilder(source.m_19385_());
        Entity direct = source.m_7640_();
        if (direct instanceof LivingEntity living) {
            // An empty hand adds nothing, so unarmed blows share the bare identity.
            ItemStack held = living.m_21205_();
            if (!held.m_41619_()) {
                // The identity then reads as the base identity, a slash, and the held item's
                // registry id.
                key.append('/').append(ForgeRegistries.ITEMS.getKey(held.m_41720_()));
            }
        } else if (direct != null && direct != source.m_7639_()) {
            // Non-living projectile: lock on the kind of projectile, not each one.
            key.append('/').append(ForgeRegistries.ENTITY_TYPES.getKey(direct.m_6095_()));
        }
        return key.toString();
    }

    /** Who-scoped key: the same identity from two attackers is two separate threats. */
    public static String key(DamageSource source) {
        UUID attacker = attackerOf(source);
        return (attacker == null ? "world" : attacker.toString()) + "|" + damageIdentity(source);
    }

    /** True if a key was built from this attacker (keys are {@code "<uuid>|<identity>"}). */
    private static boolean belongsTo(String key, UUID attacker) {
        // Keys from blows with no attacker start with "world", so they never match any attacker.
        return key.startsWith(attacker.toString() + "|");
    }

    public boolean isLocked(String key) {
        return locked.containsKey(key);
    }

    /** How much of the damage gets through. 1.0 for anything it has not locked. */
    public float multiplier(String key) {
        // A locked blow of 10 damage deals 0.6.
        return isLocked(key) ? FLOOR : 1.0f;
    }

    /** Highest charge it currently holds against one attacker, 0..1. */
    public float chargeFor(UUID attacker) {
        float best = 0;
        for (Map.Entry<String, Float> e : charge.entrySet()) {
            if (belongsTo(e.getKey(), attacker)) best = Math.max(best, e.getValue());
        }
        // Clamped because a charge can pass 1 on the hit that completes it, before lock clears it.
        return Math.min(1f, best);
    }

    /** How many keys of this one attacker it has locked. */
    public int lockedCountFor(UUID attacker) {
        int n = 0;
        for (String key : locked.keySet()) {
            if (belongsTo(key, attacker)) n++;
        }
        return n;
    }

    /** What it knows about an attacker, 0..{@code FAMILIARITY_CAP}. 0 for anyone unknown. */
    public float familiarityWith(@Nullable UUID who) {
        return who == null ? 0f : familiarity.getOrDefault(who, 0f);
    }

    /** Learns about {@code who} by the given amount, up to the cap. */
    public void learnAbout(@Nullable UUID who, float amount) {
        if (who == null) return;
        // Adds to what it already knows, and the cap applies to that sum.
        familiarity.merge(who, amount, (a, b) -> Math.min(FAMILIARITY_CAP, a + b));
    }

    /** Share of damage from {@code attacker} that still gets through. 1.0 for a stranger. */
    public float incomingMultiplier(@Nullable UUID attacker) {
        // Full familiarity lets 1 - 0.55 = 0.45 of the damage through.
        return 1f - familiarityWith(attacker) * FAMILIARITY_DEFENCE;
    }

    /** How much harder it lands on {@code target} because it knows them. 1.0 for a stranger. */
    public float outgoingMultiplier(@Nullable UUID target) {
        // Full familiarity makes it hit 1.85 times as hard.
        return 1f + familiarityWith(target) * FAMILIARITY_OFFENCE;
    }

    /** Strongest single adaptation it is building. */
    public float peakCharge() {
        float best = 0;
        for (float v : charge.values()) best = Math.max(best, v);
        return Math.min(1f, best);
    }

    /** How many distinct keys it has locked. */
    public int adaptedCount() {
        return locked.size();
    }

    /** Display name for a key, or the key itself if none is known. */
    public String labelFor(String key) {
        return labels.getOrDefault(key, key);
    }

    /**
     * Banks {@code damageDealt} against this source. Returns true the moment
     * the charge for this key reaches 1.
     *
     * <p>Bigger blows teach more, up to twice the base, and every key already
     * locked speeds up the charge of the next.
     */
    public boolean feed(DamageSource source, float damageDealt) {
        String key = key(source);
        // A locked key gains no charge, but an unlocked one returns true on every feed at or above
        // 1 until lock is called.
        if (isLocked(key)) return false;
        // The first label seen for a key is the one kept.
        labels.putIfAbsent(key, damageIdentity(source));

        // 0 damage weighs 0.55 and 6 damage weighs 1.05; from 17.4 damage on it is capped at 2.
        float weight = Math.min(2f, 0.55f + damageDealt / 12f);
        // Each lock so far raises the rate of the next.
        float escalation = 1f + locked.size() * 0.22f;

        // With no locks, 6-damage hits add about 0.088 each, so about 12 lock a key; with three
        // locks about 7 do.
        float now = charge.merge(key, BASE_GAIN * weight * escalation, Float::sum);
        return now >= 1f;
    }

    public void lock(String key) {
        // Dropping the charge takes the key out of peakCharge and chargeFor, while its label
        // stays.
        locked.put(key, Boolean.TRUE);
        // A key locked by one overwhelming hit was never fed: its label is the identity part.
        labels.putIfAbsent(key, key.substring(key.indexOf('|') + 1));
        charge.remove(key);
    }

    /** Cools every charge and familiarity a little; whatever reaches zero is forgotten. */
    public void decay() {
        // Charge loses 0.004 per call, so a full charge fades after 250 calls; familiarity takes
        // about 1667.
        charge.replaceAll((k, v) -> Math.max(0f, v - 0.004f));
        // Spent entries are removed so the maps do not keep every key ever seen.
        charge.values().removeIf(v -> v <= 0f);
        // Familiarity decays much slower than charge.
        familiarity.replaceAll((k, v) -> Math.max(0f, v - 0.0006f));
        familiarity.values().removeIf(v -> v <= 0f);
    }

    // --- Persistence -------------------------------------------------------

    public void save(CompoundTag tag) {
        ListTag progress = new ListTag();
        charge.forEach((k, v) -> {
            CompoundTag e = new CompoundTag();
            e.m_128359_("K", k);
            e.m_128350_("V", v);
            // Labels are saved with each row, so names survive a reload.
            e.m_128359_("L", labelFor(k));
            progress.add(e);
        });
        tag.m_128365_("Charge", progress);

        ListTag closed = new ListTag();
        locked.keySet().forEach(k -> {
            CompoundTag e = new CompoundTag();
            e.m_128359_("K", k);
            e.m_128359_("L", labelFor(k));
            closed.add(e);
        });
        tag.m_128365_("Locked", closed);

        ListTag known = new ListTag();
        familiarity.forEach((id, v) -> {
            CompoundTag e = new CompoundTag();
            e.m_128362_("K", id);
            e.m_128350_("V", v);
            known.add(e);
        });
        tag.m_128365_("Familiarity", known);
    }

    public void load(CompoundTag tag) {
        // Load replaces all state, so nothing from before the load remains.
        charge.clear();
        locked.clear();
        labels.clear();

        // 10 selects lists of compound tags.
        ListTag progress = tag.m_128437_("Charge", 10);
        for (int i = 0; i < progress.size(); i++) {
            CompoundTag e = progress.m_128728_(i);
            charge.put(e.m_128461_("K"), e.m_128457_("V"));
            // Each key takes the label saved with its row.
            labels.put(e.m_128461_("K"), e.m_128461_("L"));
        }

        ListTag closed = tag.m_128437_("Locked", 10);
        for (int i = 0; i < closed.size(); i++) {
            CompoundTag e = closed.m_128728_(i);
            locked.put(e.m_128461_("K"), Boolean.TRUE);
            labels.put(e.m_128461_("K"), e.m_128461_("L"));
        }

        // Familiarity is cleared here, apart from the other maps, right before its rows are read.
        familiarity.clear();
        ListTag known = tag.m_128437_("Familiarity", 10);
        for (int i = 0; i < known.size(); i++) {
            CompoundTag e = known.m_128728_(i);
            // Skip any row without a UUID.
            if (e.m_128403_("K")) familiarity.put(e.m_128342_("K"), e.m_128457_("V"));
        }
    }
}
