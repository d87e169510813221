// Stand-in for WorldGuard 6 (com.sk89q.worldguard.bukkit.RegionContainer): the region managers of
// all worlds.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.protection.managers.RegionManager;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;

public class RegionContainer {

    public List<RegionManager> getLoaded() {
        return Bukkit.getWorlds().stream().map(WorldGuardPlugin.inst()::getRegionManager).collect(Collectors.toList());
    }
}
