package com.weltavel.plugin.util;

import com.weltavel.plugin.data.PlayerData;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public class InventoryUtil {

    /**
     * Stays null until init runs, so init must be called before any pane is built or checked.
     */
    private static NamespacedKey PANE_KEY;

    public static void init(JavaPlugin plugin) {
        PANE_KEY = new NamespacedKey(plugin, "locked_slot_pane");
    }

    /** Build a fresh red glass pane for the given slot. */
    public static ItemStack redPane(int slot) {
        ItemStack item = new ItemStack(Material.RED_STAINED_GLASS_PANE);
        ItemMeta m = item.getItemMeta();
        // Slot 40 is the offhand index used by this class; every other slot is labelled by its
        // number.
        String label = slot == 40 ? "Offhand" : "Slot " + slot;
        m.setDisplayName(ChatColor.RED + "✗ " + label + " — LOCKED");
        m.setLore(List.of(
                ChatColor.GRAY + "This slot is locked.",
                ChatColor.GRAY + "Use a " + ChatColor.YELLOW + "Slot Token" + ChatColor.GRAY + " to unlock it."
        ));
        // The marker byte, not the material or name, is what isRedPane tests, so a renamed or
        // plain red pane is never treated as a lock pane.
        m.getPersistentDataContainer().set(PANE_KEY, PersistentDataType.BYTE, (byte) 1);
        item.setItemMeta(m);
        return item;
    }

    /**
     * Only presence of the key is checked; the stored byte value is ignored.
     */
    public static boolean isRedPane(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return false;
        return item.getItemMeta().getPersistentDataContainer().has(PANE_KEY, PersistentDataType.BYTE);
    }

    /**
     * Sync the entire inventory to player data.
     * Locked slots get red panes. Unlocked slots get cleaned up if they still hold a pane.
     * Real items on now-locked slots are dropped naturally.
     */
    public static void syncInventory(Player player, PlayerData data) {
        // Each slot converges to its state: locked slots hold a marked pane, unlocked slots never
        // keep one. Running it twice changes nothing.
        PlayerInventory inv = player.getInventory();

        // Main inventory and hotbar (slots 0-35)
        for (int slot = 0; slot <= 35; slot++) {
            ItemStack current = inv.getItem(slot);
            if (data.isLocked(slot)) {
                // An existing pane is left in place so repeated syncs do not rebuild it.
                if (!isRedPane(current)) {
                    // drop real items
                    if (current != null && current.getType() != Material.AIR) {
                        // The item is dropped before the pane overwrites the slot; reversing the
                        // order would lose it.
                        player.getWorld().dropItemNaturally(player.getLocation(), current);
                    }
                    inv.setItem(slot, redPane(slot));
                }
            } else {
                // unlocked: remove any leftover pane
                if (isRedPane(current)) {
                    inv.setItem(slot, null);
                }
            }
        }

        // Offhand (slot 40)
        ItemStack offhand = inv.getItemInOffHand();
        if (data.isLocked(40)) {
            if (!isRedPane(offhand)) {
                // Unlike the main slots, no null check is made on the offhand item.
                if (offhand.getType() != Material.AIR) {
                    player.getWorld().dropItemNaturally(player.getLocation(), offhand);
                }
                inv.setItemInOffHand(redPane(40));
            }
        } else {
            if (isRedPane(offhand)) {
                inv.setItemInOffHand(null);
            }
        }

        // Pushes the changed slots to the client so it does not keep showing the old contents.
        player.updateInventory();
    }

    /**
     * Put a red pane back on a single locked slot if it is missing,
     * dropping any real item that was there. Unlocked slots are left alone.
     */
    public static void restoreSlot(Player player, PlayerData data, int slot) {
        PlayerInventory inv = player.getInventory();
        // Unlocked slots are never touched, so a leftover pane on one stays until the next full
        // sync.
        if (!data.isLocked(slot)) {
            return;
        }
        if (slot == 40) {
            ItemStack offhand = inv.getItemInOffHand();
            if (!isRedPane(offhand)) {
                if (offhand.getType() != Material.AIR) {
                    player.getWorld().dropItemNaturally(player.getLocation(), offhand);
                }
                inv.setItemInOffHand(redPane(40));
                // Only sent when a slot actually changed.
                player.updateInventory();
            }
        } else {
            ItemStack current = inv.getItem(slot);
            if (!isRedPane(current)) {
                if (current != null && current.getType() != Material.AIR) {
                    player.getWorld().dropItemNaturally(player.getLocation(), current);
                }
                inv.setItem(slot, redPane(slot));
                player.updateInventory();
            }
        }
    }
}
