// Stand-in for a Minecraft 1.12 server (CraftBukkit): worlds, players, plug-ins loaded from plugins/
// or from the class path, their commands, permissions, events, scheduler and plug-in channels, and
// the console lines of Main. Plug-ins read the minor version from this class's package name.
package org.bukkit.craftbukkit.v1_12_R1;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * CraftBukkit keeps the plugin manager, scheduler and messenger as separate objects; here this one
 * instance plays all four roles, so getPluginManager, getScheduler and getMessenger return it.
 */
public class CraftServer implements Server, PluginManager, BukkitScheduler, Messenger {
    /**
     * Every line the server printed, in order.
     */
    public final List<String> lines = new ArrayList<>();
    final Set<String> channels = new HashSet<>();
    private final File pluginsFolder;
    private final List<World> worlds = Arrays.asList(new CraftWorld("world", World.Environment.NORMAL),
            new CraftWorld("world_nether", World.Environment.NETHER), new CraftWorld("world_the_end", World.Environment.THE_END));
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "Server";
        }
    };

    /**
     * A server in the folder that holds plugins/. WorldGuard is enabled first when
     * plugins/WorldGuard/ exists.
     */
    public CraftServer(File folder) {
        Bukkit.setServer(this);
        pluginsFolder = new File(folder, "plugins");
        if (new File(pluginsFolder, "WorldGuard").isDirectory()) {
            enable(new WorldGuardPlugin(), new PluginDescriptionFile("WorldGuard", "6.2", WorldGuardPlugin.class.getName()));
        }
    }

    public void print(String message) {
        String text = ChatColor.stripColor(message);
        lines.add(text);
        System.out.println(text);
    }

    /**
     * Loads and enables each plugins/*.jar.
     */
    public void loadPlugins() throws Exception {
        // Jars are enabled one by one as listed, with no depend or softdepend ordering, and each
        // is enabled as soon as it loads, where Bukkit loads all plug-ins first and enables them
        // later.
        File[] jars = pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()));
        }
    }

    /**
     * Loads and enables the plug-in whose plugin.yml that class loader holds: a jar's, or the class
     * path's in tests.
     */
    public void load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        enable((JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance(), description);
    }

    private void enable(JavaPlugin plugin, PluginDescriptionFile description) {
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        plugins.add(plugin);
        // Only command names are registered; aliases in plugin.yml are not, unlike Bukkit's
        // command map, so getPluginCommand finds no alias.
        description.getCommands().keySet().forEach(name -> commands.put(name.toLowerCase(), new PluginCommand(name, plugin)));
        print("[" + description.getName() + "] Enabling " + description.getName() + " v" + description.getVersion());
        plugin.setEnabled(true);
    }

    /**
     * Only a default of "true" grants the node; Bukkit also honours op and not op, which grant
     * nothing here.
     */
    boolean permissionDefault(String node) {
        return plugins.stream().filter(Plugin::isEnabled).anyMatch(plugin -> "true".equals(plugin.getDescription().getPermissionDefault(node)));
    }

    /**
     * One console line: join, quit, move, tp, fall, ride, as, tab, or else a console command.
     */
    public void run(String line) {
        String[] words = line.split(" ");
        try {
            CraftPlayer player = words.length > 1 ? players.get(words[1]) : null;
            switch (words[0]) {
                case "join":
                    players.put(words[1], new CraftPlayer(this, words[1], words.length > 2 && words[2].equals("op"), new Location(worlds.get(0), 0.5, 64, 0.5)));
                    print(words[1] + " joined the game");
                    break;
                case "quit":
                    callEvent(new PlayerQuitEvent(player));
                    players.remove(words[1]);
                    print(words[1] + " left the game");
                    break;
                case "move":
                    PlayerMoveEvent move = new PlayerMoveEvent(player, locationOf(words, player));
                    callEvent(move);
                    if (move.isCancelled()) {
                        player.show("move cancelled, still at " + CraftEntity.describe(player.location));
                    } else {
                        player.location = move.getTo();
                    }
                    break;
                case "tp":
                    player.teleport(locationOf(words, player), words.length > 6 ? TeleportCause.valueOf(words[6]) : TeleportCause.PLUGIN);
                    break;
                case "fall":
                    EntityDamageEvent damage = new EntityDamageEvent(player, EntityDamageEvent.DamageCause.FALL, Double.parseDouble(words[2]));
                    callEvent(damage);
                    if (!damage.isCancelled()) {
                        player.damage(damage.getDamage());
                    }
                    break;
                case "ride":
                    CraftEntity vehicle = words[2].equals("horse") ? new CraftEntity.CraftHorse(this, player.location) : new CraftEntity.CraftPig(this, player.location);
                    vehicle.passenger = player;
                    player.vehicle = vehicle;
                    player.show("riding " + vehicle.name);
                    break;
                case "as":
                    dispatchCommand(player, line.substring(words[0].length() + words[1].length() + 2));
                    break;
                case "tab":
                    String[] typed = line.substring(words[0].length() + words[1].length() + 2).split(" ", -1);
                    PluginCommand command = getPluginCommand(typed[0]);
                    player.show("tab: " + (command == null ? "[]" : command.tabComplete(player, typed[0], Arrays.copyOfRange(typed, 1, typed.length))));
                    break;
                default:
                    dispatchCommand(console, line);
            }
        } catch (RuntimeException e) {
            print("Error running '" + line + "': " + e);
            e.printStackTrace();
        }
    }

    private Location locationOf(String[] words, Player player) {
        World world = words.length > 5 ? getWorld(words[5]) : player.getWorld();
        return new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
    }

    /**
     * Runs a plug-in's command, or the server's own "say".
     */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (words[0].equals("say")) {
            print("[" + sender.getName() + "] " + String.join(" ", args));
            return true;
        }
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], args);
    }

    /**
     * Runs the tasks that are due, once a tick. Asynchronous tasks run here too.
     */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.nextRun > currentTick) {
                continue;
            }
            if (task.period < 0) {
                tasks.remove(task);
            } else {
                task.nextRun = currentTick + task.period;
            }
            if (task.plugin.isEnabled()) {
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    print("Task of " + task.plugin.getName() + " generated an exception: " + e);
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskLater(plugin, task, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimerAsynchronously(plugin, task, delay, -1);
    }

    /**
     * A negative period runs the task once.
     */
    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        Task scheduled = new Task(plugin, task, currentTick + Math.max(delay, 1), period);
        tasks.add(scheduled);
        return scheduled;
    }

    /**
     * Passes the event to every @EventHandler of an enabled plug-in that takes exactly its class.
     */
    @Override
    public void callEvent(Event event) {
        new LinkedHashMap<>(listeners).forEach((listener, plugin) -> {
            for (Method method : listener.getClass().getMethods()) {
                // Handlers run in registration order with no priority or ignoreCancelled, and only
                // public methods are found, where Bukkit also scans declared non-public ones.
                if (plugin.isEnabled() && method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) {
                    try {
                        method.invoke(listener, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        print("Could not pass event " + event.getClass().getSimpleName() + " to " + plugin.getName() + ": " + e.getCause());
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.put(listener, plugin);
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        // Only the enabled flag is cleared: onDisable is not called and listeners and tasks stay
        // registered, where Bukkit removes them; tick and callEvent skip them through isEnabled
        // instead.
        print("[" + plugin.getName() + "] Disabling " + plugin.getName());
        ((JavaPlugin) plugin).setEnabled(false);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        return plugins.stream().anyMatch(plugin -> plugin.getName().equals(name) && plugin.isEnabled());
    }

    @Override
    public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        // The plug-in is ignored and channels are kept in one shared set, where Bukkit tracks them
        // per plug-in.
        channels.add(channel);
    }

    @Override
    public String getName() {
        return "CraftBukkit";
    }

    @Override
    public String getVersion() {
        return "stand-in (MC: 1.12.2)";
    }

    @Override
    public boolean getOnlineMode() {
        // Fixed false, where CraftBukkit reads online-mode from server.properties.
        return false;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public World getWorld(String name) {
        return worlds.stream().filter(world -> world.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public List<World> getWorlds() {
        return worlds;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Messenger getMessenger() {
        return this;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    private static class Task implements BukkitTask {
        final Plugin plugin;
        final Runnable runnable;
        long nextRun;
        final long period;

        Task(Plugin plugin, Runnable runnable, long nextRun, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }
    }
}
