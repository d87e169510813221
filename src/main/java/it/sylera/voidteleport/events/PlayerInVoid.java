/*
 * Watches player movement in configured worlds and reacts when a player falls to a world's lower
 * threshold, or, in nether-type worlds, reaches y 126 or above. On a trigger it fires the
 * cancellable VoidTeleportEvent, runs the world's command, sends a message and sound, and applies
 * the world's mode. It then clears the inventory, deals damage, and fires AfterVoidTeleportEvent.
 * Three maps are shared across the handlers: a fall-damage immunity list, a per-player cooldown
 * counted down by an async timer, and the last position where the player stood on solid ground.
 * Teleports are scheduled with a zero delay, so they run on a later tick rather than inside the
 * move event.
 */
package it.sylera.voidteleport.events;

import it.sylera.voidteleport.VoidTeleport;
import it.sylera.voidteleport.api.AfterVoidTeleportEvent;
import it.sylera.voidteleport.api.VoidTeleportEvent;
import it.sylera.voidteleport.utils.Utils;
import it.sylera.voidteleport.utils.VWorld;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class PlayerInVoid implements Listener {
    /**
     * An entry cancels that entity's next fall damage once. Entries are removed by that
     * cancellation, on quit, or just before an INSTANTDEATH kill.
     */
    List<UUID> invincibleEntityList = new ArrayList<>();
    /**
     * Each trigger stores 1. The timer turns 1 into 0 on one pass and removes the entry on the
     * next, so an entry lasts about 20 to 40 ticks.
     */
    ConcurrentHashMap<UUID, Integer> messageCooldown = new ConcurrentHashMap<>();
    /**
     * Only filled in LASTPOINT or BUNGEECORD mode, or while the player is riding, and only when
     * the block under the player is solid.
     */
    HashMap<UUID, Location> playersPosition = new HashMap<>();

    public PlayerInVoid() {
        // This runs asynchronously every 20 ticks. ConcurrentHashMap lets it iterate while the
        // main thread puts entries, and an entry re-armed meanwhile is left as it is.
        new BukkitRunnable() {
            public void run() {
                messageCooldown.forEach((key, value) -> {
                    if(value > 0) {
                        messageCooldown.replace(key, value, value - 1);
                    }else{
                        messageCooldown.remove(key, value);
                    }
                });
            }
        }.runTaskTimerAsynchronously(VoidTeleport.instance, 0L, 20L);
    }

    @EventHandler
    public void onPlayerMove(final PlayerMoveEvent event) {
        Player player = event.getPlayer();
        Location loc = event.getTo();

        // Disabled entries are skipped, and the world name is compared ignoring case against the
        // destination's world.
        final VWorld vWorld = VoidTeleport.instance.getVWorlds().stream().filter(VWorld::isEnabled)
                .filter(vW -> vW.getWorldName().equalsIgnoreCase(loc.getWorld().getName()))
                .findFirst().orElse(null);

        if(vWorld == null)
            return;
        if(!player.hasPermission("voidteleport.use"))
            return;
        String mode = vWorld.getMode();

        // Recording happens before the NONE check. It stores the position the player is leaving,
        // not the destination.
        if((mode.equalsIgnoreCase("LASTPOINT") || mode.equalsIgnoreCase("BUNGEECORD") || player.getVehicle() != null)) {
            if(player.getLocation().getBlock().getRelative(BlockFace.DOWN).getType().isSolid())
                playersPosition.put(player.getUniqueId(), player.getLocation());
        }

        if (mode.equalsIgnoreCase("NONE")) {
            return;
        }

        // Nether worlds trigger at y 126 or above; other worlds trigger at or below getMinY. For
        // example, with getMinY -10, a move to y -10.5 triggers and a move to y -9 returns here.
        if (vWorld.getNether() && loc.getY() < 126) {
            return;
        }

        if (!vWorld.getNether() && loc.getY() > vWorld.getMinY()) {
            return;
        }

        if (Utils.worldGuardIsEnabled()) {
            if (!VoidTeleport.instance.getWorldGuardUtils().mustBeTeleported(event.getTo())) {
                return;
            }
        }

        // Run commands
        if(!messageCooldown.containsKey(player.getUniqueId())) {

            // While a cooldown entry exists, the event and the command are skipped, but the steps
            // after this block still run. Cancelling the event arms the cooldown without applying
            // the mode.
            VoidTeleportEvent voidTeleportEvent = new VoidTeleportEvent(player, vWorld);

            Bukkit.getPluginManager().callEvent(voidTeleportEvent);

            if (voidTeleportEvent.isCancelled()) {
                messageCooldown.put(player.getUniqueId(), 1);
                return;
            }

            String command = vWorld.getCommand();
            if (command != null) {
                // Placeholders use the destination block coordinates. For example, "tp %player 0
                // %y 0" for Steve moving to y -65.3 becomes "tp Steve 0 -66 0".
                command = command.replaceAll("%uuid", player.getUniqueId().toString())
                        .replaceAll("%player", player.getName())
                        .replaceAll("%world", vWorld.getWorldName())
                        .replaceAll("%x", Integer.toString(loc.getBlockX()))
                        .replaceAll("%y", Integer.toString(loc.getBlockY()))
                        .replaceAll("%z", Integer.toString(loc.getBlockZ()));
                Utils.performCommand(player, command);
            }
        }

        // Cancelling the move keeps the player where they were. Nether worlds get no immunity and
        // no mode action.
        if(vWorld.getNether()){
            event.setCancelled(true);
            if(!messageCooldown.containsKey(player.getUniqueId())) {
                Utils.sendTeleportMessage(player, "message-system.chat.nether", "message-system.actionbar.nether");
                Utils.sendSound(player, "sound.nether");
            }
        }else {
            if(!messageCooldown.containsKey(player.getUniqueId())) {
                Utils.sendTeleportMessage(player, "message-system.chat.void", "message-system.actionbar.void");
                Utils.sendSound(player, "sound.void");
            }
            // The check stops the list from collecting duplicates, so one cancelled fall clears
            // the entry.
            if (!invincibleEntityList.contains(player.getUniqueId())) {
                invincibleEntityList.add(player.getUniqueId());
            }
            if (player.getVehicle() != null) {
                final Entity entity = player.getVehicle();
                final Location location = vWorld.getSpawnPoint();

                // The rider is ejected first and the vehicle is moved on a later tick. With no
                // spawn point, the vehicle goes to the player's recorded position, if there is one.
                entity.eject();

                // The vehicle is also marked, so its own landing deals no fall damage.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        if (!invincibleEntityList.contains(entity.getUniqueId())) {
                            invincibleEntityList.add(entity.getUniqueId());
                        }
                        if (location == null) {
                            if (playersPosition.containsKey(player.getUniqueId()))
                                entity.teleport(playersPosition.get(player.getUniqueId()), PlayerTeleportEvent.TeleportCause.PLUGIN);
                        } else {
                            entity.teleport(location, PlayerTeleportEvent.TeleportCause.PLUGIN);
                        }
                    }
                }.runTaskLater(VoidTeleport.instance, 0L);
            }

            // The mode is matched in upper case. An unknown mode moves nobody, but the inventory,
            // damage and cooldown steps below still apply.
            switch (mode.toUpperCase()){
                case "ENDLESSFALL":
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            // x and z are kept and y is replaced by the configured offset; for
                            // example, with an offset of 256, a player at (10, -70, 5) goes to
                            // (10, 256, 5).
                            player.teleport(new Location(player.getWorld(), player.getLocation().getX(), VoidTeleport.instance.getConfiguration().getDouble("mode.endlessfall.offset"), player.getLocation().getZ()),PlayerTeleportEvent.TeleportCause.PLUGIN);
                        }
                    }.runTaskLater(VoidTeleport.instance, 0L);
                    break;
                case "INSTANTDEATH":
                    // The player is killed rather than landing, so the entry is dropped to keep it
                    // from cancelling a later, unrelated fall.
                    invincibleEntityList.remove(player.getUniqueId());
                    player.setHealth(0.0);
                    break;
                case "JUMP":
                    // An upward push is applied now and repeated 20 ticks later.
                    player.setVelocity(new Vector(0, 4, 0));
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            player.setVelocity(new Vector(0, 4, 0));
                        }
                    }.runTaskLater(VoidTeleport.instance, 20L);
                    break;
                case "LASTPOINT":
                    // With no recorded position, LASTPOINT leaves the player in place.
                    Location location = playersPosition.get(player.getUniqueId());
                    if(location != null) {
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                player.teleport(location,PlayerTeleportEvent.TeleportCause.PLUGIN);
                                if(VoidTeleport.instance.getConfiguration().getBoolean("effect.enabled"))
                                    VoidTeleport.instance.getParticle().runHelix(player);
                            }
                        }.runTaskLater(VoidTeleport.instance, 0L);
                    }
                    break;
                case "SPAWN":
                    // Without a spawn point, which a mode change clears, SPAWN leaves the player
                    // where they are as well.
                    if(vWorld.getSpawnPoint() == null)
                        break;
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            player.teleport(vWorld.getSpawnPoint(),PlayerTeleportEvent.TeleportCause.PLUGIN);
                            if(VoidTeleport.instance.getConfiguration().getBoolean("effect.enabled"))
                                VoidTeleport.instance.getParticle().runHelix(player);
                        }
                    }.runTaskLater(VoidTeleport.instance, 0L);
                    break;
                case "BUNGEECORD":
                    // The player is moved back to the recorded spot before the server switch.
                    // Without a recorded spot, neither step happens.
                    final Location lastPosition = playersPosition.get(player.getUniqueId());
                    if(lastPosition != null) {
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                player.teleport(lastPosition,PlayerTeleportEvent.TeleportCause.PLUGIN);
                                Utils.bungeeConnect(player, vWorld.getServer());
                            }
                        }.runTaskLater(VoidTeleport.instance, 0L);
                    }
                    break;
            }
        }

        // This runs on every trigger, nether included, before the deferred teleports have run.
        if(!vWorld.getKeepInventory())
            player.getInventory().clear();

        // Zero passes this check, so only a negative damage value turns damage off; players
        // outside survival mode are never damaged here.
        if(vWorld.getDamage() >= 0 && player.getGameMode().equals(GameMode.SURVIVAL))
            player.damage(vWorld.getDamage());

        // Re-armed on every trigger, so a player who keeps triggering keeps the entry alive and
        // sees no repeated message.
        messageCooldown.put(player.getUniqueId(), 1);

        // Fired on every trigger, whether or not the cooldown suppressed the first event and the
        // command.
        Bukkit.getPluginManager().callEvent(new AfterVoidTeleportEvent(player, vWorld));
    }

    @EventHandler
    public void onFallDamage(EntityDamageEvent event){
        if(event.getCause() != EntityDamageEvent.DamageCause.FALL)
            return;
        // Only players, pigs and horses are checked, and each listed entry cancels a single fall.
        if(( event.getEntity() instanceof Player || event.getEntity() instanceof Pig || event.getEntity() instanceof Horse)){
            final UUID uuid = event.getEntity().getUniqueId();
            if(invincibleEntityList.contains(uuid)) {
                event.setCancelled(true);
                invincibleEntityList.remove(uuid);
            }
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event){
        UUID uuid = event.getPlayer().getUniqueId();
        // The cooldown entry stays behind here; the timer removes it within about two passes.
        playersPosition.remove(uuid);
        invincibleEntityList.remove(uuid);
    }

    @EventHandler
    public void onEnderPearl(PlayerTeleportEvent e) {

        // Nether-type entries are matched on the world the player is leaving; unlike in
        // onPlayerMove, the enabled flag is not checked here.
        VWorld vWorld = VoidTeleport.instance.getVWorlds().stream().filter(vW -> vW.getWorldName().equalsIgnoreCase(e.getPlayer().getLocation().getWorld().getName()))
                .filter(VWorld::getNether)
                .findFirst()
                .orElse(null);

        if (vWorld == null) {
            return;
        }

        // In a matched world, every ender pearl teleport is blocked, and so is any teleport whose
        // target is at y 126 or above.
        if(e.getCause().equals(PlayerTeleportEvent.TeleportCause.ENDER_PEARL) || (vWorld.getNether() && e.getTo().getY() >= 126)) {

            e.setCancelled(true);
            Utils.sendTeleportMessage(e.getPlayer(), "message-system.chat.nether", "message-system.actionbar.nether");
            Utils.sendSound(e.getPlayer(), "sound.nether");
        }
    }
}
