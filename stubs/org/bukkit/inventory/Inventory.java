// Stand-in for the server API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;

public interface Inventory {
    int getSize();
    /** The stack in the slot, or null when the slot is empty. */
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    /** Adds the stacks; returns, by argument index, what did not fit. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
    InventoryType getType();
}
