// Stand-in for Forge's FMLPaths, not Forge: see README.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    /** The game folder's config/; the game folder is the system property gameDir, run/ by default. */
    public Path get() { return Path.of(System.getProperty("gameDir", "run"), "config"); }
}
