// Stand-in for the Bukkit 1.12 API (org.bukkit.entity.Pig).
package org.bukkit.entity;

public interface Pig extends Entity {
}
