// Stand-in for the Minecraft server's plug-in API, written from what the plug-in calls.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
