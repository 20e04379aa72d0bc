// Stand-in for Minecraft's CompoundTag, not the game: see README. Only booleans are stored.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public final class CompoundTag {

    private final Map<String, Boolean> values = new HashMap<>();

    /** The boolean stored under key, false when absent. */
    public boolean m_128471_(String key) { return values.getOrDefault(key, false); }

    /** Stores a boolean under key. */
    public void m_128379_(String key, boolean value) { values.put(key, value); }
}
