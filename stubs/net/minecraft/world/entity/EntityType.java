// Stand-in for Minecraft's EntityType, not the game: see README.
package net.minecraft.world.entity;

import java.util.function.Function;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

public final class EntityType<T extends Entity> {

    private final MobCategory category;
    private final AttributeSupplier defaultAttributes;
    private final Function<EntityType<T>, T> factory;

    /** defaultAttributes is null for a type that has none, such as an arrow. */
    public EntityType(MobCategory category, AttributeSupplier defaultAttributes,
                      Function<EntityType<T>, T> factory) {
        this.category = category;
        this.defaultAttributes = defaultAttributes;
        this.factory = factory;
    }

    /** Its category. */
    public MobCategory m_20674_() { return category; }

    public AttributeSupplier defaultAttributes() { return defaultAttributes; }

    /** A new entity of this type, for a spawn. */
    public T create() { return factory.apply(this); }
}
