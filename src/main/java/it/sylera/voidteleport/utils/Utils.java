package it.sylera.voidteleport.utils;

import it.sylera.voidteleport.VoidTeleport;
import it.sylera.voidteleport.utils.actionbar.ActionBar;
import it.sylera.voidteleport.utils.actionbar.ActionBar_Spigot;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Messages from the config file, sounds, commands and locations. Message keys are paths in
 * config.yml, and '&' colour codes in the texts are translated.
 */
public class Utils {

    private static final ActionBar actionBar = new ActionBar_Spigot();

    /**
     * placeholders holds pairs: each name, such as "%world", is replaced in the text by the value
     * after it. null means none.
     */
    public static void sendMessage(CommandSender sender, String key, List<String> placeholders) {
        String message = getMessage(key);
        if (placeholders != null) {
            // i + 1 < size stops before a name with no value after it, so an odd-length list
            // ignores its last entry.
            for (int i = 0; i + 1 < placeholders.size(); i += 2) {
                // Pairs apply in order, so a value holding a later name is replaced too: ["%a",
                // "%b", "%b", "x"] turns "%a" into "x".
                message = message.replace(placeholders.get(i), placeholders.get(i + 1));
            }
        }
        sender.sendMessage(message);
    }

    public static String getMessage(String key) {
        // The key must exist in config.yml.
        return ChatColor.translateAlternateColorCodes('&', VoidTeleport.instance.getConfiguration().getString(key));
    }

    public static List<String> getListMessage(String key) {
        return VoidTeleport.instance.getConfiguration().getStringList(key).stream()
                .map(line -> ChatColor.translateAlternateColorCodes('&', line)).collect(Collectors.toList());
    }

    /**
     * The chat and the action-bar message are each sent only while their message system is enabled.
     */
    public static void sendTeleportMessage(Player player, String chatKey, String actionBarKey) {
        if (VoidTeleport.instance.getConfiguration().getBoolean("message-system.chat.enabled")) {
            player.sendMessage(getMessage(chatKey));
        }
        if (VoidTeleport.instance.getConfiguration().getBoolean("message-system.actionbar.enabled")) {
            actionBar.sendMessage(player, getMessage(actionBarKey));
        }
    }

    /**
     * The key's value must name a Sound constant.
     */
    public static void sendSound(Player player, String key) {
        // Sound.valueOf throws IllegalArgumentException for an unknown name, and no sound is
        // played. Volume and pitch are both 1.
        player.playSound(player.getLocation(), Sound.valueOf(VoidTeleport.instance.getConfiguration().getString(key)), 1, 1);
    }

    /**
     * Runs a command stored by setcommand: "[CONSOLE] cmd" as the console, "[PLAYER] cmd" as the
     * player.
     */
    public static void performCommand(Player player, String command) {
        // The prefix includes its space, so "[CONSOLE]say" matches neither prefix. A command with
        // neither prefix is dropped without notice.
        if (command.startsWith("[CONSOLE] ")) {
            // "[CONSOLE] say hi" runs "say hi".
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.substring("[CONSOLE] ".length()));
        } else if (command.startsWith("[PLAYER] ")) {
            player.performCommand(command.substring("[PLAYER] ".length()));
        }
    }

    /**
     * Sends the player to another server through the BungeeCord channel.
     */
    public static void bungeeConnect(Player player, String server) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // BungeeCord reads the sub-channel "Connect" and then the server name, each written as
        // length-prefixed UTF text.
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeUTF("Connect");
            out.writeUTF(server);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        // The BungeeCord outgoing channel must be registered for the plug-in, which the start
        // does.
        player.sendPluginMessage(VoidTeleport.instance, "BungeeCord", bytes.toByteArray());
    }

    /**
     * "world;x;y;z", as stored in the database. A null location gives null.
     */
    public static String serialize(Location location) {
        if (location == null) return null;
        // A block at 3.5, 64, 7.5 gives "world;3.5;64.0;7.5"; doubles always print a decimal.
        return location.getWorld().getName() + ";" + location.getX() + ";" + location.getY() + ";" + location.getZ();
    }

    public static Location deserialize(String text) {
        if (text == null) return null;
        // Needs all four parts. A world that is not loaded gives a Location with a null world.
        String[] parts = text.split(";");
        return new Location(Bukkit.getWorld(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));
    }

    /**
     * A readable location for the list output. mode clears the spawn point, so null gives "not set".
     */
    public static String getForChat(Location location) {
        if (location == null) return "not set";
        // One decimal each: "world (3.5, 64.0, 7.5)".
        return String.format("%s (%.1f, %.1f, %.1f)", location.getWorld().getName(), location.getX(), location.getY(), location.getZ());
    }

    public static boolean worldExists(String worldName) {
        // Only loaded worlds count.
        return Bukkit.getWorld(worldName) != null;
    }

    public static boolean worldGuardIsEnabled() {
        // Checks by name, so no WorldGuard class is touched when it is absent.
        return Bukkit.getPluginManager().isPluginEnabled("WorldGuard");
    }
}
