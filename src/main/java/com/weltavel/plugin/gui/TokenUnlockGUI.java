/*
 * Shows a player a 54-slot chest view for spending a Slot Token on one locked inventory slot, and
 * marks the player as pending that choice. Its layout matches the other slot pickers: inventory
 * slots 0-35 at GUI 0-35, the offhand at GUI 36, blue armor decorators at 37-40, filler below and
 * a paper note at 49. Here the locked slots carry the click prompt, and open slots are plain gray.
 * guiToInv maps a clicked index back to an inventory slot, and isPending and clearPending manage
 * the shared pending set.
 */
package com.weltavel.plugin.gui;

import com.weltavel.plugin.data.PlayerData;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Slot-unlock selection GUI for using a Slot Token.
 * Locked slots are shown in red; clicking one unlocks it.
 */
public class TokenUnlockGUI {

    public static final String TITLE = ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Choose a Slot to Unlock";

    /**
     * Holds UUIDs added by open until clearPending removes them; a repeated open leaves one entry.
     */
    private static final Set<UUID> pending = new HashSet<>();

    public static void open(Player player, PlayerData data) {
        Inventory gui = Bukkit.createInventory(null, 54, TITLE);

        // Populate slots 0-35
        for (int slot = 0; slot <= 35; slot++) {
            // Panes reflect the lock state at the moment of opening and are not repainted by this
            // class.
            gui.setItem(slot, slotPane(slot, data));
        }

        // Offhand at GUI slot 36
        gui.setItem(36, slotPane(40, data));

        // Armor row decorators
        String[] armorNames = {"Boots (36)", "Leggings (37)", "Chestplate (38)", "Helmet (39)"};
        for (int i = 0; i < 4; i++) {
            gui.setItem(37 + i, bluePane(ChatColor.BLUE + armorNames[i] + " — Protected"));
        }

        // Bottom filler
        for (int i = 41; i <= 44; i++) gui.setItem(i, filler());
        // The info note is written after this loop so it replaces the filler at 49.
        for (int i = 45; i <= 53; i++) gui.setItem(i, filler());

        gui.setItem(49, infoItem(
            ChatColor.YELLOW + "Click a " + ChatColor.RED + "red slot" + ChatColor.YELLOW + " to unlock it."
        ));

        // Marked before the view opens; the entry stays after the view closes unless clearPending
        // runs.
        pending.add(player.getUniqueId());
        player.openInventory(gui);
    }

    /**
     * This is the reverse of the death and trade pickers: a locked slot gets a red pane with an
     * unlock prompt, an open slot a gray "Already Open" pane with no lore. Example: a locked slot
     * 5 gives a pane named "✗ Slot 5 — Locked".
     */
    private static ItemStack slotPane(int invSlot, PlayerData data) {
        boolean locked = data.isLocked(invSlot);
        String label = invSlot == 40 ? "Offhand" : "Slot " + invSlot;

        if (locked) {
            ItemStack pane = new ItemStack(Material.RED_STAINED_GLASS_PANE);
            ItemMeta meta = pane.getItemMeta();
            meta.setDisplayName(ChatColor.RED + "✗ " + label + " — Locked");
            meta.setLore(List.of(ChatColor.GREEN + "Click to unlock this slot!"));
            pane.setItemMeta(meta);
            return pane;
        } else {
            return grayPane(ChatColor.GRAY + label + " — Already Open");
        }
    }

    private static ItemStack grayPane(String name) {
        ItemStack pane = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta meta = pane.getItemMeta();
        meta.setDisplayName(name);
        pane.setItemMeta(meta);
        return pane;
    }

    private static ItemStack bluePane(String name) {
        ItemStack pane = new ItemStack(Material.BLUE_STAINED_GLASS_PANE);
        ItemMeta meta = pane.getItemMeta();
        meta.setDisplayName(name);
        pane.setItemMeta(meta);
        return pane;
    }

    private static ItemStack filler() {
        ItemStack pane = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta meta = pane.getItemMeta();
        meta.setDisplayName(" ");
        pane.setItemMeta(meta);
        return pane;
    }

    /**
     * A name only and no lore, since this view's note is a single line.
     */
    private static ItemStack infoItem(String name) {
        ItemStack item = new ItemStack(Material.PAPER);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    // ── Slot mapping helpers ───────────────────────────────────────────

    /** Converts a GUI slot index into the corresponding PlayerInventory slot (0-40). */
    public static int guiToInv(int guiSlot) {
        // Indexes up to 35 pass through unchanged, 36 gives the offhand at 40, and 37-53 give -1.
        if (guiSlot <= 35) return guiSlot;
        if (guiSlot == 36) return 40; // offhand
        return -1;
    }

    public static boolean isPending(UUID uuid) {
        return pending.contains(uuid);
    }

    public static void clearPending(UUID uuid) {
        pending.remove(uuid);
    }
}
