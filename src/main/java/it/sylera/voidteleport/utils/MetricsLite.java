package it.sylera.voidteleport.utils;

import org.bstats.bukkit.Metrics;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Starts bStats metrics for the plugin. bStats is shaded into the jar under the plugin's own
 * package.
 */
public class MetricsLite {

    /**
     * The plugin's service id on bstats.org. The first commit does not hold it: set the id that
     * bstats.org gives this plugin.
     */
    private static final int SERVICE_ID = 0;

    public MetricsLite(JavaPlugin plugin) {
        new Metrics(plugin, SERVICE_ID);
    }
}
