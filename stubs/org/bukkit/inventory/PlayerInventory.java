// Stand-in for the server API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.inventory;

/** Slots 0-8 hotbar, 9-35 storage, 36-39 armour, 40 offhand. */
public interface PlayerInventory extends Inventory {
    /** Never null: AIR when empty. */
    ItemStack getItemInOffHand();
    void setItemInOffHand(ItemStack item);
    /** The hotbar slot (0-8) of the main hand. */
    int getHeldItemSlot();
}
