/*
 * Builds and recognizes Slot Token items, yellow glass panes tagged with a byte under a
 * plugin-scoped key. init must run before createToken or isToken, because both read the static
 * key, which stays null until then. Matching checks only the tag, not the material, name or lore.
 */
package com.weltavel.plugin.util;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public class SlotTokenUtil {

    private static NamespacedKey TOKEN_KEY;

    public static void init(JavaPlugin plugin) {
        TOKEN_KEY = new NamespacedKey(plugin, "slot_token");
    }

    /** Create a Slot Token item. */
    public static ItemStack createToken() {
        ItemStack item = new ItemStack(Material.YELLOW_STAINED_GLASS_PANE);
        ItemMeta m = item.getItemMeta();
        m.setDisplayName(ChatColor.YELLOW + "Slot Token");
        m.setLore(List.of(
                ChatColor.GRAY + "Right-click to unlock a locked inventory slot.",
                ChatColor.GRAY + "A GUI will let you choose which slot.",
                "",
                ChatColor.DARK_GRAY + "Tradeable"
        ));
        // The stored value 1 carries no meaning; isToken only checks that a byte exists under the
        // key.
        m.getPersistentDataContainer().set(TOKEN_KEY, PersistentDataType.BYTE, (byte) 1);
        item.setItemMeta(m);
        return item;
    }

    /** Returns true if this ItemStack is a Slot Token. */
    public static boolean isToken(ItemStack item) {
        // Null items and items without meta cannot hold the tag, so they return false before
        // getItemMeta is called.
        if (item == null || !item.hasItemMeta()) return false;
        return item.getItemMeta().getPersistentDataContainer().has(TOKEN_KEY, PersistentDataType.BYTE);
    }
}
