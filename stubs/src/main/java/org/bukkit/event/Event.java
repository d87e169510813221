// Stand-in for the Bukkit 1.12 API (org.bukkit.event.Event).
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();
}
