// Stand-in for the Bukkit 1.12 API (org.bukkit.entity.Horse).
package org.bukkit.entity;

public interface Horse extends Entity {
}
