package it.sylera.voidteleport.utils.actionbar;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

/**
 * Sends the action bar through the Spigot chat API.
 */
public class ActionBar_Spigot implements ActionBar {

    @Override
    public void sendMessage(Player player, String message) {
        // fromLegacyText turns the colour codes already translated by getMessage into components.
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(message));
    }
}
