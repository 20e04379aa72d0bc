// Stand-in for Minecraft's Level, not the game: see README.
package net.minecraft.world.level;

public class Level {

    private final boolean clientSide;

    public Level(boolean clientSide) { this.clientSide = clientSide; }

    /** True on the client side, false on the server. */
    public boolean m_5776_() { return clientSide; }
}
