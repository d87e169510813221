// Stand-in for the Bukkit 1.12 API (org.bukkit.GameMode).
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE
}
