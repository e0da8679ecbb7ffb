// Stand-in for Minecraft's SynchedEntityData: an entity's values that the server keeps and its client twins copy.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();

    private final TreeMap<Integer, Object> values = new TreeMap<>();

    /** defineId: ids follow on from the superclass's ids, as in Minecraft. */
    public static <T> EntityDataAccessor<T> m_135353_(Class<?> owner, EntityDataSerializer<T> serializer) {
        int id = NEXT_ID.computeIfAbsent(owner, SynchedEntityData::firstIdFor);
        NEXT_ID.put(owner, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    private static int firstIdFor(Class<?> owner) {
        for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
            if (NEXT_ID.containsKey(c)) return NEXT_ID.get(c);
        }
        return 0;
    }

    /** define */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
        values.put(key.id(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown data accessor " + key.id());
        return (T) values.get(key.id());
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        m_135370_(key);
        values.put(key.id(), value);
    }

    /** What a client twin takes from its server entity every tick. */
    public void copyFrom(SynchedEntityData other) {
        values.putAll(other.values);
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        values.forEach((id, v) -> b.append(b.length() > 0 ? " " : "").append('#').append(id).append('=').append(v));
        return b.toString();
    }
}
