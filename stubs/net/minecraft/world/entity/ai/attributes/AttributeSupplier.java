// Stand-in for Minecraft's AttributeSupplier, not the game: see README.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

/** A type's default attributes and their base values. */
public final class AttributeSupplier {

    /**
     * A missing attribute throws NullPointerException here, where Minecraft throws
     * IllegalArgumentException.
     */
    private final Map<Attribute, Double> baseValues;

    public AttributeSupplier(Map<Attribute, Double> baseValues) { this.baseValues = baseValues; }

    /** Whether the type has this attribute. */
    public boolean m_22258_(Attribute attribute) { return baseValues.containsKey(attribute); }

    /** Its base value. */
    public double m_22245_(Attribute attribute) { return baseValues.get(attribute); }

    /** Its value: the base, as a supplier holds no modifiers. */
    public double m_22253_(Attribute attribute) { return baseValues.get(attribute); }

    /** Fresh instances at the base values, for a new entity. */
    public Map<Attribute, AttributeInstance> createInstances() {
        Map<Attribute, AttributeInstance> instances = new HashMap<>();
        baseValues.forEach((attribute, base) -> instances.put(attribute, new AttributeInstance(base)));
        return instances;
    }
}
