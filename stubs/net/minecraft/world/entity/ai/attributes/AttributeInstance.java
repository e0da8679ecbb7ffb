// Stand-in for Minecraft's AttributeInstance: a base value and its modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    private double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    /** The ids of the modifiers that are saved with the entity; the others are transient. */
    private final Set<UUID> permanent = new HashSet<>();
    private final Runnable onChange;

    public AttributeInstance(Attribute attribute, double base, Runnable onChange) {
        this.attribute = attribute;
        this.base = base;
        this.onChange = onChange;
    }

    public Attribute m_22099_() { return attribute; }
    public double m_22115_() { return base; }

    public void m_22100_(double base) {
        this.base = base;
        onChange.run();
    }

    /** addTransientModifier: not saved with the entity. */
    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.containsKey(modifier.m_22209_())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(modifier.m_22209_(), modifier);
        onChange.run();
    }

    /** addPermanentModifier: saved with the entity. */
    public void m_22125_(AttributeModifier modifier) {
        m_22118_(modifier);
        permanent.add(modifier.m_22209_());
    }

    /** removeModifier by id */
    public void m_22120_(UUID id) {
        permanent.remove(id);
        if (modifiers.remove(id) != null) onChange.run();
    }

    /** The permanent modifiers, which the entity saves. */
    public List<AttributeModifier> permanentModifiers() {
        return modifiers.values().stream().filter(m -> permanent.contains(m.m_22209_())).toList();
    }

    /** getValue: base, plus additions, times (1 + sum of base multipliers), times each (1 + total multiplier). */
    public double m_22135_() {
        double value = base;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.ADDITION) value += m.m_22218_();
        double result = value;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) result += value * m.m_22218_();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) result *= 1.0 + m.m_22218_();
        return result;
    }
}
