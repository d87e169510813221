// Stand-in for the Bukkit 1.12 API (org.bukkit.Material): the two materials of the flat worlds.
package org.bukkit;

public enum Material {
    AIR, STONE;

    public boolean isSolid() {
        return this == STONE;
    }
}
