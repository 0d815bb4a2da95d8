/*
 * Shows a player a 54-slot chest view for giving up one open inventory slot in exchange for a Slot
 * Token, and marks the player as pending that choice. open uses the death picker's layout:
 * inventory slots 0-35 at GUI 0-35, the offhand at 36, blue armor decorators at 37-40, filler
 * below and a paper note at 49. Open slots are lime with a trade prompt and locked slots red.
 * guiToInv maps a clicked index back to an inventory slot, and the pending set is read and cleared
 * through isPending and clearPending.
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
 * Slot-selection GUI for trading an open slot for a Slot Token.
 * Same layout as DeathSlotGUI.
 */
public class WithdrawSlotGUI {

    public static final String TITLE = ChatColor.GOLD + "" + ChatColor.BOLD + "Choose a Slot to Trade";

    /**
     * Holds UUIDs added by open until clearPending removes them; as a set, a repeated open keeps
     * one entry.
     */
    private static final Set<UUID> pending = new HashSet<>();

    public static void open(Player player, PlayerData data) {
        Inventory gui = Bukkit.createInventory(null, 54, TITLE);

        for (int slot = 0; slot <= 35; slot++) {
            gui.setItem(slot, slotPane(slot, data));
        }

        // The offhand is inventory slot 40, but it sits at GUI 36 so that it stays next to the 36
        // main slots; guiToInv undoes this mapping.
        gui.setItem(36, slotPane(40, data));

        String[] armorNames = {"Boots (36)", "Leggings (37)", "Chestplate (38)", "Helmet (39)"};
        for (int i = 0; i < 4; i++) {
            gui.setItem(37 + i, bluePane(ChatColor.BLUE + armorNames[i] + " — Protected"));
        }

        for (int i = 41; i <= 44; i++) gui.setItem(i, filler());
        // This fill runs before the info note so that the note replaces the filler at 49.
        for (int i = 45; i <= 53; i++) gui.setItem(i, filler());

        gui.setItem(49, infoItem(
            ChatColor.YELLOW + "Click an " + ChatColor.GREEN + "open slot" + ChatColor.YELLOW + " to lock it and receive a token."
        ));

        // Added before the view opens; only clearPending removes the entry.
        pending.add(player.getUniqueId());
        player.openInventory(gui);
    }

    /**
     * An open slot gets a lime pane promising a token, and a locked slot a red "Already Locked"
     * pane with no lore. Example: an open slot 0 gives "✓ Slot 0 — Open".
     */
    private static ItemStack slotPane(int invSlot, PlayerData data) {
        boolean locked = data.isLocked(invSlot);
        String label = invSlot == 40 ? "Offhand" : "Slot " + invSlot;

        if (locked) {
            return redPane(ChatColor.RED + "✗ " + label + " — Already Locked");
        } else {
            ItemStack pane = new ItemStack(Material.LIME_STAINED_GLASS_PANE);
            ItemMeta meta = pane.getItemMeta();
            meta.setDisplayName(ChatColor.GREEN + "✓ " + label + " — Open");
            meta.setLore(List.of(ChatColor.YELLOW + "Click to lock and receive a Slot Token!"));
            pane.setItemMeta(meta);
            return pane;
        }
    }

    private static ItemStack redPane(String name) {
        ItemStack pane = new ItemStack(Material.RED_STAINED_GLASS_PANE);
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
     * Sets only a name, since the note here is one line.
     */
    private static ItemStack infoItem(String name) {
        ItemStack item = new ItemStack(Material.PAPER);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    public static int guiToInv(int guiSlot) {
        // Indexes up to 35 equal their inventory index, 36 gives 40, and 37-53 give -1.
        if (guiSlot <= 35) return guiSlot;
        if (guiSlot == 36) return 40;
        return -1;
    }

    public static boolean isPending(UUID uuid) {
        return pending.contains(uuid);
    }

    public static void clearPending(UUID uuid) {
        pending.remove(uuid);
    }
}
