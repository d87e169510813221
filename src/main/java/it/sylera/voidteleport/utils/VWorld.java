/*
 * Holds one world's void-teleport settings as mutable state. The fields are the world name, spawn
 * point, minimum Y, damage, flags, command, mode, target server and allowed region names. Other
 * code, such as WorldGuardUtils, fetches instances from the plugin's list and changes them in
 * place.
 */
package it.sylera.voidteleport.utils;

import java.util.List;

import org.bukkit.Location;

public class VWorld {

    private String worldName;
    private Location spawnPoint;
    /**
     * Boxed Double, so it can be null; WorldGuardUtils compares it numerically.
     */
    private Double minY;
    private Double damage;
    private boolean enabled;
    private boolean keepInventory;
    private boolean nether;
    private String command;
    private String mode;
    private String server;
    /**
     * Public and read directly by WorldGuardUtils, which adds and removes names on this same list;
     * getRegions returns the list itself, not a copy.
     */
    public List<String> regions;

    /**
     * damage comes last as a primitive double and is boxed into the Double field, so it is never
     * null after construction.
     */
    public VWorld(String worldName, Location spawnPoint, Double minY, boolean enabled, boolean keepInventory, boolean nether, String command, String mode, String server, List<String> regions, double damage) {
        this.worldName = worldName;
        this.spawnPoint = spawnPoint;
        this.minY = minY;
        this.enabled = enabled;
        this.keepInventory = keepInventory;
        this.server = server;
        this.nether = nether;
        // A null or empty command leaves the field null, so readers only need a null test.
        // setCommand does not filter this way and stores "" as given.
        if(command != null && !command.isEmpty()) this.command = command;
        this.mode = mode;
        this.regions = regions;
        this.damage = damage;
    }

    public boolean getKeepInventory() {
        return keepInventory;
    }
    public boolean getNether() {return nether;}
    public void setNether(boolean bool) {nether = bool;}
    public String getWorldName() {
        return worldName;
    }
    public Location getSpawnPoint() {
        return spawnPoint;
    }
    public Double getMinY() {
        return minY;
    }
    public Double getDamage() {return damage;}
    public boolean isEnabled() {
        return enabled;
    }
    public String getCommand() {
        return command;
    }
    public String getMode() {
        return mode;
    }
    public String getServer() { return server;}
    public List<String> getRegions() {
        return regions;
    }
    public void setWorldName(String worldName) {
        this.worldName = worldName;
    }
    public void setSpawnPoint(Location spawnPoint) {
        this.spawnPoint = spawnPoint;
    }
    public void setMinY(Double minY) {this.minY = minY;}
    public void setDamage(Double damage) { this.damage = damage;}
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public void setKeepInventory(boolean keepInventory) {
        this.keepInventory = keepInventory;
    }
    public void setCommand(String command) {
        this.command = command;
    }
    public void setMode(String mode) {
        this.mode = mode;
    }
    public void setServer(String server) {this.server = server;}
    public void setRegions(List<String> regions) {
        this.regions = regions;
    }
}
