// Stand-in for the Bukkit 1.12 API (org.bukkit.util.Vector): the members that are called.
package org.bukkit.util;

public class Vector {
    /**
     * Final here, while Bukkit's Vector changes through setters.
     */
    private final double x;
    private final double y;
    private final double z;

    public Vector(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getY() {
        return y;
    }

    @Override
    public String toString() {
        return x + "," + y + "," + z;
    }
}
