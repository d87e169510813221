// Stand-in for the Bukkit 1.12 API (org.bukkit.Effect): the effect that the shipped config.yml names.
package org.bukkit;

public enum Effect {
    FLAME
}
