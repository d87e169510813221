package org.bukkit.craftbukkit.v1_13_R1;

import java.io.File;

/**
 * A 1.13 server for the version choice: the plug-in reads the version from this package's name.
 */
public class CraftServer extends org.bukkit.craftbukkit.v1_12_R1.CraftServer {
    /**
     * Only the package name differs from the 1.12 server; everything else is inherited.
     */
    public CraftServer(File folder) {
        super(folder);
    }
}
