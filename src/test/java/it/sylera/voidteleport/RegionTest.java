/*
 * Tests falls with WorldGuard enabled and region arena defined in world. Adding a region to a
 * world raises the offset shown in the list and limits falls to positions inside the region, and
 * removing the region lifts that limit. The region setup must survive a reload.
 */
package it.sylera.voidteleport;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.junit.Before;
import org.junit.Test;

/**
 * Regions with WorldGuard enabled: world has the region arena, from -10 0 -10 to 10 80 10.
 */
public class RegionTest extends ServerTestBase {

    @Before
    public void startServer() throws Exception {
        // The regions file is written before start, so WorldGuard loads arena for world.
        file("plugins/WorldGuard/worlds/world").mkdirs();
        Files.write(file("plugins/WorldGuard/worlds/world/regions.yml").toPath(),
                "regions:\n  arena:\n    min: {x: -10, y: 0, z: -10}\n    max: {x: 10, y: 80, z: 10}\n".getBytes(StandardCharsets.UTF_8));
        start(CraftServer::new);
        run("join Steve op", "voidteleport toggle world");
    }

    @Test
    public void regionsLimitFallsToThemAndRaiseTheOffset() {
        assertHas(run("voidteleport region add arena world"), "The region was added.");
        assertHas(run("voidteleport region add arena world"), "That region is already added.");
        assertHas(run("voidteleport region add nope world"), "That region does not exist.");
        assertHas(run("voidteleport region add arena nowhere"), "That world does not exist.");
        assertHas(run("voidteleport region add arena world_nether"), "VoidTeleport is not enabled in world_nether.");
        // Once arena is added, the list shows offset 3.0 and the region under Regions.
        assertHas(run("voidteleport list"), "OffSet: 3.0", "Regions: \n     - arena");
        // At y 2 outside arena there is no fall, while y 3 inside it counts as one.
        assertLacks(run("move Steve 50 2 50"), "You fell");
        assertHas(run("move Steve 0.5 3 0.5"), "You fell into the void!");
        assertHas(run("tab Steve voidteleport region remove "), "tab: [arena]");
        // With no world given, the player's own world is used.
        assertHas(run("as Steve voidteleport region remove arena"), "[Steve] The region was removed.");
        assertHas(run("voidteleport region remove arena world"), "That region does not exist.");
        // Waits out the cooldown, then the same spot outside arena falls again now that no region
        // is left.
        ticks(40);
        assertHas(run("move Steve 50 2 50"), "You fell into the void!");
    }

    @Test
    public void offsetOfAWorldWithRegionsSurvivesReload() {
        run("voidteleport region add arena world", "voidteleport reload");
        assertHas(run("move Steve 0.5 2 0.5"), "You fell into the void!");
        run("as Steve voidteleport setspawn", "voidteleport reload");
        // The raised offset and the spawn point both come back after the second reload.
        assertHas(run("voidteleport list"), "OffSet: 3.0", "SpawnPoint: world (0.5, 64.0, 0.5)");
    }
}
