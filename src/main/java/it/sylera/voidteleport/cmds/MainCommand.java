/*
 * Handles the plugin's main command and its tab completion. onCommand picks a subcommand from the
 * first argument, checks how many arguments were given, and uses the sender's own world when the
 * world is left out. It then calls one private handler per subcommand. Each handler checks a
 * voidteleport permission node, and voidteleport.admin passes all of them. The handlers that
 * change settings find the world's entry in the shared list from
 * VoidTeleport.instance.getVWorlds(), write the new value under worlds.<name> in the database
 * configuration, save it, and update the in-memory entry so the change applies without a reload.
 * onTabComplete reads the same shared state to suggest subcommands, world names, modes and
 * regions.
 */
package it.sylera.voidteleport.cmds;

import it.sylera.voidteleport.VoidTeleport;
import it.sylera.voidteleport.utils.Utils;
import it.sylera.voidteleport.utils.VWorld;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Serves both command execution and tab completion. Apart from the static version string it holds
 * no state and reads everything through VoidTeleport.instance.
 */
public class MainCommand implements CommandExecutor, TabCompleter {

    /**
     * Static, so every instance shares it. Each constructor call overwrites it with the plugin
     * version, which help() puts in place of %version.
     */
    static String currentVersion;

    public MainCommand() {
        // VoidTeleport.instance must already be set when this runs, otherwise the call throws.
        currentVersion = VoidTeleport.instance.getDescription().getVersion();
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        // Collects the suggestions; an empty list means nothing is offered. Only the region-remove
        // branch returns null instead.
        List<String> tab = new ArrayList<>();
        // The argument count tells which word is being completed: 1 while the subcommand is typed,
        // 2 for its first parameter, and so on. The last element is the partial word, which is
        // empty right after a space.
        switch (args.length) {
            case 1:
                // An empty first word offers every subcommand, in the order they are added here.
                if (args[0].isEmpty()) {
                    tab.add("list");
                    tab.add("toggle");
                    tab.add("mode");
                    tab.add("setspawn");
                    tab.add("damage");
                    tab.add("setcommand");
                    tab.add("keepinventory");
                    tab.add("reload");
                    tab.add("help");
                    tab.add("offset");
                    tab.add("server");
                    tab.add("region");
                    tab.add("nether");
                }
                else if (args[0].toLowerCase().startsWith("l")) {
                    tab.add("list");
                }
                else if (args[0].toLowerCase().startsWith("t")) {
                    tab.add("toggle");
                }
                else if (args[0].toLowerCase().startsWith("h")) {
                    tab.add("help");
                }
                else if (args[0].toLowerCase().startsWith("m")) {
                    tab.add("mode");
                }
                else if (args[0].toLowerCase().startsWith("d")) {
                    tab.add("damage");
                }
                else if (args[0].toLowerCase().startsWith("setc")) {
                    tab.add("setcommand");
                }
                else if (args[0].toLowerCase().startsWith("sets")) {
                    tab.add("setspawn");
                }
                else if (args[0].toLowerCase().startsWith("ser")) {
                    tab.add("server");
                }
                else if (args[0].toLowerCase().startsWith("s")) {
                    tab.add("setspawn");
                    tab.add("setcommand");
                    tab.add("server");
                }
                else if (args[0].toLowerCase().startsWith("k")) {
                    tab.add("keepinventory");
                }
                else if (args[0].toLowerCase().startsWith("n")) {
                    tab.add("nether");
                }
                else if (args[0].toLowerCase().startsWith("reg")) {
                    tab.add("region");
                }
                else if (args[0].toLowerCase().startsWith("rel")) {
                    tab.add("reload");
                }
                else if (args[0].toLowerCase().startsWith("r")) {
                    tab.add("reload");
                    tab.add("region");
                }
                else if (args[0].toLowerCase().startsWith("o")) {
                    tab.add("offset");
                }
                // A first word starting with an unlisted letter, such as "x", leaves the list
                // empty.
                break;
            // The subcommand is matched ignoring case, but world names are filtered with a
            // case-sensitive startsWith. For a world named world, "wor" suggests it and "Wor"
            // suggests nothing.
            case 2:
                // toggle offers every loaded world, because toggle() can create an entry for a
                // world that has none yet.
                if (args[0].equalsIgnoreCase("toggle")) {
                    if (args[1].isEmpty()) {
                        for (World world : Bukkit.getWorlds()) {
                            tab.add(world.getName());
                        }
                    } else {
                        for (World world : Bukkit.getWorlds()) {
                            if (world.getName().startsWith(args[1])) {
                                tab.add(world.getName());
                            }
                        }
                    }
                } else if (args[0].equalsIgnoreCase("mode") || args[0].equalsIgnoreCase("setspawn") || args[0].equalsIgnoreCase("damage")
                        || args[0].equalsIgnoreCase("server") || args[0].equalsIgnoreCase("offset") || args[0].equalsIgnoreCase("setcommand") || args[0].equalsIgnoreCase("keepinventory")) {
                    // These subcommands work only on worlds that already have an entry, so they
                    // suggest configured world names from getVWorlds(), disabled ones included,
                    // not every loaded world.
                    if (args[1].isEmpty()) {
                        for (VWorld vWorld : VoidTeleport.instance.getVWorlds()) {
                            tab.add(vWorld.getWorldName());
                        }
                    } else {
                        for (VWorld vWorld : VoidTeleport.instance.getVWorlds()) {
                            if (vWorld.getWorldName().startsWith(args[1])) {
                                tab.add(vWorld.getWorldName());
                            }
                        }
                    }
                } else if (args[0].equalsIgnoreCase("nether")) {
                    // Only worlds whose environment name is NETHER are offered, which matches the
                    // check nether() makes before it accepts a world.
                    if (args[1].isEmpty()) {
                        Bukkit.getWorlds().stream().filter(world -> world.getEnvironment().toString().equalsIgnoreCase("NETHER")).forEach(world -> {
                            tab.add(world.getName());
                        });
                    } else {
                        Bukkit.getWorlds().stream().filter(world -> world.getEnvironment().toString().equalsIgnoreCase("NETHER") && world.getName().startsWith(args[1])).forEach(world -> {
                            tab.add(world.getName());
                        });
                    }
                } else if (args[0].equalsIgnoreCase("region")) {
                    // The second word of region is the action; its suggestions match the two types
                    // onCommand dispatches.
                    if (args[1].isEmpty()) {
                        tab.add("add");
                        tab.add("remove");
                    } else {
                        if (args[1].toLowerCase().startsWith("a")) {
                            tab.add("add");
                        }
                        else if (args[1].toLowerCase().startsWith("r")) {
                            tab.add("remove");
                        }
                    }
                }
                break;
            case 3:
                // The six names offered are the ones mode() accepts. Each starts with a different
                // letter, so one branch per letter is enough.
                if (args[0].equalsIgnoreCase("mode")) {
                    if (args[2].isEmpty()) {
                        tab.add("spawn");
                        tab.add("lastpoint");
                        tab.add("endlessfall");
                        tab.add("instantdeath");
                        tab.add("bungeecord");
                        tab.add("jump");
                    } else {
                        if (args[2].toLowerCase().startsWith("s")) {
                            tab.add("spawn");
                        }
                        else if (args[2].toLowerCase().startsWith("l")) {
                            tab.add("lastpoint");
                        }
                        else if (args[2].toLowerCase().startsWith("e")) {
                            tab.add("endlessfall");
                        }
                        else if (args[2].toLowerCase().startsWith("i")) {
                            tab.add("instantdeath");
                        }
                        else if (args[2].toLowerCase().startsWith("b")) {
                            tab.add("bungeecord");
                        }
                        else if (args[2].toLowerCase().startsWith("j")) {
                            tab.add("jump");
                        }
                    }
                }
                else if (args[0].equalsIgnoreCase("offset") || args[0].equalsIgnoreCase("damage")) {
                    // Offset and damage take free numbers. 0 is offered only as a hint on an empty
                    // word, and a partly typed number gets no suggestion.
                    if (args[2].isEmpty()) {
                        tab.add("0");
                    }
                }
                else if (args[0].equalsIgnoreCase("setcommand")) {
                    if (args[2].isEmpty()) {
                        tab.add("console");
                        tab.add("player");
                    } else {
                        if (args[2].toLowerCase().startsWith("c")) {
                            tab.add("console");
                        }
                        else if (args[2].toLowerCase().startsWith("p")) {
                            tab.add("player");
                        }
                    }
                }
                else if (args[0].equalsIgnoreCase("keepinventory") || args[0].equalsIgnoreCase("nether")) {
                    // Both take a boolean that onCommand parses with Boolean.parseBoolean, so only
                    // "true", in any case, turns the setting on.
                    if (args[2].isEmpty()) {
                        tab.add("true");
                        tab.add("false");
                    } else {
                        if (args[2].toLowerCase().startsWith("t")) {
                            tab.add("true");
                        } else if (args[2].toLowerCase().startsWith("f")) {
                            tab.add("false");
                        }
                    }
                }
                else if (args[0].equalsIgnoreCase("region") && args[1].equalsIgnoreCase("remove")) {
                    // Region names are suggested from the configured world the sender is standing
                    // in. When the sender is no player or that world has no entry, null is returned
                    // instead of an empty list, which leaves the choice of suggestions to Bukkit.
                    if (!(sender instanceof Player)) return null;
                    final VWorld vWorld = VoidTeleport.instance.getVWorlds().stream().filter(vW -> vW.getWorldName().equalsIgnoreCase((((Player) sender).getLocation().getWorld().getName()))).findFirst().orElse(null);
                    if (vWorld == null) return null;
                    if (args[2].isEmpty()) {
                        // Region names come straight from the entry's regions field, and the
                        // filter below matches them case-sensitively.
                        tab.addAll(vWorld.regions);
                    } else {
                        for (String regionName : vWorld.regions) if (regionName.startsWith(args[2])) tab.add(regionName);
                    }
                }
                break;
            case 4:
                // The fourth word of setcommand starts the command text. Only none is offered,
                // because it is the one word setCommand() treats specially: it clears the command.
                if (args[0].equalsIgnoreCase("setcommand")) {
                    if (args[3].isEmpty()) {
                        tab.add("none");
                    } else {
                        if (args[3].toLowerCase().startsWith("n")) {
                            tab.add("none");
                        }
                    }
                }
                else if (args[0].equalsIgnoreCase("region")) {
                    // For region the fourth word is the world, taken from configured entries,
                    // disabled ones included.
                    if (args[3].isEmpty()) {
                        for (VWorld vWorld : VoidTeleport.instance.getVWorlds()) {
                            tab.add(vWorld.getWorldName());
                        }
                    } else {
                        for (VWorld vWorld : VoidTeleport.instance.getVWorlds()) {
                            if (vWorld.getWorldName().startsWith(args[3])) {
                                tab.add(vWorld.getWorldName());
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Any count above four reaches the default case and gets an empty list.
        return tab;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Set only by the toggle branch; the other subcommands pass world names straight to their
        // handlers.
        String worldName;
        // A null or empty argument array skips the switch and reaches help() at the end.
        if (args != null) {
            if (args.length >= 1) {
                // Matching on the upper-cased first word makes subcommands case-insensitive. An
                // unknown word shows help.
                switch (args[0].toUpperCase()) {
                    case "LIST":
                        list(sender);
                        break;
                    case "TOGGLE":
                        // The first condition always holds, since the outer check already requires
                        // one argument. In effect this accepts one or two arguments.
                        if (args.length >= 1 && args.length <= 2) {
                            if (args.length == 1) {
                                // With no world argument the sender's current world is used. The
                                // console has none, so it gets the usage text.
                                if (sender instanceof Player) {
                                    worldName = ((Player) sender).getWorld().getName();
                                } else {
                                    Utils.sendMessage(sender, "usage.toggle", null);
                                    return true;
                                }
                            } else {
                                worldName = args[1];
                            }
                            toggle(sender, worldName);
                        } else {
                            Utils.sendMessage(sender, "usage.toggle", null);
                            return true;
                        }
                        break;
                    case "OFFSET":
                        // Exactly three words: subcommand, world and value. The value is parsed
                        // later, in offset().
                        if (args.length == 3) {
                            offset(sender, args[1], args[2]);
                        } else {
                            Utils.sendMessage(sender, "usage.offset", null);
                        }
                        break;
                    case "SERVER":
                        // The third word is passed on as the server name without any check.
                        if (args.length == 3) {
                            server(sender, args[1], args[2]);
                        } else {
                            Utils.sendMessage(sender, "usage.server", null);
                        }
                        break;
                    case "MODE":
                        // Mode names are checked in mode(); only the count is checked here.
                        if (args.length == 3) {
                            mode(sender, args[1], args[2]);
                        } else {
                            Utils.sendMessage(sender, "usage.mode", null);
                            return true;
                        }
                        break;
                    case "SETSPAWN":
                        // setSpawn() casts the sender to Player to read its location, so the
                        // console is refused here for every argument count.
                        if (!(sender instanceof Player)) {
                            Utils.sendMessage(sender, "only-player", null);
                            return true;
                        }
                        switch (args.length) {
                            case 1:
                                setSpawn(sender, ((Player) sender).getWorld().getName());
                                break;
                            case 2:
                                setSpawn(sender, args[1]);
                                break;
                            default:
                                Utils.sendMessage(sender, "usage.setspawn", null);
                                return true;
                        }
                        break;
                    case "SETCOMMAND":
                        // Needs the world, the sender type and at least one word of command text.
                        // The whole array is passed so setCommand() can join every word from index
                        // 3 on.
                        if (args.length >= 4) {
                            setCommand(sender, args);
                        }
                        else {
                            Utils.sendMessage(sender, "usage.setcommand", null);
                            return true;
                        }
                        break;
                    case "KEEPINVENTORY":
                        // One word uses the sender's world, two turn the setting on, and three set
                        // it from the third word. Boolean.parseBoolean gives true only for "true"
                        // in any case, so "yes" or "1" turns it off.
                        switch (args.length) {
                            case 1:
                                if (!(sender instanceof Player)) {
                                    Utils.sendMessage(sender, "usage.keepinventory", null);
                                    return true;
                                }
                                keepInventory(sender, ((Player) sender).getWorld().getName(), true);
                                break;
                            case 2:
                                keepInventory(sender, args[1], true);
                                break;
                            case 3:
                                keepInventory(sender, args[1], Boolean.parseBoolean(args[2]));
                                break;
                            default:
                                Utils.sendMessage(sender, "usage.keepinventory", null);
                                return true;
                        }
                        break;
                    case "NETHER":
                        // Same argument pattern as keepinventory: when the value is missing, the
                        // flag is turned on.
                        switch (args.length) {
                            case 1:
                                if (!(sender instanceof Player)) {
                                    Utils.sendMessage(sender, "usage.nether", null);
                                    return true;
                                }
                                nether(sender, ((Player) sender).getWorld().getName(), true);
                                break;
                            case 2:
                                nether(sender, args[1], true);
                                break;
                            case 3:
                                nether(sender, args[1], Boolean.parseBoolean(args[2]));
                                break;
                            default:
                                Utils.sendMessage(sender, "usage.nether", null);
                                return true;
                        }
                        break;
                    case "REGION":
                        // Three arguments apply to the sender's current world, and four take the
                        // world name from the last argument. The region name is always args[2]. A
                        // type other than add or remove does nothing and sends no message. The
                        // console has no world, so with three arguments it gets the usage text.
                        switch (args.length) {
                            case 3: {
                                if (!(sender instanceof Player)) {
                                    Utils.sendMessage(sender, "usage.region", null);
                                    return true;
                                }
                                String type = args[1];
                                if (type.equalsIgnoreCase("add"))
                                    addRegion(sender, ((Player) sender).getWorld().getName(), args[2]);
                                else if (type.equalsIgnoreCase("remove"))
                                    removeRegion(sender, ((Player) sender).getWorld().getName(), args[2]);
                                break;
                            } case 4: {
                                String type = args[1];
                                if (type.equalsIgnoreCase("add")) addRegion(sender, args[3], args[2]);
                                else if (type.equalsIgnoreCase("remove")) removeRegion(sender, args[3], args[2]);
                                break;
                            } default:
                                Utils.sendMessage(sender, "usage.region", null);
                                return true;
                        }
                        break;
                    case "DAMAGE":
                        // Exactly three words; the damage text is parsed in setDamage().
                        if (args.length == 3) {
                            setDamage(sender, args[1], args[2]);
                        }
                        else {
                            Utils.sendMessage(sender, "usage.damage", null);
                        }
                        break;
                    case "RELOAD":
                        // Reload takes no arguments, and any extra words are ignored.
                        reload(sender);
                        break;
                    default:
                        // Any unrecognised subcommand shows the help text, which is itself checked
                        // against the help permission.
                        help(sender);
                        break;
                }
                // Always returns true, even after a usage message, so Bukkit never prints the
                // command's own usage text.
                return true;
            }
        }
        // Reached only when args is null or empty.
        help(sender);
        return true;
    }

    /**
     * Links a WorldGuard region name to a world's entry through WorldGuardUtils.addRegion, which
     * reports the outcome as a status string. Each known status maps to one message key, and an
     * unknown status sends nothing. The sender may be the console, since nothing here needs a
     * player.
     */
    private void addRegion(CommandSender player, String worldName, String regionName) {
        // The broad region node, the add-specific node or the admin node is each enough on its
        // own.
        if (player.hasPermission("voidteleport.region") || player.hasPermission("voidteleport.region.add") || player.hasPermission("voidteleport.admin")) {
            // Without WorldGuard no lookup is made, and the sender is told WorldGuard is missing.
            if (Utils.worldGuardIsEnabled()) {
                String message = VoidTeleport.instance.getWorldGuardUtils().addRegion(worldName, regionName);
                // Status strings are compared ignoring case, and the first match decides the
                // reply.
                if (message.equalsIgnoreCase("noWorld")) {
                    Utils.sendMessage(player, "world-notexists", null);
                    return;
                } else if (message.equalsIgnoreCase("notEnabled")) {
                    Utils.sendMessage(player, "world-not-enabled", new ArrayList<>(Arrays.asList("%world", worldName)));
                    return;
                } else if (message.equalsIgnoreCase("regionAlreadyAdded")) {
                    Utils.sendMessage(player, "region-already-added", null);
                    return;
                } else if (message.equalsIgnoreCase("noRegion")) {
                    Utils.sendMessage(player, "region-notexists", null);
                    return;
                } else if (message.equalsIgnoreCase("regionAdded")) {
                    Utils.sendMessage(player, "region-added", null);
                    return;
                }
            }
            else {
                Utils.sendMessage(player, "worldguard-not-enabled", null);
                return;
            }
            // Reached only when the status matched none of the branches above, so no reply is
            // sent.
            return;
        }
        Utils.sendMessage(player, "no-permission", null);
    }

    /**
     * Works like addRegion but calls removeRegion. It has no already-added status, and it expects
     * regionRemoved on success.
     */
    private void removeRegion(CommandSender player, String worldName, String regionName) {
        // Accepts the remove-specific node instead of the add-specific one.
        if (player.hasPermission("voidteleport.region") || player.hasPermission("voidteleport.region.remove") || player.hasPermission("voidteleport.admin")) {
            if (Utils.worldGuardIsEnabled()) {
                String message = VoidTeleport.instance.getWorldGuardUtils().removeRegion(worldName, regionName);
                if (message.equalsIgnoreCase("noWorld")) {
                    Utils.sendMessage(player, "world-notexists", null);
                    return;
                } else if (message.equalsIgnoreCase("notEnabled")) {
                    Utils.sendMessage(player, "world-not-enabled", new ArrayList<>(Arrays.asList("%world", worldName)));
                    return;
                } else if (message.equalsIgnoreCase("noRegion")) {
                    Utils.sendMessage(player, "region-notexists", null);
                    return;
                } else if (message.equalsIgnoreCase("regionRemoved")) {
                    Utils.sendMessage(player, "region-removed", null);
                    return;
                }
            }
            else {
                Utils.sendMessage(player, "worldguard-not-enabled", null);
                return;
            }
            // An unrecognised status from removeRegion ends here without a message.
            return;
        }
        Utils.sendMessage(player, "no-permission", null);
    }

    /**
     * Prints every line of the help list message, with %version replaced by the version read in
     * the constructor.
     */
    private void help(CommandSender player) {
        if (player.hasPermission("voidteleport.help") || player.hasPermission("voidteleport.admin")) {
            List<String> lines = Utils.getListMessage("help");
            for (String line : lines) {
                // replaceAll treats %version as a regular expression, but it has no special
                // characters, so it matches literally.
                player.sendMessage(line.replaceAll("%version", currentVersion));
            }
        }
        else {
            Utils.sendMessage(player, "no-permission", null);
        }
    }

    /**
     * Prints each enabled entry with its settings between the header and footer messages. Lines
     * that do not apply to an entry's kind or mode are skipped.
     */
    private void list(CommandSender player) {
        if (player.hasPermission("voidteleport.list") || player.hasPermission("voidteleport.admin")) {
            // Disabled entries are left out, so an entry switched off by toggle does not appear
            // until it is switched back on.
            List<VWorld> vWorlds = VoidTeleport.instance.getVWorlds().stream().filter(VWorld::isEnabled).collect(Collectors.toList());
            // When no entry is enabled, only the empty-list message is sent, without header or
            // footer.
            if (vWorlds.isEmpty()) {
                Utils.sendMessage(player, "empty-list", null);
                return;
            }
            Utils.getListMessage("list.header").forEach(player::sendMessage);
            Utils.sendMessage(player, "list.body", null);
            for (VWorld vWorld : vWorlds) {
                player.sendMessage(ChatColor.GRAY + "- " + ChatColor.GOLD + vWorld.getWorldName());
                // Mode and offset are hidden for nether entries. String.valueOf prints "null"
                // instead of failing when the mode is unset.
                if (!vWorld.getNether()) player.sendMessage(ChatColor.GRAY + "   - Mode: " + ChatColor.GOLD + String.valueOf(vWorld.getMode()).toLowerCase());
                // The server line appears only in bungeecord mode. The mode is compared ignoring
                // case because it may be stored in upper case (database) or lower case (server()).
                if (String.valueOf(vWorld.getMode()).equalsIgnoreCase("bungeecord")) player.sendMessage(ChatColor.GRAY + "   - Server: " + ChatColor.GOLD + vWorld.getServer());
                player.sendMessage(ChatColor.GRAY + "   - KeepInventory: " + ChatColor.GOLD + vWorld.getKeepInventory());
                player.sendMessage(ChatColor.GRAY + "   - Nether: " + ChatColor.GOLD + vWorld.getNether());
                if (!vWorld.getNether()) player.sendMessage(ChatColor.GRAY + "   - OffSet: " + ChatColor.GOLD + vWorld.getMinY());
                // Damage is shown only when above zero, so 0 and negative values are hidden.
                if (vWorld.getDamage() > 0) player.sendMessage(ChatColor.GRAY + "   - Damage: " + ChatColor.GOLD + vWorld.getDamage());
                // The command is printed in quotes with its [CONSOLE] or [PLAYER] prefix, just as
                // setCommand() built it.
                if (vWorld.getCommand() != null) player.sendMessage(ChatColor.GRAY + "   - Command: " + ChatColor.GOLD + "'" + vWorld.getCommand() + "'");
                // The spawn point is shown only for non-nether entries in spawn mode, the only
                // case where setSpawn() sets it.
                if (!vWorld.getNether() && String.valueOf(vWorld.getMode()).equalsIgnoreCase("spawn")) player.sendMessage(ChatColor.GRAY + "   - SpawnPoint: " + ChatColor.GOLD + Utils.getForChat(vWorld.getSpawnPoint()));
                // Regions are listed only when WorldGuard is enabled and the entry has at least
                // one.
                if (Utils.worldGuardIsEnabled()) {
                    if (!vWorld.regions.isEmpty()) {
                        player.sendMessage(ChatColor.GRAY + "   - Regions: ");
                        for (String regionName : vWorld.regions) {
                            player.sendMessage(ChatColor.GREEN + "     - " + regionName);
                        }
                    }
                }
            }
            Utils.getListMessage("list.footer").forEach(player::sendMessage);
        }
        else {
            Utils.sendMessage(player, "no-permission", null);
        }
    }

    /**
     * Flips the enabled flag of an existing entry. For a world with no entry, it creates one that
     * starts enabled.
     */
    private void toggle(CommandSender player, String worldName) {
        if (player.hasPermission("voidteleport.toggle") || player.hasPermission("voidteleport.admin")) {
            // Names match ignoring case, so "World" toggles an entry stored as "world". The
            // world-existence check below runs only when no entry exists, so an existing entry is
            // toggled without that check.
            if (VoidTeleport.instance.getVWorlds().stream().anyMatch(vW -> vW.getWorldName().equalsIgnoreCase(worldName))) {
                VWorld vWorld = VoidTeleport.instance.getVWorlds().stream().filter(vW -> vW.getWorldName().equalsIgnoreCase(worldName)).findFirst().orElse(null);
                // The flipped value goes both to the in-memory entry and to the database, so the
                // two stay in step.
                boolean enabled = !vWorld.isEnabled();
                vWorld.setEnabled(enabled);
                VoidTeleport.instance.getdatabase().set("worlds." + worldName + ".enabled", enabled);
                VoidTeleport.instance.saveConfiguration("database");
                // Reads the flag back from the entry, so the reply matches the state just set.
                if (vWorld.isEnabled()) Utils.sendMessage(player, "voidteleport-enabled", new ArrayList<>(Arrays.asList("%world", worldName)));
                else Utils.sendMessage(player, "voidteleport-disabled", new ArrayList<>(Arrays.asList("%world", worldName)));
                return;
            }
            // A world with no entry must pass Utils.worldExists before one is created.
            if (!Utils.worldExists(worldName)) {
                player.sendMessage(Utils.getMessage("world-notexists"));
                return;
            }
            // A new world gets these defaults: enabled, inventory kept, LASTPOINT mode and an
            // offset of 0.0.
            VoidTeleport.instance.getdatabase().set("worlds." + worldName + ".enabled", true);
            VoidTeleport.instance.getdatabase().set("worlds." + worldName + ".keep-inventory", true);
            VoidTeleport.instance.getdatabase().set("worlds." + worldName + ".mode", "LASTPOINT");
            VoidTeleport.instance.getdatabase().set("worlds." + worldName + ".offset", 0.0);
            VoidTeleport.instance.saveConfiguration("database");
            // The matching in-memory entry is added so later lookups in getVWorlds() find it
            // without a reload.
            VWorld vWorld = new VWorld(worldName, null, 0.0, true, true, false, null, "LASTPOINT", null, new ArrayList<>(), 0.0);
            VoidTeleport.instance.getVWorlds().add(vWorld);
            Utils.sendMessage(player, "voidteleport-enabled", new ArrayList<>(Arrays.asList("%world", worldName)));
        }
        else {
            Utils.sendMessage(player, "no-permission", null);
        }
    }

    /**
     * Points an enabled, non-nether world at a server name and switches it to bungeecord mode, in
     * the database and in memory.
     */
    private void server(CommandSender player, String worldName, String name) {
        if (player.hasPermission("voidteleport.server") || player.hasPermission("voidteleport.admin")) {
            // Only enabled entries qualify; a disabled or missing one gets world-not-enabled.
            if (VoidTeleport.instance.getVWorlds().stream().filter(VWorld::isEnabled).anyMatch(vW -> vW.getWorldName().equalsIgnoreCase(worldName))) {
                VWorld vWorld = VoidTeleport.instance.getVWorlds().stream().filter(vW -> vW.getWorldName().equalsIgnoreCase(worldName)).findFirst().orElse(null);
                // Nether entries are refused here, as they are by offset, mode and setspawn.
                if (vWorld.getNether()) {
                    Utils.sendMessage(player, "nether-world", null);
                    return;
                }
                VoidTeleport.instance.getdatabase().set("worlds." + worldName + ".server", name);
                // The database gets BUNGEECORD in upper case, while setMode below stores lower
                // case in memory. The checks that read the mode compare it ignoring case.
                VoidTeleport.instance.getdatabase().set("worlds." + worldName + ".mode", "BUNGEECORD");
                VoidTeleport.instance.saveConfiguration("database");
                VoidTeleport.instance.getVWorlds().remove(vWorld);
                vWorld.setServer(name);
                vWorld.setMode("bungeecord");
                VoidTeleport.instance.getVWorlds().add(vWorld);
                // The list alternates placeholder and value: %world, then the world name, then
                // %server, then the server name.
                Utils.sendMessage(player, "server-set", new ArrayList<>(Arrays.asList("%world", worldName, "%server", name)));
            }
            else {
                Utils.sendMessage(player, "world-not-enabled", new ArrayList<>(Arrays.asList("%world", worldName)));
            }
        }
        else {
            Utils.sendMessage(player, "no-permission", null);
        }
    }

    /**
     * Sets the offset of an enabled, non-nether world. The offset is stored as the entry's minY
     * after the text is parsed as a double.
     */
    private void offset(CommandSender player, String worldName, String y) {
        if (player.hasPermission("voidteleport.offset") || player.hasPermission("voidteleport.admin")) {
            if (VoidTeleport.instance.getVWorlds().stream().filter(VWorld::isEnabled).anyMatch(vW -> vW.getWorldName().equalsIgnoreCase(worldName))) {
                Double yd;
                try {
                    // Double.valueOf accepts forms such as "-5", "2.5" or "1e2". Anything it
                    // rejects shows the usage text before any lookup or write.
                    yd = Double.valueOf(y);
                }
                catch (NumberFormatException e) {
                    Utils.sendMessage(player, "usage.offset", null);
                    return;
                }
                VWorld vWorld = VoidTeleport.instance.getVWorlds().stream().filter(vW -> vW.getWorldName().equalsIgnoreCase(worldName)).findFirst().orElse(null);
                // The nether check comes after parsing, so a nether world with a bad number gets
                // the usage text, not nether-world.
                if (vWorld.getNether()) {
                    Utils.sendMessage(player, "nether-world", null);
                    return;
                }
                // The database holds the parsed double, while the reply echoes the raw text, so
                // "3" is stored as 3.0 but reported as 3.
                VoidTeleport.instance.getdatabase().set("worlds." + worldName + ".offset", yd);
                VoidTeleport.instance.saveConfiguration("database");
                VoidTeleport.instance.getVWorlds().remove(vWorld);
                vWorld.setMinY(yd);
                VoidTeleport.instance.getVWorlds().add(vWorld);
                Utils.sendMessage(player, "offset-set", new ArrayList<>(Arrays.asList("%world", worldName, "%offset", y)));
            }
            else {
                Utils.sendMessage(player, "world-not-enabled", new ArrayList<>(Arrays.asList("%world", worldName)));
            }
        }
        else {
            Utils.sendMessage(player, "no-permission", null);
        }
    }

    /**
     * Changes the mode of an enabled, non-nether, loaded world and clears its spawn point. The
     * checks run in order: entry, mode name, world loaded, nether, then unchanged mode.
     */
    private void mode(CommandSender player, String worldName, String mode) {
        if (player.hasPermission("voidteleport.mode") || player.hasPermission("voidteleport.admin")) {
            if (VoidTeleport.instance.getVWorlds().stream().filter(VWorld::isEnabled).anyMatch(vW -> vW.getWorldName().equalsIgnoreCase(worldName))) {
                // The accepted modes. The input is upper-cased before the check, so "lastPoint"
                // passes.
                List<String> modes = new ArrayList<>(Arrays.asList("SPAWN", "LASTPOINT", "ENDLESSFALL", "JUMP", "INSTANTDEATH", "BUNGEECORD"));
                if (!modes.contains(mode.toUpperCase())) {
                    Utils.sendMessage(player, "unrecognized-mode-type", null);
                    return;
                }
                // Checked after the entry check, so an entry whose world Utils.worldExists rejects
                // is refused here.
                if (!Utils.worldExists(worldName)) {
                    Utils.sendMessage(player, "world-notexists", null);
                    return;
                }
                VWorld vWorld = VoidTeleport.instance.getVWorlds().stream().filter(vW -> vW.getWorldName().equalsIgnoreCase(worldName)).findFirst().orElse(null);
                if (vWorld.getNether()) {
                    Utils.sendMessage(player, "nether-world", null);
                    return;
                }
                String worldMode = vWorld.getMode();
                // The comparison ignores case, so "spawn" against a stored "SPAWN" counts as
                // already set and nothing is written.
                if (worldMode.equalsIgnoreCase(mode)) {
                    Utils.sendMessage(player, "mode-already-set", new ArrayList<>(Arrays.asList("%world", worldName, "%mode", worldMode)));
                    return;
                }
                // The database gets the upper-cased name, while setMode below keeps the text as
                // typed.
                VoidTeleport.instance.getdatabase().set("worlds." + worldName + ".mode", mode.toUpperCase());
                // Every mode change clears the spawn point, so switching to spawn mode still needs
                // a setspawn afterwards.
                VoidTeleport.instance.getdatabase().set("worlds." + worldName + ".spawnpoint", null);
                VoidTeleport.instance.saveConfiguration("database");
                VoidTeleport.instance.getVWorlds().remove(vWorld);
                vWorld.setMode(mode);
                vWorld.setSpawnPoint(null);
                VoidTeleport.instance.getVWorlds().add(vWorld);
                // For spawn, both spawnpoint-notset and mode-set are sent, because the else pairs
                // only with the bungeecord check. Bungeecord gets only server-notset.
                if (mode.equalsIgnoreCase("spawn")) Utils.sendMessage(player, "spawnpoint-notset", null);
                if (mode.equalsIgnoreCase("bungeecord")) Utils.sendMessage(player, "server-notset", null);
                else Utils.sendMessage(player, "mode-set", new ArrayList<>(Arrays.asList("%world", worldName, "%mode", mode.toLowerCase())));
            }
            else {
                Utils.sendMessage(player, "world-not-enabled", new ArrayList<>(Arrays.asList("%world", worldName)));
            }
        }
        else {
            // The no-permission text is sent directly here, not through Utils.sendMessage.
            player.sendMessage(Utils.getMessage("no-permission"));
        }
    }

    /**
     * Makes the sender's current location the return point of an enabled, non-nether world and
     * switches it to spawn mode. onCommand has already ensured the sender is a Player, which the
     * cast below relies on.
     */
    private void setSpawn(CommandSender player, String worldName) {
        if (player.hasPermission("voidteleport.setspawn") || player.hasPermission("voidteleport.admin")) {
            if (VoidTeleport.instance.getVWorlds().stream().filter(VWorld::isEnabled).anyMatch(vW -> vW.getWorldName().equalsIgnoreCase(worldName))) {
                // The location is the sender's own, even when worldName names a different world
                // from the one the sender is in.
                Location loc = ((Player) player).getLocation();
                VWorld vWorld = VoidTeleport.instance.getVWorlds().stream().filter(vW -> vW.getWorldName().equalsIgnoreCase(worldName)).findFirst().orElse(null);
                if (vWorld.getNether()) {
                    Utils.sendMessage(player, "nether-world", null);
                    return;
                }
                VoidTeleport.instance.getdatabase().set("worlds." + worldName + ".mode", "SPAWN");
                // Clearing server removes any bungeecord target left by an earlier server command.
                VoidTeleport.instance.getdatabase().set("worlds." + worldName + ".server", null);
                // The database gets the serialized form from Utils.serialize, while the entry
                // keeps the Location object itself.
                VoidTeleport.instance.getdatabase().set("worlds." + worldName + ".spawnpoint", Utils.serialize(loc));
                VoidTeleport.instance.getVWorlds().remove(vWorld);
                // The offset is reset on every setspawn: 0.0 when the world has no regions, 3.0
                // when it has any.
                if (vWorld.getRegions().isEmpty()) {
                    VoidTeleport.instance.getdatabase().set("worlds." + worldName + ".offset", 0.0);
                    vWorld.setMinY(0.0);
                } else {
                    VoidTeleport.instance.getdatabase().set("worlds." + worldName + ".offset", 3.0);
                    vWorld.setMinY(3.0);
                }
                // Saved once, after all four keys (mode, server, spawnpoint, offset) are set.
                VoidTeleport.instance.saveConfiguration("database");
                vWorld.setSpawnPoint(loc);
                vWorld.setMode("SPAWN");
                VoidTeleport.instance.getVWorlds().add(vWorld);
                Utils.sendMessage(player, "setspawn-success", null);
                // Sent after setspawn-success, because this command also changes the mode to
                // spawn.
                Utils.sendMessage(player, "mode-set", new ArrayList<>(Arrays.asList("%world", worldName, "%mode", "spawn")));
            } else {
                Utils.sendMessage(player, "world-not-enabled", new ArrayList<>(Arrays.asList("%world", worldName)));
            }
        }
        else {
            Utils.sendMessage(player, "no-permission", null);
        }
    }

    /**
     * Sets the damage value of an enabled world from text parsed as a double. Unlike the other
     * setters, it makes no nether check.
     */
    private void setDamage(CommandSender player, String worldName, String rawDamage) {
        if (player.hasPermission("voidteleport.setdamage") || player.hasPermission("voidteleport.admin")) {
            if (VoidTeleport.instance.getVWorlds().stream().filter(VWorld::isEnabled).anyMatch(vW -> vW.getWorldName().equalsIgnoreCase(worldName))) {
                Double damage;
                try {
                    // Text Double.valueOf rejects shows the usage text before anything is written.
                    damage = Double.valueOf(rawDamage);
                }
                catch (NumberFormatException e) {
                    Utils.sendMessage(player, "usage.damage", null);
                    return;
                }
                // The value is written to the database before the entry is fetched, and the
                // in-memory update follows.
                VoidTeleport.instance.getdatabase().set("worlds." + worldName + ".damage", damage);
                VoidTeleport.instance.saveConfiguration("database");
                VWorld vWorld = VoidTeleport.instance.getVWorlds().stream().filter(vW -> vW.getWorldName().equalsIgnoreCase(worldName)).findFirst().orElse(null);
                vWorld.setDamage(damage);
                // removeIf drops every entry with this name, ignoring case, before the one fetched
                // above is added back, so exactly one entry with the name remains.
                VoidTeleport.instance.getVWorlds().removeIf(vW -> vW.getWorldName().equalsIgnoreCase(worldName));
                VoidTeleport.instance.getVWorlds().add(vWorld);
                // String.valueOf on the parsed Double gives a decimal form, so "2" is reported as
                // 2.0.
                Utils.sendMessage(player, "damage-set", new ArrayList<>(Arrays.asList("%world", worldName, "%damage", String.valueOf(damage))));
            } else {
                Utils.sendMessage(player, "world-not-enabled", new ArrayList<>(Arrays.asList("%world", worldName)));
            }
        }
        else {
            Utils.sendMessage(player, "no-permission", null);
        }
    }

    /**
     * Sets or clears the command stored for an enabled world. args[1] is the world, args[2] the
     * sender type and args[3] onwards the command text; onCommand guarantees at least four
     * elements.
     */
    private void setCommand(CommandSender player, String[] args) {
        if (player.hasPermission("voidteleport.setcommand") || player.hasPermission("voidteleport.admin")) {
            String worldName = args[1];
            if (VoidTeleport.instance.getVWorlds().stream().filter(VWorld::isEnabled).anyMatch(vW -> vW.getWorldName().equalsIgnoreCase(worldName))) {
                // Upper-cased here so the stored prefix reads [CONSOLE] or [PLAYER] however it was
                // typed.
                String commandType = args[2].toUpperCase();
                if (!commandType.equalsIgnoreCase("CONSOLE") && !commandType.equalsIgnoreCase("PLAYER")) {
                    Utils.sendMessage(player, "unrecognized-command-type", null);
                    return;
                }
                // This lookup also filters on enabled, so it finds the same entry the check above
                // accepted.
                VWorld vWorld = VoidTeleport.instance.getVWorlds().stream().filter(VWorld::isEnabled).filter(vW -> vW.getWorldName().equalsIgnoreCase(worldName)).findFirst().orElse(null);
                // If the fourth word is none, the command is cleared, whatever the sender type and
                // any words after it.
                if (args[3].equalsIgnoreCase("none")) {
                    vWorld.setCommand(null);
                    VoidTeleport.instance.getVWorlds().removeIf(vW -> vW.getWorldName().equalsIgnoreCase(worldName));
                    VoidTeleport.instance.getVWorlds().add(vWorld);
                    VoidTeleport.instance.getdatabase().set("worlds." + worldName + ".command", null);
                    VoidTeleport.instance.saveConfiguration("database");
                    Utils.sendMessage(player, "command-removed", null);
                    return;
                }
                // Builds the prefix followed by each word from index 3 joined by single spaces.
                // For example, player say hi becomes "[PLAYER] say hi".
                StringBuilder command = new StringBuilder("[" + commandType + "]");
                for (int i = 3; i <= args.length - 1; i++) {
                    command.append(" ").append(args[i]);
                }
                // The joined string is stored as the command in the database and on the entry.
                VoidTeleport.instance.getdatabase().set("worlds." + worldName + ".command", command.toString());
                VoidTeleport.instance.saveConfiguration("database");
                vWorld.setCommand(command.toString());
                VoidTeleport.instance.getVWorlds().removeIf(vW -> vW.getWorldName().equalsIgnoreCase(worldName));
                VoidTeleport.instance.getVWorlds().add(vWorld);
                Utils.sendMessage(player, "setcommand-success", null);
            } else {
                Utils.sendMessage(player, "world-not-enabled", new ArrayList<>(Arrays.asList("%world", worldName)));
            }
        }
        else {
            Utils.sendMessage(player, "no-permission", null);
        }
    }

    /**
     * Sets whether an enabled world keeps inventories. The value comes already parsed from
     * onCommand.
     */
    private void keepInventory(CommandSender player, String worldName, boolean enabled) {
        if (player.hasPermission("voidteleport.keepinventory") || player.hasPermission("voidteleport.admin")) {
            if (VoidTeleport.instance.getVWorlds().stream().filter(VWorld::isEnabled).anyMatch(vW -> vW.getWorldName().equalsIgnoreCase(worldName))) {
                // Written even when the value is unchanged; there is no already-set reply.
                VoidTeleport.instance.getdatabase().set("worlds." + worldName + ".keep-inventory", enabled);
                VoidTeleport.instance.saveConfiguration("database");
                VWorld vWorld = VoidTeleport.instance.getVWorlds().stream().filter(vW -> vW.getWorldName().equalsIgnoreCase(worldName)).findFirst().orElse(null);
                vWorld.setKeepInventory(enabled);
                VoidTeleport.instance.getVWorlds().removeIf(vW -> vW.getWorldName().equalsIgnoreCase(worldName));
                VoidTeleport.instance.getVWorlds().add(vWorld);
                Utils.sendMessage(player, "keepinventory-success", null);
            } else {
                Utils.sendMessage(player, "world-not-enabled", new ArrayList<>(Arrays.asList("%world", worldName)));
            }
        }
        else {
            Utils.sendMessage(player, "no-permission", null);
        }
    }

    /**
     * Turns the nether flag on or off for a loaded world whose environment is NETHER. Unlike the
     * other setters, it needs no enabled entry and can create one.
     */
    private void nether(CommandSender player, String worldName, boolean enabled) {
        if (player.hasPermission("voidteleport.nether") || player.hasPermission("voidteleport.admin")) {
            // The no-such-world text is sent directly here, not through Utils.sendMessage.
            if (!Utils.worldExists(worldName)) {
                player.sendMessage(Utils.getMessage("world-notexists"));
                return;
            }
            // Only worlds whose environment name is NETHER are accepted; any other world gets
            // nether-unsuccess.
            if (!Bukkit.getWorld(worldName).getEnvironment().toString().equalsIgnoreCase("NETHER")) {
                Utils.sendMessage(player, "nether-unsuccess", new ArrayList<>(Arrays.asList("%world", worldName)));
                return;
            }
            // No enabled filter, so the flag can also be set on a disabled entry.
            VWorld vWorld = VoidTeleport.instance.getVWorlds().stream().filter(vW -> vW.getWorldName().equalsIgnoreCase(worldName)).findFirst().orElse(null);
            if (vWorld == null) {
                // With no entry there is nothing to turn off, so a disable request only gets a
                // reply.
                if (!enabled) {
                    Utils.sendMessage(player, "nether-already-disabled", null);
                    return;
                }
                VoidTeleport.instance.getdatabase().set("worlds." + worldName + ".enabled", true);
                // A new nether entry gets mode NONE, which is not one of the modes mode() accepts,
                // since nether entries take no mode.
                VoidTeleport.instance.getdatabase().set("worlds." + worldName + ".mode", "NONE");
                VoidTeleport.instance.getdatabase().set("worlds." + worldName + ".nether", enabled);
                VoidTeleport.instance.saveConfiguration("database");
                // The new entry starts enabled with the nether flag set, and it is added without
                // any removeIf.
                VoidTeleport.instance.getVWorlds().add(new VWorld(worldName, null, null, true, false, enabled, null, "NONE", null, new ArrayList<>(), 0.0));
            } else {
                // An existing entry takes the new flag as given. There is no already-set check, so
                // repeating the command still reports success.
                vWorld.setNether(enabled);
                VoidTeleport.instance.getdatabase().set("worlds." + worldName + ".nether", enabled);
                VoidTeleport.instance.saveConfiguration("database");
                VoidTeleport.instance.getVWorlds().removeIf(vW -> vW.getWorldName().equalsIgnoreCase(worldName));
                VoidTeleport.instance.getVWorlds().add(vWorld);
            }
            // Sent after both the create path and the update path.
            Utils.sendMessage(player, "nether-success", null);
        }
        else {
            Utils.sendMessage(player, "no-permission", null);
        }
    }

    /**
     * Reloads the plugin through VoidTeleport.instance.reload and reports success once that call
     * returns.
     */
    private void reload(CommandSender player) {
        if (player.hasPermission("voidteleport.reload") || player.hasPermission("voidteleport.admin")) {
            // Runs only after the reload or admin permission check passes.
            VoidTeleport.instance.reload();
            Utils.sendMessage(player, "reload-success", null);
        }
        else {
            Utils.sendMessage(player, "no-permission", null);
        }
    }
}
