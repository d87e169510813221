// Stand-in for the Bukkit 1.12 API (org.bukkit.block.BlockFace): the face that is called.
package org.bukkit.block;

public enum BlockFace {
    DOWN(-1);

    private final int modY;

    BlockFace(int modY) {
        this.modY = modY;
    }

    public int getModY() {
        return modY;
    }
}
