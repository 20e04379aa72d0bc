// Stand-in for Minecraft's ResourceLocation, not the game: see README.
package net.minecraft.resources;

/** An id such as minecraft:zombie. */
public record ResourceLocation(String namespace, String path) {

    /** The namespace, "minecraft" in minecraft:zombie. */
    public String m_135827_() { return namespace; }

    @Override
    public String toString() { return namespace + ":" + path; }
}
