// Stand-in for the Bukkit 1.12 API (org.bukkit.block.Block): the members that are called.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
    Block getRelative(BlockFace face);

    Material getType();
}
