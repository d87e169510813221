// Stand-in for WorldGuard 6 (com.sk89q.worldguard.protection.managers.RegionManager): one world's
// regions, read from "regions: <id>: {min: {x, y, z}, max: {x, y, z}}" in its regions.yml.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public final class RegionManager {
    private final Map<String, ProtectedRegion> regions = new LinkedHashMap<>();

    public RegionManager(File regionsFile) {
        ConfigurationSection section = YamlConfiguration.loadConfiguration(regionsFile).getConfigurationSection("regions");
        if (section != null) {
            for (String id : section.getKeys(false)) {
                regions.put(id, new ProtectedRegion(id, section.getConfigurationSection(id)));
            }
        }
    }

    /**
     * Both getRegion and hasRegion match ids exactly, case included, unlike WorldGuard, whose
     * region ids are case-insensitive.
     */
    public ProtectedRegion getRegion(String id) {
        return regions.get(id);
    }

    public boolean hasRegion(String id) {
        return regions.containsKey(id);
    }

    public ApplicableRegionSet getApplicableRegions(Location location) {
        Set<ProtectedRegion> applicable = regions.values().stream()
                .filter(region -> region.contains(location.getBlockX(), location.getBlockY(), location.getBlockZ()))
                .collect(Collectors.toSet());
        return () -> applicable;
    }
}
