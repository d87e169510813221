/*
 * Contract for sending a message string to a given player.
 */
package it.sylera.voidteleport.utils.actionbar;

import org.bukkit.entity.Player;

public interface ActionBar {
    void sendMessage(Player player, String message);
}
