// Stand-in for Minecraft's AttributeModifier, not the game: see README.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public record AttributeModifier(UUID id, String name, double amount, Operation operation) {

    /** Its amount. */
    public double m_22218_() { return amount; }

    public enum Operation {
        /**
         * Minecraft also has ADDITION and MULTIPLY_TOTAL.
         */
        MULTIPLY_BASE
    }
}
