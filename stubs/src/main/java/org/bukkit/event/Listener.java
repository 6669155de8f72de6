// Stand-in for the Minecraft server's plug-in API, written from what the plug-in calls.
package org.bukkit.event;

public interface Listener {
}
