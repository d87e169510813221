// Stand-in for the Bukkit 1.12 API (org.bukkit.command.CommandSender): the members that are called.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String name);

    String getName();
}
