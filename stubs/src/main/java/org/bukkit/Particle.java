// Stand-in for the Bukkit 1.12 API (org.bukkit.Particle): the particle that the code and the shipped
// config.yml name.
package org.bukkit;

public enum Particle {
    FLAME
}
