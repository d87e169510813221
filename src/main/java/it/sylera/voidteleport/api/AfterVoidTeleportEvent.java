package it.sylera.voidteleport.api;

import it.sylera.voidteleport.utils.VWorld;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * Fired after a player was handled for reaching the void or the nether roof. Teleports scheduled
 * for the next tick have not happened yet.
 */
public class AfterVoidTeleportEvent extends PlayerEvent {

    /**
     * Bukkit finds an event's handlers through the static getHandlerList, so this one list is
     * shared by every instance.
     */
    private static final HandlerList handlers = new HandlerList();
    private final VWorld vWorld;

    public AfterVoidTeleportEvent(Player player, VWorld vWorld) {
        super(player);
        this.vWorld = vWorld;
    }

    public VWorld getVWorld() {
        return vWorld;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
