// Stand-in for the Minecraft server's plug-in API, written from what the plug-in calls.
package org.bukkit.command;

public class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
