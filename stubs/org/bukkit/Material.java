// Stand-in for the server API (see README): only what the plug-in and the stand-in server use.
package org.bukkit;

/**
 * Holds only some of Bukkit's materials.
 */
public enum Material {
    AIR, BARRIER, BOOK, PAPER, GOLD_INGOT, DIRT, STONE, DIAMOND,
    RED_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE, BLUE_STAINED_GLASS_PANE,
    BLACK_STAINED_GLASS_PANE, GRAY_STAINED_GLASS_PANE, YELLOW_STAINED_GLASS_PANE
}
