// Stand-in for Minecraft's Attributes, not the game: see README.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {

    /** Max health. */
    public static final Attribute f_22276_ = new Attribute();
    /** Armor. */
    public static final Attribute f_22284_ = new Attribute();

    private Attributes() {}
}
