package it.sylera.voidteleport.utils;

import org.bstats.bukkit.Metrics;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Starts bStats metrics for the plugin. bStats is shaded into the jar under the plugin's own
 * package.
 */
public class MetricsLite {

    /**
     * The plugin's service id on bstats.org: 0 until the id that bstats.org gives this plugin is
     * set here.
     */
    private static final int SERVICE_ID = 0;

    public MetricsLite(JavaPlugin plugin) {
        // The Metrics object is not kept; creating it is what starts bStats.
        new Metrics(plugin, SERVICE_ID);
    }
}
