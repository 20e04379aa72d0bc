// Stand-in for Minecraft's AttributeInstance, not the game: see README.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class AttributeInstance {

    private final Map<UUID, AttributeModifier> modifiers = new HashMap<>();
    private double base;

    public AttributeInstance(double base) { this.base = base; }

    /** Sets the base value. */
    public void m_22100_(double base) { this.base = base; }

    /** The base value. */
    public double m_22115_() { return base; }

    /** The modifier with this id, or null. */
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }

    /** Adds a modifier. */
    public void m_22118_(AttributeModifier modifier) { modifiers.put(modifier.id(), modifier); }

    /** Removes the modifier with this id, if any. */
    public void m_22120_(UUID id) { modifiers.remove(id); }

    /** The base plus base times the sum of the MULTIPLY_BASE amounts. */
    public double getValue() {
        double sum = 0;
        for (AttributeModifier m : modifiers.values()) sum += m.m_22218_();
        // Unlike Minecraft, every modifier counts as MULTIPLY_BASE and nothing is clamped to the
        // attribute's range.
        return base + base * sum;
    }
}
