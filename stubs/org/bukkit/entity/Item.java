// Stand-in for the server API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item {
    ItemStack getItemStack();
}
