/*
 * Ties world settings to WorldGuard regions. addRegion and removeRegion edit a VWorld's region
 * list, update the plugin's world list and save the list to the "database" config. getRegionName
 * and mustBeTeleported query WorldGuard at a location. The edit methods report through status
 * strings, and the first check that fails decides which string is returned.
 */
package it.sylera.voidteleport.utils;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import it.sylera.voidteleport.VoidTeleport;

import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class WorldGuardUtils {

    /**
     * Obtained once in the constructor from WorldGuardPlugin.inst().
     */
    public WorldGuardPlugin worldGuardPlugin;

    public WorldGuardUtils() {
        worldGuardPlugin = WorldGuardPlugin.inst();
    }

    /**
     * Checks run in this order: world loaded, enabled VWorld with a case-insensitive name match,
     * region not already listed, region known to WorldGuard in that world. Adding "arena" twice
     * returns "regionAlreadyAdded" on the second call, before any WorldGuard lookup.
     */
    public String addRegion(String worldName, String regionName) {
        if(Bukkit.getWorld(worldName) == null) {
            return "noWorld";
        }
        if(VoidTeleport.instance.getVWorlds().stream().filter(vW -> vW.isEnabled()).noneMatch(vW -> vW.getWorldName().equalsIgnoreCase(worldName))) {
            return "notEnabled";
        }
        // The check above ensures a match exists for the name.
        VWorld vWorld = VoidTeleport.instance.getVWorlds().stream().filter(vW -> vW.getWorldName().equalsIgnoreCase(worldName)).findFirst().orElse(null);
        // This is the VWorld's own list, so add below changes the VWorld immediately.
        List<String> regionNames = vWorld.regions;
        if(regionNames.contains(regionName)) {
            return "regionAlreadyAdded";
        }
        if(!exists(regionName, worldName)) {
            return "noRegion";
        }
        regionNames.add(regionName);
        VoidTeleport.instance.getVWorlds().remove(vWorld);
        vWorld.regions = regionNames;
        // A world with regions keeps minY at 3 or above, in memory and in the file.
        if(vWorld.getMinY() < 3) {
            vWorld.setMinY(3.0);
            VoidTeleport.instance.getdatabase().set("worlds." + vWorld.getWorldName() + ".offset", 3.0);
        }
        VoidTeleport.instance.getVWorlds().add(vWorld);
        // The key uses the stored name's case, not worldName as the caller typed it.
        VoidTeleport.instance.getdatabase().set("worlds." + vWorld.getWorldName() + ".regions", regionNames);
        // Both the offset and the regions keys are written in this single save.
        VoidTeleport.instance.saveConfiguration("database");
        return "regionAdded";
    }

    /**
     * There is no WorldGuard lookup here, so a name can be removed even after its region was
     * deleted in WorldGuard.
     */
    public String removeRegion(String worldName, String regionName) {
        if(Bukkit.getWorld(worldName) == null) {
            return "noWorld";
        }
        if(VoidTeleport.instance.getVWorlds().stream().filter(vW -> vW.isEnabled()).noneMatch(vW -> vW.getWorldName().equalsIgnoreCase(worldName))) {
            return "notEnabled";
        }
        VWorld vWorld = VoidTeleport.instance.getVWorlds().stream().filter(vW -> vW.getWorldName().equalsIgnoreCase(worldName)).findFirst().orElse(null);
        List<String> regionNames = vWorld.regions;
        if(!regionNames.contains(regionName)) {
            return "noRegion";
        }
        regionNames.remove(regionName);
        VoidTeleport.instance.getVWorlds().remove(vWorld);
        vWorld.regions = regionNames;
        VoidTeleport.instance.getVWorlds().add(vWorld);
        VoidTeleport.instance.getdatabase().set("worlds." + vWorld.getWorldName() + ".regions", regionNames);
        // Setting a Bukkit config path to null deletes the key, so an empty list leaves no
        // "regions" entry rather than an empty one.
        if(regionNames.isEmpty()) {
            VoidTeleport.instance.getdatabase().set("worlds." + vWorld.getWorldName() + ".regions", null);
        }
        VoidTeleport.instance.saveConfiguration("database");
        return "regionRemoved";
    }

    /**
     * Returns the id of the first applicable region whose bounds contain the block coordinates, or
     * null if none does. With overlapping regions, the set's iteration order decides which one is
     * returned.
     */
    public String getRegionName(Location location) {
        ApplicableRegionSet regionSet = worldGuardPlugin.getRegionManager(location.getWorld()).getApplicableRegions(location);
        Set<ProtectedRegion> protectedRegions = regionSet.getRegions();
        for(ProtectedRegion region : protectedRegions) {
            if(region.contains(location.getBlockX(),location.getBlockY(),location.getBlockZ())) {
                return region.getId();
            }
        }
        return null;
    }

    /**
     * An empty list means the whole world counts. Otherwise the location must be in at least one
     * listed region. With regions ["arena"], a point inside "arena" returns true and a point
     * outside it returns false.
     */
    public boolean mustBeTeleported(Location location) {
        // Assumes a VWorld exists for this world's name.
        VWorld vWorld = VoidTeleport.instance.getVWorlds().stream().filter(vW -> vW.getWorldName().equalsIgnoreCase(location.getWorld().getName())).findFirst().orElse(null);
        if(vWorld.regions.isEmpty()) return true;
        ApplicableRegionSet regions = worldGuardPlugin.getRegionManager(location.getWorld()).getApplicableRegions(location);
        return regions.getRegions().stream().anyMatch(rg -> vWorld.regions.contains(rg.getId()));
    }

    /**
     * Looks only in the named world's region manager.
     */
    public boolean exists(String regionName, String worldName) {
        ProtectedRegion region = worldGuardPlugin.getRegionManager(Bukkit.getWorld(worldName)).getRegion(regionName);
        if(region == null) return false;
        return true;
    }

    /**
     * Searches every loaded region manager, so a match in any world returns true.
     */
    public boolean exists(String regionName) {
        return worldGuardPlugin.getRegionContainer().getLoaded().stream().anyMatch(rg -> rg.hasRegion(regionName));
    }

}
