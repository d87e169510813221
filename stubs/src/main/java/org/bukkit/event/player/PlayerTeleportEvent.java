// Stand-in for the Bukkit 1.12 API (org.bukkit.event.player.PlayerTeleportEvent).
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerTeleportEvent extends PlayerMoveEvent {
    private static final HandlerList handlers = new HandlerList();
    private final TeleportCause cause;

    public PlayerTeleportEvent(Player player, Location to, TeleportCause cause) {
        super(player, to);
        this.cause = cause;
    }

    public TeleportCause getCause() {
        return cause;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    /**
     * Bukkit defines many more causes; other names make valueOf in the server's tp line throw.
     */
    public enum TeleportCause {
        ENDER_PEARL, PLUGIN
    }
}
