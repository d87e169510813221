// Stand-in for the Bukkit 1.12 API (org.bukkit.plugin.Plugin): the members that are called.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {
    String getName();

    PluginDescriptionFile getDescription();

    Logger getLogger();

    boolean isEnabled();

    void onEnable();
}
