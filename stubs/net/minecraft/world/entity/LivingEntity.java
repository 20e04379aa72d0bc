// Stand-in for Minecraft's LivingEntity, not the game: see README.
package net.minecraft.world.entity;

import java.util.Map;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

public class LivingEntity extends Entity {

    private final Map<Attribute, AttributeInstance> attributes;
    /**
     * Stored as set, unlike Minecraft, which clamps health to 0..max health.
     */
    private float health;

    /** Attributes come from the type's default supplier; a new mob starts at full health. */
    public LivingEntity(EntityType<?> type) {
        super(type);
        attributes = DefaultAttributes.m_22297_(type).createInstances();
        health = m_21233_();
    }

    /** The attribute's instance, or null when this mob has no such attribute. */
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    /** Max health: the max-health attribute's current value, modifiers included. */
    public float m_21233_() { return (float) m_21051_(Attributes.f_22276_).getValue(); }

    /** Sets health. */
    public void m_21153_(float health) { this.health = health; }

    public float getHealth() { return health; }
}
