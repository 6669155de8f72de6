// Stand-in for the Minecraft server's plug-in API, written from what the plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    // Handed to the plug-in before its constructor runs, so that its field initializers may use them.
    private static Server nextServer;
    private static File nextDataFolder;

    private final Server server = nextServer;
    private final File dataFolder = nextDataFolder;
    private FileConfiguration config;

    public static JavaPlugin create(Class<?> main, Server server, File dataFolder) throws ReflectiveOperationException {
        nextServer = server;
        nextDataFolder = dataFolder;
        return (JavaPlugin) main.getDeclaredConstructor().newInstance();
    }

    public Server getServer() {
        return server;
    }

    public FileConfiguration getConfig() {
        if (config == null) config = new FileConfiguration(new File(dataFolder, "config.yml"));
        return config;
    }

    public void saveConfig() {
        getConfig().save();
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
