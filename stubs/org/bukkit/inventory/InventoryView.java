// Stand-in for the server API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/** Raw slots: the top inventory's first, then the player's storage 9-35, then the hotbar 0-8. */
public interface InventoryView {
    Inventory getTopInventory();
    Inventory getBottomInventory();
    HumanEntity getPlayer();
    String getTitle();
    Inventory getInventory(int rawSlot);
    int convertSlot(int rawSlot);
}
