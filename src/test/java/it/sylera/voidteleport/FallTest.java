/*
 * Tests what a fall below a world's offset does in each mode, along with the nether roof, the
 * spared fall damage, the cooldown, the API events and quitting. Before each test the server
 * starts, an ApiListener is registered to record and optionally cancel the plugin's events, the
 * players join and world is enabled. Moves are console "move" lines, and the server prints one
 * line per effect on a player, such as a message, action bar, sound, damage, teleport or particle,
 * so assertions check both the effects and their order.
 */
package it.sylera.voidteleport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.sylera.voidteleport.api.AfterVoidTeleportEvent;
import it.sylera.voidteleport.api.VoidTeleportEvent;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.junit.Before;
import org.junit.Test;

/**
 * A fall into the void in each mode, the nether roof, the spared fall damage and the quit. Steve,
 * an op, stands on the ground of world, which is enabled with the defaults; Alex is not an op.
 */
public class FallTest extends ServerTestBase {

    /**
     * Stands for another plug-in that listens to the API events.
     */
    public static class ApiListener implements Listener {
        /**
         * Records "before" or "after" with the player and the world name, in the order the events
         * fire.
         */
        final List<String> seen = new ArrayList<>();
        /**
         * When true, every VoidTeleportEvent is cancelled.
         */
        boolean cancel;

        @EventHandler
        public void onVoidTeleport(VoidTeleportEvent event) {
            seen.add("before " + event.getPlayer().getName() + " " + event.getVWorld().getWorldName());
            // The flag is copied on every event, so leaving it false keeps the event going.
            event.setCancelled(cancel);
        }

        @EventHandler
        public void onAfterVoidTeleport(AfterVoidTeleportEvent event) {
            seen.add("after " + event.getPlayer().getName() + " " + event.getVWorld().getWorldName());
        }
    }

    /**
     * JUnit makes a new test instance for each test, so seen starts empty every time.
     */
    private final ApiListener listener = new ApiListener();

    @Before
    public void startServer() throws Exception {
        start(CraftServer::new);
        // Registered after start, once VoidTeleport.instance exists.
        Bukkit.getPluginManager().registerEvents(listener, VoidTeleport.instance);
        // world is enabled with the defaults: lastpoint, keep-inventory on and offset 0.
        run("join Steve op", "join Alex", "voidteleport toggle world");
    }

    @Test
    public void spawnModeSendsBackToSpawnWithMessagesDamageAndHelix() {
        run("as Steve voidteleport setspawn", "voidteleport keepinventory world false", "voidteleport damage world 2");
        String fall = run("move Alex 0.5 0 0.5");
        // y 0 already counts as a fall at offset 0. The effects come in this order: chat, action
        // bar, sound, inventory clear, damage taking health from 20 to 18, the teleport to the
        // spawn point and then the particle helix.
        assertHas(fall, "[Alex] You fell into the void!\n[Alex] action bar: Back from the void\n[Alex] sound ENTITY_ENDERMEN_TELEPORT\n"
                + "[Alex] inventory cleared\n[Alex] damage 2.0, health 18.0\n[Alex] teleported to world 0.50 64.00 0.50\n[Alex] particle FLAME at world");
        assertEquals("[before Alex world, after Alex world]", listener.seen.toString());
    }

    @Test
    public void noFallAboveTheOffset() {
        run("voidteleport offset world 10");
        // Only a position at or below the offset counts, so 10.5 prints nothing and 10 falls.
        assertEquals("", run("move Steve 0.5 10.5 0.5"));
        assertHas(run("move Steve 0.5 10 0.5"), "[Steve] You fell into the void!");
    }

    @Test
    public void lastpointReturnsToLastSolidGroundAndKeepsInventoryAndSparesCreative() {
        // The move to 63.5 becomes the last point that lastpoint returns to.
        run("voidteleport damage world 2", "move Steve 0.5 63.5 0.5");
        player("Steve").setGameMode(GameMode.CREATIVE);
        String fall = run("move Steve 0.5 -1 0.5");
        assertHas(fall, "[Steve] teleported to world 0.50 63.50 0.50");
        // Keep-inventory is on by default and the player is in creative, so neither the inventory
        // clear nor the configured damage happens.
        assertLacks(fall, "inventory cleared", "damage");
    }

    @Test
    public void endlessfallPutsThePlayerBackHigh() {
        run("voidteleport mode world endlessfall");
        // endlessfall keeps x and z and puts the player back at y 300.
        assertHas(run("move Steve 7 -1 9"), "[Steve] teleported to world 7.00 300.00 9.00");
    }

    @Test
    public void instantdeathKillsWithoutSparingTheFallDamage() {
        run("voidteleport mode world instantdeath");
        assertHas(run("move Steve 0.5 -1 0.5"), "[Steve] health 0.0");
        // Unlike the other modes (see firstFallDamageAfterTeleportIsSpared), the next fall damage
        // is not cancelled.
        assertHas(run("fall Steve 3"), "[Steve] damage 3.0");
    }

    @Test
    public void jumpPushesUpTwice() {
        run("voidteleport mode world jump");
        // The push is applied on the move's own tick.
        assertHas(run("move Steve 0.5 -1 0.5"), "[Steve] velocity 0.0,4.0,0.0");
        // After the move's tick plus 18 more nothing has been printed, and the second push comes
        // within the next two ticks, about 20 ticks after the first.
        assertEquals("", ticks(18));
        assertEquals("[Steve] velocity 0.0,4.0,0.0", ticks(2));
    }

    @Test
    public void bungeecordReturnsToGroundAndConnects() {
        run("voidteleport server world lobby", "move Steve 0.5 63.5 0.5");
        assertHas(run("move Steve 0.5 -1 0.5"), "[Steve] teleported to world 0.50 63.50 0.50\n[Steve] plugin message on BungeeCord: Connect lobby");
    }

    @Test
    public void configuredCommandRunsWithPlaceholdersUntilRemoved() {
        run("voidteleport setcommand world console say %player %world %x %y %z %uuid");
        // Coordinates are rounded down to whole blocks, so -1.5 gives -2 and -3.5 gives -4.
        // Console output appears as "[Server]".
        assertHas(run("move Steve 2.5 -1.5 -3.5"), "[Server] Steve world 2 -2 -4 " + player("Steve").getUniqueId());
        run("voidteleport setcommand world player say I fell");
        // Waits 40 ticks so the cooldown from the earlier fall cannot hide the next one.
        ticks(40);
        assertHas(run("move Alex 0.5 -1 0.5"), "[Alex] I fell");
        run("voidteleport setcommand world console none");
        ticks(40);
        // Once the command is removed, nothing runs on the console.
        assertLacks(run("move Steve 0.5 -1 0.5"), "[Server]");
    }

    @Test
    public void cooldownSilencesFallsForOneToTwoSeconds() {
        run("voidteleport mode world endlessfall");
        assertHas(run("move Steve 0.5 -1 0.5"), "You fell into the void!");
        String again = run("move Steve 0.5 -1 0.5");
        // Within the cooldown the player is still teleported, but without the messages.
        assertHas(again, "teleported");
        assertLacks(again, "You fell");
        ticks(40);
        assertHas(run("move Steve 0.5 -1 0.5"), "You fell into the void!");
    }

    @Test
    public void cancelledVoidTeleportEventSkipsTheFall() {
        listener.cancel = true;
        run("voidteleport keepinventory world false", "move Steve 0.5 63.5 0.5");
        // A cancelled event leaves nothing printed: no teleport and no inventory clear, even with
        // keep-inventory off.
        assertEquals("", run("move Steve 0.5 -1 0.5"));
        // No AfterVoidTeleportEvent fires once the first event is cancelled.
        assertEquals("[before Steve world]", listener.seen.toString());
    }

    @Test
    public void ridersAreEjectedAndTheirPigOrHorseIsSparedToo() {
        run("as Steve voidteleport setspawn", "move Steve 20 64 20", "ride Steve pig");
        Entity pig = player("Steve").getVehicle();
        // The rider is ejected and the vehicle is sent to the spawn point on its own.
        assertHas(run("move Steve 20 -1 20"), "[Steve] ejected from Pig", "[Pig] teleported to world 0.50 64.00 0.50");
        EntityDamageEvent damage = new EntityDamageEvent(pig, EntityDamageEvent.DamageCause.FALL, 3);
        Bukkit.getPluginManager().callEvent(damage);
        // The vehicle's next fall damage is cancelled too, just as the player's is.
        assertTrue(damage.isCancelled());
    }

    @Test
    public void firstFallDamageAfterTeleportIsSpared() {
        run("move Steve 0.5 -1 0.5");
        // The first fall damage after the teleport is cancelled and prints nothing; the second
        // applies, taking health from 20 to 17.
        assertEquals("", run("fall Steve 3"));
        assertEquals("[Steve] damage 3.0, health 17.0", run("fall Steve 3"));
    }

    @Test
    public void quitClearsTheEntries() {
        run("move Steve 0.5 -1 0.5", "quit Steve", "join Steve op");
        // Quitting clears the spared-damage entry, so after rejoining the damage applies.
        assertHas(run("fall Steve 3"), "[Steve] damage 3.0");
    }

    @Test
    public void netherRoofIsClosedToMovesPearlsAndTeleports() {
        // The roof is closed on world_nether by enabling it and running nether with no value,
        // which sets true.
        run("voidteleport toggle world_nether", "voidteleport nether world_nether", "tp Steve 0.5 100 0.5 world_nether");
        assertEquals("", run("move Steve 0.5 125.9 0.5"));
        // At y 126 the move is cancelled, so the player stays at the last allowed position, 125.9.
        assertHas(run("move Steve 0.5 126 0.5"), "[Steve] You can't go onto the nether roof!\n[Steve] action bar: The nether roof is closed\n"
                + "[Steve] sound BLOCK_ANVIL_LAND", "[Steve] move cancelled, still at world_nether 0.50 125.90 0.50");
        assertHas(run("tp Steve 0.5 127 0.5"), "[Steve] You can't go onto the nether roof!");
        // An ender-pearl teleport is refused with the anvil sound even to y 100, below the roof.
        assertHas(run("tp Steve 5 100 5 world_nether ENDER_PEARL"), "[Steve] sound BLOCK_ANVIL_LAND");
        // A plain teleport below the roof is allowed.
        assertHas(run("tp Steve 5 100 5"), "[Steve] teleported to world_nether 5.00 100.00 5.00");
    }
}
