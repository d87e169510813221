// Stand-in for the Bukkit 1.12 API (org.bukkit.event.HandlerList): each event class holds one, as
// Bukkit asks; the stand-in server finds the handlers itself, by the event's class.
package org.bukkit.event;

public class HandlerList {
}
