/*
 * Contract for drawing a helix effect around a player.
 */
package it.sylera.voidteleport.utils.particle;

import org.bukkit.entity.Player;

public interface Particle {
    void runHelix(Player player);
}
