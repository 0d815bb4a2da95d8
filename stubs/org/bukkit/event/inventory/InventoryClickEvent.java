// Stand-in for the server API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final Inventory clicked;
    private final int slot;
    private final InventoryAction action;
    private final int hotbarKey;

    public InventoryClickEvent(InventoryView view, Inventory clicked, int slot, InventoryAction action, int hotbarKey) {
        super(view);
        this.clicked = clicked;
        this.slot = slot;
        this.action = action;
        this.hotbarKey = hotbarKey;
    }

    public Inventory getClickedInventory() { return clicked; }
    public int getSlot() { return slot; }
    public InventoryAction getAction() { return action; }
    /** The hotbar key pressed (0-8), or -1 when no key was used. */
    public int getHotbarButton() { return hotbarKey; }
}
