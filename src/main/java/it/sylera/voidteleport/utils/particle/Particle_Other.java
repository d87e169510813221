/*
 * Draws the same two-strand helix with the org.bukkit.Particle API, spawning particles visible
 * only to the player. The config key is shared with the legacy version, so a name valid for Effect
 * may not exist here.
 */
package it.sylera.voidteleport.utils.particle;

import it.sylera.voidteleport.VoidTeleport;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Particle_Other implements Particle {

    @Override
    public void runHelix(Player player) {
        // valueOf throws if "effect.particle" is not a Particle constant, so the helix is skipped.
        org.bukkit.Particle particle = org.bukkit.Particle.valueOf(VoidTeleport.instance.getConfiguration().getString("effect.particle"));

        Location loc = player.getLocation();

        double radius = 5;

        // The angle is 5y radians, so one full turn spans about 1.26 blocks of y. Radius y / 3
        // narrows from about 1.67 at the bottom to 0 at 5 blocks up.
        for(double y = 5; y >= 0; y -= 0.007) {
            radius = y / 3;
            double x = radius * Math.cos(5 * y);
            double z = radius * Math.sin(5 * y);
            double y1 = 5 - y;
            Location loc2 = new Location(loc.getWorld(), loc.getX() + x, loc.getY() + y1, loc.getZ() + z);
            // With count 0, Bukkit reads the offsets as a direction and the last value as speed;
            // all zeros place one still particle exactly at the point.
            player.spawnParticle(particle, loc2,0,0d,0d,0d,0d);
        }

        // The mirrored strand, offset half a turn by negating x and z.
        for(double y = 5; y >= 0; y -= 0.007) {
            radius = y / 3;
            double x = -( radius * Math.cos(5 * y) );
            double z = -( radius * Math.sin(5 * y) );
            double y1 = 5 - y;
            Location loc2 = new Location(loc.getWorld(), loc.getX() + x, loc.getY() + y1, loc.getZ() + z);
            player.spawnParticle(particle, loc2,0,0d,0d,0d,0d);
        }
    }
}
