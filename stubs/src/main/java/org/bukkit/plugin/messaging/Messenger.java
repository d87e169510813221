// Stand-in for the Bukkit 1.12 API (org.bukkit.plugin.messaging.Messenger): the member that is called.
package org.bukkit.plugin.messaging;

import org.bukkit.plugin.Plugin;

public interface Messenger {
    void registerOutgoingPluginChannel(Plugin plugin, String channel);
}
