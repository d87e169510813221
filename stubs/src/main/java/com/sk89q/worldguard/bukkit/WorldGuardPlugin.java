// Stand-in for WorldGuard 6 (com.sk89q.worldguard.bukkit.WorldGuardPlugin): the stand-in server
// enables it when plugins/WorldGuard/ exists. Each world's cuboid regions are read from
// plugins/WorldGuard/worlds/<world>/regions.yml.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.protection.managers.RegionManager;

import java.io.File;

import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
    private static WorldGuardPlugin inst;

    public WorldGuardPlugin() {
        inst = this;
    }

    public static WorldGuardPlugin inst() {
        return inst;
    }

    /**
     * Reads the world's regions file on each call, so that edits to it count at once.
     */
    public RegionManager getRegionManager(World world) {
        return new RegionManager(new File(getDataFolder(), "worlds/" + world.getName() + "/regions.yml"));
    }

    /**
     * A new container on each call, where WorldGuard keeps one.
     */
    public RegionContainer getRegionContainer() {
        return new RegionContainer();
    }
}
