// Stand-in for the Bukkit 1.12 API (org.bukkit.World): the members that are called.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
    String getName();

    Environment getEnvironment();

    Block getBlockAt(Location location);

    enum Environment {
        NORMAL, NETHER, THE_END
    }
}
