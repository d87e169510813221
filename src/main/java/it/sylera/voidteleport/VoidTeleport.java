/*
 * Acts as the plugin's entry point and shared hub, reached by other classes through the static
 * instance. On enable it loads the config and database YAML files, builds the per-world void
 * settings from the database, registers the command and the move listener, and then picks a
 * particle implementation from the server's minor version. Unsupported versions disable the
 * plugin. reload can be called again later; it replaces both YAML holders and rebuilds the world
 * list, and it creates the WorldGuard helper only when Utils reports WorldGuard as enabled.
 */
package it.sylera.voidteleport;

import it.sylera.voidteleport.cmds.MainCommand;
import it.sylera.voidteleport.events.PlayerInVoid;
import it.sylera.voidteleport.files.CustomYaml;
import it.sylera.voidteleport.utils.MetricsLite;
import it.sylera.voidteleport.utils.Updater;
import it.sylera.voidteleport.utils.Utils;
import it.sylera.voidteleport.utils.VWorld;
import it.sylera.voidteleport.utils.WorldGuardUtils;
import it.sylera.voidteleport.utils.particle.Particle;
import it.sylera.voidteleport.utils.particle.Particle_1_7_1_8;
import it.sylera.voidteleport.utils.particle.Particle_Other;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class VoidTeleport extends JavaPlugin {

    /**
     * These wrap the files named "config" and "database"; saveConfiguration chooses between them
     * by those names.
     */
    private CustomYaml configuration, database;
    /**
     * A fresh list is built on each reload; the move listener scans it on every move and uses the
     * first enabled entry whose name matches the world, ignoring case.
     */
    private List<VWorld> vWorlds;
    WorldGuardUtils worldGuardUtils;
    Particle particle;

    /**
     * This is set first in onEnable because the listener's constructor schedules its timer against
     * it.
     */
    public static VoidTeleport instance;
    /**
     * Holds the server's minor version as set by checkMCVersion, for example 12 on a 1.12 server.
     */
    public static int version;

    @Override
    public void onEnable() {
        instance = this;
        // This must run before checkMCVersion, which reads the actionbar flag from the configuration
        // loaded here.
        reload();
        getCommand("voidteleport").setExecutor(new MainCommand());
        Bukkit.getPluginManager().registerEvents(new PlayerInVoid(), this);
        checkMCVersion();
        // Bukkit requires an outgoing channel to be registered before a plugin sends messages on
        // it; the BUNGEECORD mode relies on this.
        getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
        Bukkit.getConsoleSender().sendMessage("§8§l[§6§lVoidTeleport+§8§l] §aDeveloped by Acme Studio.");
        new Updater();
    }



    private void checkMCVersion() {
    	
        // Minor version taken from the server package name, e.g. v1_8_R3 -> 8
        version = Integer.parseInt(Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3].split("_")[1]);
        // The 1.7 branch keeps the 1.7/1.8 particles but returns before metrics start, and it
        // disables the plugin when actionbar messages are on.
        if(version == 7){
            particle = new Particle_1_7_1_8();
            if(getConfiguration().getBoolean("message-system.actionbar.enabled")) { 
            	Bukkit.getConsoleSender().sendMessage("§8§l[§6§lVoidTeleport+§8§l] §4ATTENTION! Your Minecraft server version runs 1.7, DISABLE before ACTIONBAR message system in the configuration file!");
            	Bukkit.getPluginManager().disablePlugin(this);
            }
            return;
        }

        // Worked ranges: 8 or below uses Particle_1_7_1_8, 9 to 12 uses Particle_Other, and 13 or
        // above disables the plugin. For example, v1_12_R1 gives 12 and Particle_Other, while
        // v1_13_R2 gives 13 and a shutdown.
        if(version < 9){
            particle = new Particle_1_7_1_8();
        }else if (version < 13) {
            particle = new Particle_Other();
        }else {
        	Bukkit.getConsoleSender().sendMessage("§8§l[§6§lVoidTeleport+§8§l] §cThis VoidTeleport+ plugin version supports from 1.8.x to 1.12.x!");
        	Bukkit.getConsoleSender().sendMessage("§8§l[§6§lVoidTeleport+§8§l] "  + "§eIf your Minecraft server runs from 1.13 to 1.17.X, use the supported version contained in the downloaded zip file!");
        	Bukkit.getPluginManager().disablePlugin(this);
        	return;
        }
        // Metrics start only for the versions kept above, which are every version below 13 except
        // 7.
        new MetricsLite(this);
    }
    
    
    /**
     * Order matters here: both YAML files must be loaded before loadWorlds reads the database.
     */
    public void reload(){
        configuration = new CustomYaml("config");
        database = new CustomYaml("database");
        vWorlds = new ArrayList<>();
        loadWorlds();
        if (Utils.worldGuardIsEnabled()) {
            worldGuardUtils = new WorldGuardUtils();
        }
    }
    
    
    public YamlConfiguration getdatabase() {
        return database.getConfiguration();
    }

    public YamlConfiguration getConfiguration() {
        return configuration.getConfiguration();
    }

    /**
     * The name is matched ignoring case; any name other than these two saves nothing.
     */
    public void saveConfiguration(String fileName){
        if(fileName.equalsIgnoreCase("config")) {
            configuration.save();
        }else if(fileName.equalsIgnoreCase("database")){
            database.save();
        }
    }

    /**
     * An absent or empty "worlds" section leaves the list empty; otherwise each direct key becomes
     * one VWorld.
     */
    private void loadWorlds(){
        if(getdatabase().getConfigurationSection("worlds")==null)
            return;
        if(getdatabase().getConfigurationSection("worlds").getKeys(false).isEmpty())
            return;

        for (String aWorld : getdatabase().getConfigurationSection("worlds").getKeys(false)) {
            // parseBoolean gives true only for "true" in any case, so a missing or misspelled
            // value means false.
            boolean enabled = Boolean.parseBoolean(getdatabase().getString("worlds." + aWorld + ".enabled"));
            Location location = Utils.deserialize(getdatabase().getString("worlds." + aWorld + ".spawnpoint"));
            // Bukkit's getDouble returns 0 for an absent path, so a world without offset or damage
            // gets 0.
            double y = getdatabase().getDouble("worlds." + aWorld + ".offset");
            double damage = getdatabase().getDouble("worlds." + aWorld + ".damage");
            String command = getdatabase().getString("worlds." + aWorld + ".command");
            String mode = getdatabase().getString("worlds." + aWorld + ".mode");
            String server = getdatabase().getString("worlds." + aWorld + ".server");
            boolean keepinventory = Boolean.parseBoolean(getdatabase().getString("worlds." + aWorld + ".keep-inventory"));
            boolean nether = Boolean.parseBoolean(getdatabase().getString("worlds." + aWorld + ".nether"));
            List<String> regions = getdatabase().getStringList("worlds." + aWorld + ".regions");
            vWorlds.add(new VWorld(aWorld,location,y,enabled,keepinventory,nether,command,mode,server,regions,damage));
        }
    }


    public List<VWorld> getVWorlds() {
        return vWorlds;
    }

    public WorldGuardUtils getWorldGuardUtils() {
        return worldGuardUtils;
    }

    public Particle getParticle() {
        return particle;
    }
}
