// Stand-in for the Bukkit 1.12 API (org.bukkit.plugin.PluginManager): the members that are called.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);

    void callEvent(Event event);

    void disablePlugin(Plugin plugin);

    boolean isPluginEnabled(String name);
}
