// Stand-in for a Minecraft 1.12 player: everything the player sees or undergoes is printed as one
// line, "[<name>] ...", colour codes stripped.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public class CraftPlayer extends CraftEntity implements Player {
    private final boolean op;
    private double health = 20;
    private GameMode gameMode = GameMode.SURVIVAL;

    /**
     * UUIDs as an offline-mode server makes them, so a player who joins again has the same one.
     */
    CraftPlayer(CraftServer server, String name, boolean op, Location location) {
        super(server, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), location);
        this.op = op;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        show(message);
    }

    /**
     * Ops have every node; others have the nodes whose plugin.yml default is true.
     */
    @Override
    public boolean hasPermission(String name) {
        // Bukkit instead denies ops a node whose default is false or not op.
        return op || server.permissionDefault(name);
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    /**
     * As on a server, the teleport fires PlayerTeleportEvent and does not happen when it is cancelled.
     */
    @Override
    public boolean teleport(Location to, TeleportCause cause) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, to, cause);
        server.callEvent(event);
        // This keeps the given destination and any vehicle, where CraftBukkit uses event.getTo()
        // and dismounts first.
        return !event.isCancelled() && super.teleport(to, cause);
    }

    @Override
    public void setHealth(double health) {
        // There is no range check, where Bukkit throws outside 0 to max health.
        this.health = health;
        show("health " + health);
    }

    @Override
    public void damage(double amount) {
        health = Math.max(0, health - amount);
        show("damage " + amount + ", health " + health);
    }

    @Override
    public PlayerInventory getInventory() {
        return () -> show("inventory cleared");
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, 0);
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        show("particle " + particle + " at " + describe(location));
    }

    @Override
    public <T> void playEffect(Location location, Effect effect, T data) {
        show("effect " + effect + " at " + describe(location));
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("sound " + sound);
    }

    /**
     * As on a server, the channel must be registered first. The message is printed as the strings
     * that it holds, which is how BungeeCord messages are written.
     */
    @Override
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        if (!server.channels.contains(channel)) {
            throw new IllegalArgumentException("Attempted to send a plugin message through the unregistered channel `" + channel + "'.");
        }
        StringBuilder text = new StringBuilder("plugin message on " + channel + ":");
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(message))) {
            while (in.available() > 0) {
                text.append(' ').append(in.readUTF());
            }
        } catch (IOException e) {
            text.append(" (not strings)");
        }
        show(text.toString());
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(ChatMessageType position, BaseComponent... components) {
                show(position.name().toLowerCase().replace('_', ' ') + ": " + BaseComponent.toPlainText(components));
            }
        };
    }
}
