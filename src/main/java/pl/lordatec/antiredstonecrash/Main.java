/*
 * Limits how fast each player can toggle levers, comparators, wooden fences, trapdoors and doors
 * by cancelling right-clicks that come too soon after the last accepted one. onEnable seeds the
 * per-group config keys and registers this object as its own event listener. rightClick picks one
 * group by the clicked block's material and runs the same check against that group's map and
 * config keys. quit drops the player from every map. The arc and antiredstonecrash commands only
 * print a fixed info message.
 */
package pl.lordatec.antiredstonecrash;

import java.util.Date;
import java.util.HashMap;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Throttles right-clicks on levers, comparators, fences, trapdoors and doors per player, with a
 * separate map per block group so clicking a lever never delays a door. Each map holds the last
 * accepted click time in whole seconds since the epoch, until the player quits.
 */
public class Main extends JavaPlugin implements Listener {
    /**
     * Keys are the Player objects themselves, so an entry lives only as long as quit has not yet
     * removed it.
     */
    public HashMap<Player, Integer> lever_clicks = new HashMap<Player,Integer>();
    public HashMap<Player, Integer> comparator_clicks = new HashMap<Player,Integer>();
    public HashMap<Player, Integer> fence_clicks = new HashMap<Player,Integer>();
    public HashMap<Player, Integer> trapdoor_clicks = new HashMap<Player,Integer>();
    public HashMap<Player, Integer> door_clicks = new HashMap<Player,Integer>();

    /**
     * Taken once when the plugin is constructed; onEnable adds defaults to this same object and
     * every click reads it, so a key missing from the file yields its default.
     */
    public FileConfiguration config = this.getConfig();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
        if((command.getName().equalsIgnoreCase("arc")) || (command.getName().equalsIgnoreCase("antiredstonecrash"))) {
            // The version shown here is a fixed string, not read from the plugin description.
            sender.sendMessage(ChatColor.BLUE + "This server is using " + ChatColor.GREEN + "AntiRedstoneCrash 1.0");
            sender.sendMessage(ChatColor.BLUE + "Created by" + ChatColor.GREEN + " Alex Example (alexexample#0001)");
            return true;
        }
        return false;
    }

    @Override
    public void onEnable() {
        // Each group gets four keys: on/off switch, minimum gap in whole seconds, whether to
        // message the player, and the message text using & colour codes.
        config.addDefault("checks.lever.enabled", true);
        config.addDefault("checks.lever.interval", 3);
        config.addDefault("checks.lever.message.enabled", true);
        config.addDefault("checks.lever.message.message", "&cPlease slow down using &alever&c!");

        config.addDefault("checks.comparator.enabled", true);
        config.addDefault("checks.comparator.interval", 3);
        config.addDefault("checks.comparator.message.enabled", true);
        config.addDefault("checks.comparator.message.message", "&cPlease slow down using &acomparator&c!");

        config.addDefault("checks.fence.enabled", true);
        config.addDefault("checks.fence.interval", 1);
        config.addDefault("checks.fence.message.enabled", true);
        config.addDefault("checks.fence.message.message", "&cPlease slow down using &afence&c!");

        config.addDefault("checks.trapdoor.enabled", true);
        config.addDefault("checks.trapdoor.interval", 1);
        config.addDefault("checks.trapdoor.message.enabled", true);
        config.addDefault("checks.trapdoor.message.message", "&cPlease slow down using &atrapdoor&c!");

        config.addDefault("checks.door.enabled", true);
        config.addDefault("checks.door.interval", 1);
        config.addDefault("checks.door.message.enabled", true);
        config.addDefault("checks.door.message.message", "&cPlease slow down using &adoor&c!");

        // copyDefaults makes saveConfig write any missing keys into the file while keeping values
        // the server owner already set.
        config.options().copyDefaults(true);
        saveConfig();
        // Registered last so the defaults are in place before the first interact event is handled.
        getServer().getPluginManager().registerEvents(this, this);
    }
    @Override
    public void onDisable() {

    }

    @EventHandler
    public void rightClick(PlayerInteractEvent e) {
        int time;
        Player player = e.getPlayer();
        Action action = e.getAction();

        // Left clicks, clicks on air and physical actions such as pressure plates pass through
        // untouched.
        if(action == Action.RIGHT_CLICK_BLOCK) {
            if(e.getClickedBlock().getType().equals(Material.LEVER)){
                if(config.getBoolean("checks.lever.enabled")) {
                    // Milliseconds are truncated to whole seconds, so the gap is measured across
                    // second boundaries: a click stored at 100.9 s is kept as 100, and a click at
                    // 101.0 s gives 101 - 100 = 1.
                    time = (int) ((new Date()).getTime() / 1000L);
                    if (lever_clicks.containsKey(player)) {
                        // With interval 3 and a stored time of 100, a click at 102 gives 2 < 3 and
                        // is cancelled; a click at 103 gives 3, which is not below 3, so it is
                        // accepted.
                        if (time - lever_clicks.get(player) < config.getInt("checks.lever.interval")) {
                            // A rejected click leaves the stored time unchanged, so repeated spam
                            // does not push the next allowed time further out.
                            e.setCancelled(true);
                            if (config.getBoolean("checks.lever.message.enabled")) {
                                // Every & in the configured text becomes a section sign, so all
                                // ampersands are treated as colour codes, including any meant
                                // literally.
                                player.sendMessage(config.getString("checks.lever.message.message").replace("&", "§"));
                            }
                        } else {
                            // Only accepted clicks refresh the timestamp that later clicks are
                            // measured against.
                            lever_clicks.replace(player, time);
                        }
                    } else {
                        // The first click a player makes on this group since joining is always
                        // allowed and starts the timer.
                        lever_clicks.put(player, time);
                    }
                }
            } else if(e.getClickedBlock().getType().equals(Material.COMPARATOR)){
                // Same check as the lever branch, using the comparator map and keys, with a
                // default gap of 3 seconds.
                if(config.getBoolean("checks.comparator.enabled")) {
                    time = (int) ((new Date()).getTime() / 1000L);
                    if (comparator_clicks.containsKey(player)) {
                        if (time - comparator_clicks.get(player) < config.getInt("checks.comparator.interval")) {
                            e.setCancelled(true);
                            if (config.getBoolean("checks.comparator.message.enabled")) {
                                player.sendMessage(config.getString("checks.comparator.message.message").replace("&", "§"));
                            }
                        } else {
                            comparator_clicks.replace(player, time);
                        }
                    } else {
                        comparator_clicks.put(player, time);
                    }
                }
            } else if(
                    e.getClickedBlock().getType().equals(Material.ACACIA_FENCE) ||
                            e.getClickedBlock().getType().equals(Material.BIRCH_FENCE) ||
                            e.getClickedBlock().getType().equals(Material.CRIMSON_FENCE) ||
                            e.getClickedBlock().getType().equals(Material.CRIMSON_FENCE) ||
                            e.getClickedBlock().getType().equals(Material.DARK_OAK_FENCE) ||
                            e.getClickedBlock().getType().equals(Material.JUNGLE_FENCE) ||
                            e.getClickedBlock().getType().equals(Material.OAK_FENCE) ||
                            e.getClickedBlock().getType().equals(Material.WARPED_FENCE) ||
                            e.getClickedBlock().getType().equals(Material.MANGROVE_FENCE) ||
                            e.getClickedBlock().getType().equals(Material.SPRUCE_FENCE)
            ){
                // Fence gates are separate materials from these fence types, so right-clicking a
                // gate falls through every branch unthrottled.
                if(config.getBoolean("checks.fence.enabled")) {
                    // Default interval here is 1, so with whole-second timestamps a second click
                    // is allowed as soon as the clock enters the next second.
                    time = (int) ((new Date()).getTime() / 1000L);
                    if (fence_clicks.containsKey(player)) {
                        if (time - fence_clicks.get(player) < config.getInt("checks.fence.interval")) {
                            e.setCancelled(true);
                            if (config.getBoolean("checks.fence.message.enabled")) {
                                player.sendMessage(config.getString("checks.fence.message.message").replace("&", "§"));
                            }
                        } else {
                            fence_clicks.replace(player, time);
                        }
                    } else {
                        fence_clicks.put(player, time);
                    }
                }
            } else if(
                    e.getClickedBlock().getType().equals(Material.ACACIA_TRAPDOOR) ||
                            e.getClickedBlock().getType().equals(Material.BIRCH_TRAPDOOR) ||
                            e.getClickedBlock().getType().equals(Material.CRIMSON_TRAPDOOR) ||
                            e.getClickedBlock().getType().equals(Material.CRIMSON_TRAPDOOR) ||
                            e.getClickedBlock().getType().equals(Material.DARK_OAK_TRAPDOOR) ||
                            e.getClickedBlock().getType().equals(Material.JUNGLE_TRAPDOOR) ||
                            e.getClickedBlock().getType().equals(Material.OAK_TRAPDOOR) ||
                            e.getClickedBlock().getType().equals(Material.WARPED_TRAPDOOR) ||
                            e.getClickedBlock().getType().equals(Material.MANGROVE_TRAPDOOR) ||
                            e.getClickedBlock().getType().equals(Material.SPRUCE_TRAPDOOR)
            ){
                // Same pattern for the listed wooden trapdoor types; iron trapdoors are not in the
                // list and are never throttled.
                if(config.getBoolean("checks.trapdoor.enabled")) {
                    time = (int) ((new Date()).getTime() / 1000L);
                    if (trapdoor_clicks.containsKey(player)) {
                        if (time - trapdoor_clicks.get(player) < config.getInt("checks.trapdoor.interval")) {
                            e.setCancelled(true);
                            if (config.getBoolean("checks.trapdoor.message.enabled")) {
                                player.sendMessage(config.getString("checks.trapdoor.message.message").replace("&", "§"));
                            }
                        } else {
                            trapdoor_clicks.replace(player, time);
                        }
                    } else {
                        trapdoor_clicks.put(player, time);
                    }
                }
            } else if(
                    e.getClickedBlock().getType().equals(Material.ACACIA_DOOR) ||
                            e.getClickedBlock().getType().equals(Material.BIRCH_DOOR) ||
                            e.getClickedBlock().getType().equals(Material.CRIMSON_DOOR) ||
                            e.getClickedBlock().getType().equals(Material.CRIMSON_DOOR) ||
                            e.getClickedBlock().getType().equals(Material.DARK_OAK_DOOR) ||
                            e.getClickedBlock().getType().equals(Material.JUNGLE_DOOR) ||
                            e.getClickedBlock().getType().equals(Material.OAK_DOOR) ||
                            e.getClickedBlock().getType().equals(Material.WARPED_DOOR) ||
                            e.getClickedBlock().getType().equals(Material.MANGROVE_DOOR) ||
                            e.getClickedBlock().getType().equals(Material.SPRUCE_DOOR)
            ){
                // Same pattern for the listed wooden doors; each door type shares one per-player
                // timestamp, so clicking two different doors in quick succession still counts as
                // one group.
                if(config.getBoolean("checks.door.enabled")) {
                    time = (int) ((new Date()).getTime() / 1000L);
                    if (door_clicks.containsKey(player)) {
                        if (time - door_clicks.get(player) < config.getInt("checks.door.interval")) {
                            e.setCancelled(true);
                            if (config.getBoolean("checks.door.message.enabled")) {
                                player.sendMessage(config.getString("checks.door.message.message").replace("&", "§"));
                            }
                        } else {
                            door_clicks.replace(player, time);
                        }
                    } else {
                        door_clicks.put(player, time);
                    }
                }
            }
        }
    }

    @EventHandler
    public void quit(PlayerQuitEvent e) {
        // Clearing all five maps means a player who rejoins starts with no history, so their first
        // click in each group is accepted.
        lever_clicks.remove(e.getPlayer());
        comparator_clicks.remove(e.getPlayer());
        fence_clicks.remove(e.getPlayer());
        trapdoor_clicks.remove(e.getPlayer());
        door_clicks.remove(e.getPlayer());
    }
}
