/*
 * Draws particle effects around a player, seen only by that player. runHelix reads a particle name
 * from the plugin configuration and traces two mirrored spirals that rise five blocks and narrow
 * towards the top. runCircleExplosion spawns a ring of flames at the player's position that move
 * outward.
 */
package it.sylera.voidteleport.utils;

import it.sylera.voidteleport.VoidTeleport;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.toRadians;

public class Particles {

    public static void runHelix(Player player) {
        // Enum valueOf throws IllegalArgumentException when the configured name is not a Particle
        // constant, and nothing here catches it.
        Particle particle = Particle.valueOf(VoidTeleport.instance.getConfiguration().getString("effect.particle"));


        Location loc = player.getLocation();
        double radius = 5;

        // Rising spiral whose radius narrows with height
        for (double y = radius; y >= 0; y -= 0.007) {
            // The loop runs about 715 steps from y=5 down to 0; at y=5 the point sits at the feet
            // (y2=0) with radius 5/3≈1.67, and at y=0 it is 5 blocks up at radius 0.
            radius = y / 3;
            double x = radius * cos(y * 5);
            double z = radius * sin(y * 5);
            double y2 = 5 - y;

            Location loc2 = new Location(loc.getWorld(), loc.getX() + x, loc.getY() + y2, loc.getZ() + z);

            // With a count of 0, the offsets act as a direction; they are all zero, so each
            // particle stays in place.
            player.spawnParticle(particle, loc2, 0, 0, 0, 0, 0);
        }

        // Same spiral mirrored on the opposite side
        for (double y = 5; y >= 0; y -= 0.007) {
            radius = y / 3;
            // Negating x and z puts each point half a turn around the vertical axis from the first
            // spiral.
            double x = -(radius * cos(y * 5));
            double z = -(radius * sin(y * 5));
            double y2 = 5 - y;

            Location loc2 = new Location(loc.getWorld(), loc.getX() + x, loc.getY() + y2, loc.getZ() + z);

            player.spawnParticle(particle, loc2, 0, 0, 0, 0, 0);
        }


    }

    public static void runCircleExplosion(Player player) {
        Particle particle;
        try {
            particle = Particle.FLAME;
        } catch (IllegalArgumentException e) {
            return;
        }

        Location loc = player.getLocation();

        double rad = 0.25;
        double speed = 0.25;
        // Both 0 and 360 pass the test, so 73 flames spawn and the first and last share a spot.
        for (double theta = 0.0d; theta <= 360d; theta = theta + 5) {
            double angle = toRadians(theta);
            double particleX = loc.getX() + rad * sin(angle);
            double particleZ = loc.getZ() + rad * cos(angle);
            Location loc2 = new Location(loc.getWorld(), particleX, loc.getY(), particleZ);
            // With a count of 0, the offsets give each flame a horizontal push away from the
            // centre.
            player.spawnParticle(particle, loc2, 0, Math.sin(angle) * speed, 0, Math.cos(angle) * speed);

        }

    }
}
