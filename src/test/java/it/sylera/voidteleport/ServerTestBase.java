package it.sylera.voidteleport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.function.Function;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Player;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the stand-in server in a fresh folder and loads the plug-in from the class path through
 * the server's own loading (plugin.yml, onEnable), then drives it with console lines.
 */
public abstract class ServerTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected CraftServer server;

    /**
     * Starts a server of that kind (its package names the version) and gives what it printed.
     */
    protected String start(Function<File, CraftServer> kind) throws Exception {
        server = kind.apply(folder.getRoot());
        // The test class loader is what finds the plug-in and its plugin.yml on the class path.
        server.load(getClass().getClassLoader());
        return String.join("\n", server.lines);
    }

    /**
     * Runs the lines one a tick, as the server's console does, and gives what they printed.
     */
    protected String run(String... lines) {
        // Size is taken first, so only the lines printed from here on are returned.
        int from = server.lines.size();
        for (String line : lines) {
            server.run(line);
            // One tick after each line lets tasks scheduled for the next tick run before the next
            // line.
            server.tick();
        }
        return printedSince(from);
    }

    protected String ticks(int count) {
        int from = server.lines.size();
        for (int i = 0; i < count; i++) {
            server.tick();
        }
        return printedSince(from);
    }

    private String printedSince(int from) {
        return String.join("\n", server.lines.subList(from, server.lines.size()));
    }

    /**
     * A new, empty server folder for the next start.
     */
    protected void wipe() throws IOException {
        // Used between two starts in one test, so the second server writes fresh defaults.
        folder.delete();
        folder.create();
    }

    protected Player player(String name) {
        // get() throws NoSuchElementException if no online player has that name.
        return server.getOnlinePlayers().stream().filter(player -> player.getName().equals(name)).findFirst().get();
    }

    protected File file(String path) {
        return new File(folder.getRoot(), path);
    }

    /**
     * Writes the shipped config.yml to the plug-in folder, with one text replaced.
     */
    protected void writeConfig(String text, String replacement) throws Exception {
        try (InputStream in = getClass().getResourceAsStream("/config.yml"); Scanner scanner = new Scanner(in, "UTF-8")) {
            // "\\A" makes the whole stream a single token.
            String config = scanner.useDelimiter("\\A").next();
            // Fails if the text is missing from the shipped config, rather than writing it
            // unchanged.
            assertTrue(config.contains(text));
            file("plugins/VoidTeleport").mkdirs();
            Files.write(file("plugins/VoidTeleport/config.yml").toPath(), config.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
        }
    }

    protected static void assertHas(String output, String... texts) {
        for (String text : texts) {
            assertTrue("'" + text + "' missing from:\n" + output, output.contains(text));
        }
    }

    protected static void assertLacks(String output, String... texts) {
        for (String text : texts) {
            assertFalse("'" + text + "' printed in:\n" + output, output.contains(text));
        }
    }
}
