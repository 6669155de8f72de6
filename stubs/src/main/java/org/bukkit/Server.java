// Stand-in for the Minecraft server's plug-in API, written from what the plug-in calls.
// It loads plug-in jars by their plugin.yml, hands them clicks and commands typed on its console, and disables them on stop.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Loads and enables the plug-in by the plugin.yml that the class loader holds; its data folder is plugins/<name>. */
    public JavaPlugin load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = JavaPlugin.create(loader.loadClass((String) description.get("main")), this, new File(pluginsFolder, name));
        ((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet().forEach(command -> commands.put((String) command, plugin));
        plugins.add(plugin);
        plugin.onEnable();
        System.out.println(name + " " + description.get("version") + " enabled");
        return plugin;
    }

    /** Runs one console line: a click of a player on a block, a player quitting, or a command that a plug-in declares. */
    public void console(String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        if (words[0].equals("click") && words.length > 2) {
            Action action = words.length > 3 ? Action.valueOf(words[3]) : Action.RIGHT_CLICK_BLOCK;
            PlayerInteractEvent event = new PlayerInteractEvent(players.computeIfAbsent(words[1], Player::new), action, new Block(Material.valueOf(words[2])));
            pluginManager.callEvent(event);
            System.out.println(event.isCancelled() ? "cancelled" : "went through");
        } else if (words[0].equals("quit") && words.length > 1) {
            pluginManager.callEvent(new PlayerQuitEvent(players.remove(words[1])));
        } else if (commands.containsKey(words[0])) {
            commands.get(words[0]).onCommand(System.out::println, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
        } else {
            System.out.println("Unknown command");
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        for (String jar : args) server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, Server.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                server.console(line);
            } catch (IllegalArgumentException e) {
                System.out.println("Error: " + e.getMessage());
            }
        }
        server.plugins.forEach(JavaPlugin::onDisable);
    }
}
