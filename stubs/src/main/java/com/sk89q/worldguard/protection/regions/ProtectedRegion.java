// Stand-in for WorldGuard 6 (com.sk89q.worldguard.protection.regions.ProtectedRegion): a cuboid
// region between two corners, both inside it.
package com.sk89q.worldguard.protection.regions;

import org.bukkit.configuration.ConfigurationSection;

public class ProtectedRegion {
    private final String id;
    private final ConfigurationSection corners;

    public ProtectedRegion(String id, ConfigurationSection corners) {
        this.id = id;
        this.corners = corners;
    }

    public String getId() {
        return id;
    }

    public boolean contains(int x, int y, int z) {
        return between("x", x) && between("y", y) && between("z", z);
    }

    private boolean between(String axis, int value) {
        // When min is above max on an axis, nothing is contained here, whereas WorldGuard's cuboid
        // regions sort the two corners.
        return corners.getDouble("min." + axis) <= value && value <= corners.getDouble("max." + axis);
    }
}
