// Stand-in for the Bukkit/Spigot 1.12 API (org.bukkit.entity.Player): the members that are called.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public interface Player extends Entity, CommandSender {
    void setHealth(double health);

    void damage(double amount);

    PlayerInventory getInventory();

    GameMode getGameMode();

    void setGameMode(GameMode mode);

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ);

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);

    <T> void playEffect(Location location, Effect effect, T data);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void sendPluginMessage(Plugin source, String channel, byte[] message);

    boolean performCommand(String command);

    Spigot spigot();

    class Spigot {
        /**
         * Throws for every call, where Spigot delivers the components to the player at that chat
         * position.
         */
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
