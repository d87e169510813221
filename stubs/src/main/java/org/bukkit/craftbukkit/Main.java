// Stand-in for the start of a Minecraft 1.12 server: run in a folder, it loads plugins/*.jar, ticks
// 20 times a second and takes one console line a tick until "stop".
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;

public class Main {

    /**
     * The arguments are ignored here, whereas CraftBukkit's Main parses them as server options.
     */
    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer(new File("."));
        server.loadPlugins();
        server.print("Done! Lines: join <name> [op], quit, move <name> <x> <y> <z> [world], tp <name> <x> <y> <z> [world] [CAUSE], "
                + "fall <name> <damage>, ride <name> pig|horse, as <name> <command>, tab <name> <partial line>, stop, or a console command");
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    input.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            Thread.sleep(50);
            server.tick();
            String line = input.poll();
            if ("stop".equals(line)) {
                break;
            } else if (line != null && !line.isEmpty()) {
                server.run(line);
            }
        }
        server.print("Stopping the server");
        System.exit(0);
    }
}
