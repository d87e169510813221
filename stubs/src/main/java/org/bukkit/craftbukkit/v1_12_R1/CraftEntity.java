// Stand-in for a Minecraft 1.12 entity (a pig or a horse that a player rides, and the base of the
// player): what happens to it is printed as "[<name>] ...".
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Pig;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.util.Vector;

public class CraftEntity implements Entity {
    final CraftServer server;
    final String name;
    private final UUID uuid;
    Location location;
    private Vector velocity = new Vector(0, 0, 0);
    CraftEntity vehicle;
    CraftEntity passenger;

    CraftEntity(CraftServer server, String name, UUID uuid, Location location) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
        this.location = location;
    }

    void show(String text) {
        server.print("[" + name + "] " + text);
    }

    static String describe(Location location) {
        return String.format("%s %.2f %.2f %.2f", location.getWorld().getName(), location.getX(), location.getY(), location.getZ());
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public Entity getVehicle() {
        return vehicle;
    }

    @Override
    public boolean eject() {
        if (passenger == null) {
            return false;
        }
        passenger.show("ejected from " + name);
        passenger.vehicle = null;
        passenger = null;
        return true;
    }

    @Override
    public boolean teleport(Location to, TeleportCause cause) {
        // This teleports even with a passenger, where CraftBukkit returns false for an entity that
        // carries one.
        location = to;
        show("teleported to " + describe(to));
        return true;
    }

    @Override
    public Vector getVelocity() {
        return velocity;
    }

    @Override
    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
        show("velocity " + velocity);
    }

    static class CraftPig extends CraftEntity implements Pig {
        CraftPig(CraftServer server, Location location) {
            super(server, "Pig", UUID.randomUUID(), location);
        }
    }

    static class CraftHorse extends CraftEntity implements Horse {
        CraftHorse(CraftServer server, Location location) {
            super(server, "Horse", UUID.randomUUID(), location);
        }
    }
}
