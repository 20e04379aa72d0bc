// Stand-in for Minecraft's DefaultAttributes, not the game: see README.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.world.entity.EntityType;

public final class DefaultAttributes {

    private DefaultAttributes() {}

    /** The type's default supplier, or null when it has none. */
    public static AttributeSupplier m_22297_(EntityType<?> type) { return type.defaultAttributes(); }
}
