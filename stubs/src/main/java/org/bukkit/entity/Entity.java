// Stand-in for the Bukkit 1.12 API (org.bukkit.entity.Entity): the members that are called.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.util.Vector;

public interface Entity {
    UUID getUniqueId();

    Location getLocation();

    World getWorld();

    Entity getVehicle();

    boolean eject();

    boolean teleport(Location location, TeleportCause cause);

    Vector getVelocity();

    void setVelocity(Vector velocity);
}
