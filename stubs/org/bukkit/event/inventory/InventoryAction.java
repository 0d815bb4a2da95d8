// Stand-in for the server API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.event.inventory;

public enum InventoryAction {
    NOTHING, PICKUP_ALL, HOTBAR_MOVE_AND_READD, HOTBAR_SWAP
}
