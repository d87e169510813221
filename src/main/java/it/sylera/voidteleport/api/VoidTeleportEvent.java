package it.sylera.voidteleport.api;

import it.sylera.voidteleport.utils.VWorld;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * Fired when a player reaches the void or the nether roof of a configured world, before anything
 * is done to them. Cancelling it skips the teleport, the command, the inventory clear and the
 * damage.
 */
public class VoidTeleportEvent extends PlayerEvent implements Cancellable {

    /**
     * Shared by every instance: Bukkit reaches it through the static getHandlerList.
     */
    private static final HandlerList handlers = new HandlerList();
    private final VWorld vWorld;
    /**
     * Starts false. Any listener may change it, and the value left after all listeners have run
     * decides.
     */
    private boolean cancelled;

    public VoidTeleportEvent(Player player, VWorld vWorld) {
        super(player);
        this.vWorld = vWorld;
    }

    public VWorld getVWorld() {
        return vWorld;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
