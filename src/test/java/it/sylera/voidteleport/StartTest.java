/*
 * Tests the start: the default files, the update check, metrics and how the plugin reacts to each
 * server version. Each test starts a server kind whose package names the version and checks what
 * it printed and which files appeared in the plugin folders. Tests that start more than once call
 * wipe and writeConfig between starts, so the next start reads a changed config.yml from an empty
 * folder.
 */
package it.sylera.voidteleport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.function.Function;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.junit.Test;

/**
 * The start, the update check and metrics, and the choice by server version.
 */
public class StartTest extends ServerTestBase {

    /**
     * Texts in the shipped config.yml that writeConfig swaps to turn the action-bar messages off.
     */
    private static final String ACTION_BAR_ON = "actionbar:\n    enabled: true";
    private static final String ACTION_BAR_OFF = "actionbar:\n    enabled: false";

    @Test
    public void startWritesDefaultsAndRegistersCommandListenerAndChannel() throws Exception {
        assertHas(start(CraftServer::new), "Developed by Acme Studio.");
        assertTrue(file("plugins/VoidTeleport/config.yml").isFile());
        // A fresh database.yml has an empty worlds section.
        assertEquals("[]", String.valueOf(YamlConfiguration.loadConfiguration(file("plugins/VoidTeleport/database.yml")).getConfigurationSection("worlds").getKeys(false)));
        assertHas(run("voidteleport list"), "No world is enabled.");
        run("join Steve", "voidteleport toggle world", "voidteleport server world lobby", "move Steve 0.5 63.5 0.5");
        // Steve is not an op here. The plugin message shows the BungeeCord channel was registered
        // on start.
        assertHas(run("move Steve 0.5 0 0.5"), "[Steve] You fell into the void!", "[Steve] plugin message on BungeeCord: Connect lobby");
    }

    @Test
    public void updateCheckRunsItsErrorPathUnlessSwitchedOff() throws Exception {
        // By default the update check runs on start and prints its error lines.
        assertHas(start(CraftServer::new), "ERROR: Could not make connection to SpigotMC.org", "Latest version: ERROR");
        wipe();
        writeConfig("update-notify: true", "update-notify: false");
        // With update-notify false, nothing about the update is printed.
        assertLacks(start(CraftServer::new), "SpigotMC", "Latest version");
    }

    @Test
    public void metricsStart() throws Exception {
        start(CraftServer::new);
        // bStats has written a serverUuid to its own config, which shows metrics started.
        assertTrue(YamlConfiguration.loadConfiguration(file("plugins/bStats/config.yml")).isSet("serverUuid"));
    }

    @Test
    public void version13DisablesThePlugin() throws Exception {
        assertHas(start(org.bukkit.craftbukkit.v1_13_R1.CraftServer::new), "supports from 1.8.x to 1.12.x!", "Disabling VoidTeleport");
        assertFalse(Bukkit.getPluginManager().isPluginEnabled("VoidTeleport"));
        // Commands still get a reply while the plugin is disabled.
        assertHas(run("voidteleport list"), "VoidTeleport is disabled.");
        // No bStats folder exists, so metrics never started.
        assertFalse(file("plugins/bStats").exists());
    }

    @Test
    public void version7DisablesThePluginWhileConfigHasActionBarMessagesOn() throws Exception {
        // 1.7 disables the plugin while the action-bar messages are on in the config.
        assertHas(start(org.bukkit.craftbukkit.v1_7_R4.CraftServer::new), "Your Minecraft server version runs 1.7", "Disabling VoidTeleport");
        assertFalse(Bukkit.getPluginManager().isPluginEnabled("VoidTeleport"));
        wipe();
        writeConfig(ACTION_BAR_ON, ACTION_BAR_OFF);
        // With the action bar off, 1.7 starts normally, but metrics still do not run.
        assertLacks(start(org.bukkit.craftbukkit.v1_7_R4.CraftServer::new), "1.7", "Disabling");
        assertTrue(Bukkit.getPluginManager().isPluginEnabled("VoidTeleport"));
        assertFalse("no metrics on 1.7", file("plugins/bStats").exists());
    }

    @Test
    public void versions7And8PlayEffectsWhere12SpawnsParticles() throws Exception {
        // 1.7 and 1.8 show the helix as effects, while 1.12 spawns particles.
        assertHas(helixOn(org.bukkit.craftbukkit.v1_7_R4.CraftServer::new), "[Steve] effect FLAME at world");
        assertHas(helixOn(org.bukkit.craftbukkit.v1_8_R3.CraftServer::new), "[Steve] effect FLAME at world");
        assertHas(helixOn(CraftServer::new), "[Steve] particle FLAME at world");
    }

    private String helixOn(Function<File, CraftServer> kind) throws Exception {
        wipe();
        writeConfig(ACTION_BAR_ON, ACTION_BAR_OFF);
        start(kind);
        // The action bar is turned off before start so 1.7 does not disable the plugin. "say next"
        // adds one more line and so one more tick before the output is collected.
        return run("join Steve op", "voidteleport toggle world", "as Steve voidteleport setspawn", "move Steve 0.5 0 0.5", "say next");
    }
}
