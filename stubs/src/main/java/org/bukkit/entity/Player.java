// Stand-in for the Minecraft server's plug-in API, written from what the plug-in calls.
package org.bukkit.entity;

public class Player {
    private final String name;

    public Player(String name) {
        this.name = name;
    }

    public void sendMessage(String message) {
        System.out.println(name + ": " + message);
    }
}
