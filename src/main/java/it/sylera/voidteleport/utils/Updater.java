/*
 * Checks once, at construction, whether the running plugin version matches the one published on
 * SpigotMC, and prints a console banner either way. The constructor calls check, which returns
 * early if the config turns notifications off. Otherwise getVersions fills currentVersion from the
 * plugin description and latestVersion from the update endpoint. If the request fails,
 * latestVersion stays null and check turns it into "ERROR" so the comparison can still run.
 */
package it.sylera.voidteleport.utils;

import it.sylera.voidteleport.VoidTeleport;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Updater {

    /**
     * Used both in the update query URL and in the download link shown in the banner.
     */
    private final String pluginId = "77582";
    private String currentVersion;
    private String latestVersion;

    /**
     * The HTTP request runs on the calling thread, so construction blocks until the response
     * arrives or the connection fails.
     */
    public Updater() {
        check();
    }

    private void getVersions() {

        // Read before the network call, so it is set even when the request fails.
        currentVersion = VoidTeleport.instance.getDescription().getVersion();

        try {

            HttpURLConnection con = (HttpURLConnection) new URL("https://api.spigotmc.org/legacy/update.php?resource=" + pluginId).openConnection();
            // Only the first line of the response is read, and it is taken as the latest version
            // string. The reader is closed and the connection released even when reading fails.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
                latestVersion = reader.readLine();
            } finally {
                con.disconnect();
            }

        } catch (Exception exception) {
            VoidTeleport.instance.getServer().getConsoleSender().sendMessage("§8§l[§6§lVoidTeleport+§8§l] §4ERROR: Could not make connection to SpigotMC.org");
            exception.printStackTrace();
        }
    }

    private void check() {

        // Only a present key whose value equals Boolean false skips the check; a missing key or
        // any other value, such as the string "false", lets it run.
        if(VoidTeleport.instance.getConfiguration().get("update-notify") != null && VoidTeleport.instance.getConfiguration().get("update-notify").equals(false)) return;

        getVersions();

        // A failed request leaves latestVersion null; "ERROR" avoids a null dereference below and
        // makes the mismatch banner print.
        if(latestVersion == null) {
            latestVersion = "ERROR";
        }

        // Prefixed to every banner line to indent it in the console.
        final String spaces = "                ";

        // This is a plain case-insensitive equality test with no ordering, so "1.2" against "1.3"
        // takes this branch whichever side is newer.
        if(!latestVersion.equalsIgnoreCase(currentVersion)) {
            VoidTeleport.instance.getServer().getConsoleSender().sendMessage("" +
                    "\n\n" +
                    spaces + "§8§l§m====================================================================\n" +
                    spaces + "§6§l                            VoidTeleport+\n" +
                    spaces + "§8§l§m====================================================================\n\n" +
                    spaces + "§c                       Current version: §c" + currentVersion + "\n" +
                    spaces + "§a                        Latest version: "  + latestVersion + "\n" +
                    spaces + "§e             A new version is available! Download it at:\n" +
                    spaces + "§e      https://www.spigotmc.org/resources/voidteleport+." + pluginId + "/\n\n" +
                    spaces + "§8§l§m====================================================================\n" +
                    ""
            );
        } else {
            VoidTeleport.instance.getServer().getConsoleSender().sendMessage("" +
                    "\n\n" +
                    spaces + "§8§l§m===================================================\n" +
                    spaces + "§6§l                   VoidTeleport+\n" +
                    spaces + "§8§l§m===================================================\n\n" +
                    spaces + "§a              Current version: " + currentVersion + "\n" +
                    spaces + "§a        You are running the latest version!\n\n" +
                    spaces + "§8§l§m===================================================\n" +
                    ""
            );
        }
    }
}
