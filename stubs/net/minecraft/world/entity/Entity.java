// Stand-in for Minecraft's Entity, not the game: see README.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;

public class Entity {

    private final EntityType<?> type;
    private final CompoundTag persistentData = new CompoundTag();

    public Entity(EntityType<?> type) { this.type = type; }

    /** Its type. */
    public EntityType<?> m_6095_() { return type; }

    /** Stays with the entity across joins. */
    public CompoundTag getPersistentData() { return persistentData; }
}
