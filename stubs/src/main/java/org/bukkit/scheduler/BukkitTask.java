// Stand-in for the Bukkit 1.12 API (org.bukkit.scheduler.BukkitTask): a scheduled task.
package org.bukkit.scheduler;

/**
 * Unlike Bukkit's, declares no methods, not even cancel.
 */
public interface BukkitTask {
}
