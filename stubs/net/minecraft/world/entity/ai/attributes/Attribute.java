// Stand-in for Minecraft's Attribute, not the game: see README.
package net.minecraft.world.entity.ai.attributes;

public final class Attribute {
}
