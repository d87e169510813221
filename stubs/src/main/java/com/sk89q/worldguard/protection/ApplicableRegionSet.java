// Stand-in for WorldGuard 6 (com.sk89q.worldguard.protection.ApplicableRegionSet): the regions that
// contain a point.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Set;

public interface ApplicableRegionSet {
    Set<ProtectedRegion> getRegions();
}
