/*
 * Draws a two-strand helix above the player with the legacy Effect API. Because it uses
 * player.playEffect, only that player sees it. Both strands trace the same rising spiral, and the
 * second is mirrored through the centre.
 */
package it.sylera.voidteleport.utils.particle;

import it.sylera.voidteleport.VoidTeleport;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Particle_1_7_1_8 implements Particle {

    @Override
    public void runHelix(Player player) {
        // The name in "effect.particle" must match an Effect constant, or valueOf throws and
        // nothing is drawn.
        Effect effect = Effect.valueOf(VoidTeleport.instance.getConfiguration().getString("effect.particle"));

        Location loc = player.getLocation();

        double radius = 5;

        // y steps from 5 down to 0 by 0.007, about 715 points. Height 5 - y climbs while radius y
        // / 3 shrinks: at y = 5 the radius is about 1.67 at feet level, and at y = 2.5 it is about
        // 0.83 at 2.5 blocks up.
        for(double y = 5; y >= 0; y -= 0.007) {
            radius = y / 3;
            double x = radius * Math.cos(5 * y);
            double z = radius * Math.sin(5 * y);
            double y1 = 5 - y;
            Location loc2 = new Location(loc.getWorld(), loc.getX() + x, loc.getY() + y1, loc.getZ() + z);
            player.playEffect(loc2, effect, null);
        }

        // Negating x and z puts this strand half a turn from the first at every height.
        for(double y = 5; y >= 0; y -= 0.007) {
            radius = y / 3;
            double x = -( radius * Math.cos(5 * y) );
            double z = -( radius * Math.sin(5 * y) );
            double y1 = 5 - y;
            Location loc2 = new Location(loc.getWorld(), loc.getX() + x, loc.getY() + y1, loc.getZ() + z);
            player.playEffect(loc2, effect, null);
        }
    }
}
