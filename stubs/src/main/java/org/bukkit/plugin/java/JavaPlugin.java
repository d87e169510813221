// Stand-in for the Bukkit 1.12 API (org.bukkit.plugin.java.JavaPlugin): a plug-in's main class, which
// the stand-in server creates and hands what Bukkit's plug-in loader would.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private boolean isEnabled;
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;

    /**
     * Stand-in for the loader's init: the server, plugin.yml and plugins/&lt;name&gt;.
     */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
    }

    @Override
    public void onEnable() {
    }

    /**
     * As in Bukkit, enabling calls onEnable. Public here, where Bukkit's is protected, so that the
     * stand-in server can call it.
     */
    public final void setEnabled(boolean enabled) {
        // Disabling calls nothing here, whereas Bukkit's calls onDisable.
        if (isEnabled != enabled) {
            isEnabled = enabled;
            if (enabled) {
                onEnable();
            }
        }
    }

    @Override
    public final boolean isEnabled() {
        return isEnabled;
    }

    public final Server getServer() {
        return server;
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public Logger getLogger() {
        return Logger.getLogger(getName());
    }

    public PluginCommand getCommand(String name) {
        return server.getPluginCommand(name);
    }

    public InputStream getResource(String filename) {
        return getClass().getClassLoader().getResourceAsStream(filename);
    }

    /**
     * Copies the resource of that name from the plug-in's jar into its data folder.
     */
    public void saveResource(String resourcePath, boolean replace) {
        File outFile = new File(dataFolder, resourcePath);
        if (outFile.exists() && !replace) {
            return;
        }
        outFile.getParentFile().mkdirs();
        try (InputStream in = getResource(resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            }
            // With replace true and the file present, Files.copy fails and is logged. Bukkit
            // overwrites it.
            Files.copy(in, outFile.toPath());
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not save " + outFile.getName() + " to " + outFile, e);
        }
    }
}
