// Stand-in for the Minecraft server's plug-in API, written from what the plug-in calls.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK, LEFT_CLICK_BLOCK
}
