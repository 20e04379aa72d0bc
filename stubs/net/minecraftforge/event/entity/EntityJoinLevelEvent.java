// Stand-in for Forge's EntityJoinLevelEvent, not Forge: see README.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

/** Posted when an entity joins a level: spawned, or loaded again with its chunk. */
public final class EntityJoinLevelEvent extends Event {

    private final Entity entity;
    private final Level level;

    public EntityJoinLevelEvent(Entity entity, Level level) {
        this.entity = entity;
        this.level = level;
    }

    public Entity getEntity() { return entity; }

    public Level getLevel() { return level; }
}
