/*
 * Tests the /voidteleport command by running console lines and checking the printed replies, the
 * list output and the database.yml it writes. Each test gets a new temporary folder and a freshly
 * started server, so no state carries over from another test. run executes each line, ticks once
 * and returns what was printed since. Console replies have no prefix, while lines run "as" a
 * player come back prefixed with that player's name in brackets.
 */
package it.sylera.voidteleport;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.junit.Before;
import org.junit.Test;

/**
 * /voidteleport and its sub-commands, from the console and as players. Steve is an op, Alex is
 * not.
 */
public class CommandTest extends ServerTestBase {

    @Before
    public void startServer() throws Exception {
        // The 1.12 server kind; StartTest covers the other versions.
        start(CraftServer::new);
        // Both players join before every test, so "as" and "tab" lines can address them by name.
        run("join Steve op", "join Alex");
    }

    @Test
    public void helpForNoUnknownAndHelpArgument() {
        // The header embeds the version read from plugin.yml through the plugin description, so
        // the expectation follows the version that is built.
        String header = "VoidTeleport v" + VoidTeleport.instance.getDescription().getVersion() + " -----";
        // No argument, an unknown argument and "help" all print the same help; for a player each
        // line gets the "[Steve] " prefix and the header follows "----- ".
        assertHas(run("voidteleport"), header, "/voidteleport reload - reload the files");
        assertHas(run("voidteleport foo"), header);
        assertHas(run("as Steve voidteleport help"), "[Steve] ----- " + header);
    }

    @Test
    public void listShowsEnabledWorldsOnly() {
        assertHas(run("voidteleport list"), "No world is enabled.");
        // world_the_end is toggled twice, so it ends disabled and must be absent from the list,
        // while world is toggled once and stays enabled.
        run("voidteleport toggle world", "voidteleport toggle world_the_end", "voidteleport toggle world_the_end");
        String list = run("voidteleport list");
        // The defaults of a newly enabled world: mode lastpoint, keep-inventory on, nether off and
        // offset 0.0. The block runs straight to the "---" that closes it, so a default world
        // lists no Damage line.
        assertHas(list, "- world\n   - Mode: lastpoint\n   - KeepInventory: true\n   - Nether: false\n   - OffSet: 0.0\n---");
        assertLacks(list, "world_the_end");
    }

    @Test
    public void toggleEnablesNewWorldThenFlipsIt() {
        assertHas(run("voidteleport toggle world"), "VoidTeleport is enabled in world.");
        assertHas(run("voidteleport toggle world"), "VoidTeleport is disabled in world.");
        // With no world given, a player toggles the world they stand in; the console gets the
        // usage instead.
        assertHas(run("as Steve voidteleport toggle"), "[Steve] VoidTeleport is enabled in world.");
        assertHas(run("voidteleport toggle nowhere"), "That world does not exist.");
        assertHas(run("voidteleport toggle"), "Usage: /voidteleport toggle [world]");
    }

    @Test
    public void modeTakesTheSixModesOfEnabledWorlds() {
        run("voidteleport toggle world");
        assertHas(run("voidteleport mode world jump"), "The mode of world is now jump.");
        // Mode names are matched ignoring case, and asking for the mode a world already has is
        // refused.
        assertHas(run("voidteleport mode world JUMP"), "world is already in mode jump.");
        // spawn mode prompts for a spawn point and still switches the mode.
        assertHas(run("voidteleport mode world spawn"), "Now set the spawn point", "The mode of world is now spawn.");
        // bungeecord prints only the server prompt and no confirmation, yet the list at the end
        // shows the mode was changed.
        assertEquals("Now set the server with /voidteleport server <world> <server>.", run("voidteleport mode world bungeecord"));
        assertHas(run("voidteleport mode world fly"), "Unknown mode");
        // Modes can only be set on enabled worlds, and world_nether was never toggled.
        assertHas(run("voidteleport mode world_nether spawn"), "VoidTeleport is not enabled in world_nether.");
        assertHas(run("voidteleport list"), "Mode: bungeecord");
    }

    @Test
    public void setspawnStoresWherePlayerStands() throws Exception {
        run("voidteleport toggle world", "move Steve 3.5 64 7.5");
        // setspawn stores the player's exact position and also switches the world to spawn mode.
        assertHas(run("as Steve voidteleport setspawn"), "[Steve] The spawn point was set where you stand.", "[Steve] The mode of world is now spawn.");
        assertHas(run("voidteleport list"), "SpawnPoint: world (3.5, 64.0, 7.5)");
        // The spawn point is saved as "world;x;y;z", with each coordinate written as a double.
        assertHas(database(), "spawnpoint: world;3.5;64.0;7.5");
        // The console is refused even when it names a world, because it has no position to store.
        assertHas(run("voidteleport setspawn world"), "Only a player can do that.");
    }

    @Test
    public void offsetTakesNumbersOnly() throws Exception {
        run("voidteleport toggle world");
        // The reply echoes the number as typed, while the database and the list hold it as the
        // double 10.0.
        assertHas(run("voidteleport offset world 10"), "The offset of world is now 10.");
        // A value that does not parse as a number gives the usage and stores nothing.
        assertHas(run("voidteleport offset world ten"), "Usage: /voidteleport offset <world> <y>");
        assertHas(database(), "offset: 10.0");
        assertHas(run("voidteleport list"), "OffSet: 10.0");
    }

    @Test
    public void damageTakesNumbersOnlyAndListsPositiveDamage() {
        run("voidteleport toggle world");
        // Fractional damage is accepted, and once it is non-zero it appears in the list.
        assertHas(run("voidteleport damage world 2.5"), "The damage in world is now 2.5.");
        assertHas(run("voidteleport damage world lots"), "Usage: /voidteleport damage <world> <amount>");
        assertHas(run("voidteleport list"), "Damage: 2.5");
    }

    @Test
    public void setcommandStoresTypedCommandOrRemovesIt() throws Exception {
        run("voidteleport toggle world");
        // The type is matched ignoring case and stored as the "[CONSOLE] " prefix that
        // Utils.performCommand strips before dispatching. %player stays literal until the command
        // runs.
        assertHas(run("voidteleport setcommand world Console say %player fell"), "The command was set.");
        assertHas(run("voidteleport list"), "Command: '[CONSOLE] say %player fell'");
        // Only console and player are accepted as types.
        assertHas(run("voidteleport setcommand world magic say hi"), "The type must be console or player.");
        // "none" as the command removes it, whatever type is given.
        assertHas(run("voidteleport setcommand world player none"), "The command was removed.");
        // The list output and the raw database text are joined, so neither may hold a command
        // entry in either case.
        assertLacks(run("voidteleport list") + database(), "Command", "command");
    }

    @Test
    public void keepinventoryTakesTrueOrAnythingElseAsFalse() {
        run("voidteleport toggle world");
        // Only "true" turns keep-inventory on, so "yes" stores false.
        assertHas(run("voidteleport keepinventory world yes"), "Keep-inventory was set.");
        assertHas(run("voidteleport list"), "KeepInventory: false");
        // With the value left out, keep-inventory ends up true again here.
        run("voidteleport keepinventory world");
        assertHas(run("voidteleport list"), "KeepInventory: true");
    }

    @Test
    public void netherOnlyOnNetherWorlds() throws Exception {
        // world is an ordinary world, so the nether setting is refused for it.
        assertHas(run("voidteleport nether world true"), "world is not a nether world.");
        // The roof is open by default, so setting it open again is refused.
        assertHas(run("voidteleport nether world_nether false"), "The nether roof is already open there.");
        assertHas(run("voidteleport nether world_nether"), "The nether setting was saved.");
        // With the value left out the roof is closed, and world_nether then shows in the list even
        // though it was never toggled. Its block lists only KeepInventory, which is false here,
        // and Nether, with no Mode or OffSet line.
        assertHas(run("voidteleport list"), "- world_nether\n   - KeepInventory: false\n   - Nether: true\n---");
        // Offsets are refused on nether worlds.
        assertHas(run("voidteleport offset world_nether 5"), "That is a nether world");
        assertHas(run("voidteleport nether nowhere"), "That world does not exist.");
    }

    @Test
    public void serverSwitchesToBungeecord() throws Exception {
        run("voidteleport toggle world");
        assertHas(run("voidteleport server world lobby"), "Players falling in world now go to lobby.");
        assertHas(run("voidteleport list"), "Mode: bungeecord\n   - Server: lobby");
        // The mode is stored upper-case in the database while the list shows it lower-case.
        assertHas(database(), "mode: BUNGEECORD", "server: lobby");
    }

    @Test
    public void regionNeedsWorldGuard() {
        run("voidteleport toggle world");
        // Utils.worldGuardIsEnabled checks the plugin manager, and this server has no WorldGuard,
        // so add and remove are both refused; RegionTest covers the enabled case.
        assertHas(run("voidteleport region add arena world"), "WorldGuard is not enabled.");
        assertHas(run("voidteleport region remove arena world"), "WorldGuard is not enabled.");
    }

    @Test
    public void reloadReadsTheFilesAgain() throws Exception {
        run("voidteleport toggle world");
        // Rewrites database.yml on disk, changing LASTPOINT to JUMP and every "0.0" to "5.0",
        // which turns the offset into 5.0. The list only reflects this if reload reads the file
        // again.
        Files.write(file("plugins/VoidTeleport/database.yml").toPath(),
                database().replace("LASTPOINT", "JUMP").replace("0.0", "5.0").getBytes(StandardCharsets.UTF_8));
        assertHas(run("voidteleport reload"), "VoidTeleport was reloaded.");
        assertHas(run("voidteleport list"), "Mode: jump", "OffSet: 5.0");
    }

    @Test
    public void tabCompletesEachArgument() {
        run("voidteleport toggle world");
        // The trailing space leaves an empty last argument, so every sub-command is offered, in
        // this order.
        assertHas(run("tab Steve voidteleport "), "[Steve] tab: [list, toggle, mode, setspawn, damage, setcommand, keepinventory, reload, help, offset, server, region, nether]");
        assertHas(run("tab Steve voidteleport s"), "tab: [setspawn, setcommand, server]");
        // toggle completes every world by prefix, enabled or not.
        assertHas(run("tab Steve voidteleport toggle world_"), "tab: [world_nether, world_the_end]");
        // mode completes only enabled worlds, and only world is enabled.
        assertHas(run("tab Steve voidteleport mode "), "tab: [world]");
        // nether completes only nether worlds.
        assertHas(run("tab Steve voidteleport nether "), "tab: [world_nether]");
        assertHas(run("tab Steve voidteleport mode world e"), "tab: [endlessfall]");
        // The type is offered lower-case, and once a type is given the only suggestion for the
        // command is "none".
        assertHas(run("tab Steve voidteleport setcommand world c"), "tab: [console]");
        assertHas(run("tab Steve voidteleport setcommand world console "), "tab: [none]");
        assertHas(run("tab Steve voidteleport region "), "tab: [add, remove]");
    }

    @Test
    public void playersWithoutTheNodesAreRefused() {
        run("voidteleport toggle world");
        // Every sub-command, help included, is checked against the non-op player.
        for (String command : new String[] {"help", "list", "toggle world", "mode world jump", "setspawn", "offset world 5", "damage world 1",
                "setcommand world console say hi", "keepinventory world", "nether world_nether", "server world lobby", "region add arena world", "reload"}) {
            // The command is passed as the assertion message, so a failure names the sub-command
            // that let Alex through. assertEquals also proves the refusal is the only line
            // printed.
            assertEquals(command, "[Alex] You do not have permission.", run("as Alex voidteleport " + command));
        }
    }

    @Test
    public void wrongArgumentCountsGetTheirUsage() {
        assertHas(run("voidteleport offset world"), "Usage: /voidteleport offset <world> <y>");
        assertHas(run("voidteleport server world"), "Usage: /voidteleport server <world> <server>");
        assertHas(run("voidteleport mode world"), "Usage: /voidteleport mode <world>");
        // setspawn takes at most one world, so two arguments give its usage even for a player.
        assertHas(run("as Steve voidteleport setspawn world x"), "[Steve] Usage: /voidteleport setspawn [world]");
        assertHas(run("voidteleport setcommand world console"), "Usage: /voidteleport setcommand <world>");
        assertHas(run("voidteleport keepinventory"), "Usage: /voidteleport keepinventory [world] [true|false]");
        assertHas(run("voidteleport nether a b c"), "Usage: /voidteleport nether [world] [true|false]");
        assertHas(run("voidteleport region add"), "Usage: /voidteleport region <add|remove> <region> [world]");
        // From the console, region needs the world as well, so two arguments are still too few.
        assertHas(run("voidteleport region add arena"), "Usage: /voidteleport region <add|remove> <region> [world]");
        assertHas(run("voidteleport damage world"), "Usage: /voidteleport damage <world> <amount>");
    }

    /**
     * Reads database.yml as raw UTF-8 text, so tests can look for stored YAML lines by substring.
     */
    private String database() throws Exception {
        return new String(Files.readAllBytes(file("plugins/VoidTeleport/database.yml").toPath()), StandardCharsets.UTF_8);
    }
}
