/*
 * Shows a player a 54-slot chest view in which they pick one open inventory slot to lose, and
 * marks the player as pending that choice. open places inventory slots 0-35 at GUI 0-35 and the
 * offhand (inventory 40) at GUI 36. Blue armor decorators go at 37-40, black filler elsewhere and
 * a paper note at 49. guiToInv turns a clicked GUI index back into an inventory slot. isPending
 * and clearPending read and remove the player's entry in the shared pending set.
 */
package com.weltavel.plugin.gui;

import com.weltavel.plugin.data.PlayerData;

import java.util.Arrays;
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
 * Slot-selection GUI for choosing a slot to lose.
 * Layout: 9-col x 6-row (54 slots). Inventory slots 0-35 occupy GUI slots 0-35.
 * Inv offhand (40) is at GUI slot 36 (first slot of the fifth row).
 */
public class DeathSlotGUI {

    public static final String TITLE = ChatColor.DARK_RED + "" + ChatColor.BOLD + "Choose a Slot to Lose";

    /**
     * UUIDs added by open and kept until clearPending removes them. As a set, it keeps a single
     * entry when the same player opens the view twice, and one clearPending removes it.
     */
    private static final Set<UUID> pending = new HashSet<>();

    public static void open(Player player, PlayerData data) {
        Inventory gui = Bukkit.createInventory(null, 54, TITLE);

        // Populate slots 0-35
        for (int slot = 0; slot <= 35; slot++) {
            // Each pane shows the lock state at the moment of opening; nothing in this class
            // repaints the view afterwards.
            gui.setItem(slot, slotPane(slot, data));
        }

        // Offhand (inv slot 40) at gui slot 36
        gui.setItem(36, slotPane(40, data));

        // Armor row decorators (blue panes with labels)
        String[] armorNames = {"Boots (36)", "Leggings (37)", "Chestplate (38)", "Helmet (39)"};
        for (int i = 0; i < 4; i++) {
            gui.setItem(37 + i, bluePane(ChatColor.BLUE + armorNames[i] + " — Protected"));
        }

        // Remaining filler (slots 41-44 and 45-53)
        for (int i = 41; i <= 44; i++) gui.setItem(i, filler());
        // The info item written next replaces the filler at 49, so this fill has to come first.
        for (int i = 45; i <= 53; i++) gui.setItem(i, filler());

        // Info item in the center of bottom row
        gui.setItem(49, infoItem(
            ChatColor.YELLOW + "Click a " + ChatColor.GREEN + "green slot" + ChatColor.YELLOW + " to lose it.",
            ChatColor.GRAY + "Locked slots shown in " + ChatColor.RED + "red" + ChatColor.GRAY + "."
        ));

        // Added before the view opens; the entry outlives the view until clearPending is called.
        pending.add(player.getUniqueId());
        player.openInventory(gui);
    }

    /**
     * A locked slot gets a red "Already Locked" pane with no lore, and an open slot a lime pane
     * with the sacrifice prompt. Example: an unlocked offhand (40) gives a lime pane named "✓
     * Offhand — Open".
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
            meta.setLore(List.of(ChatColor.YELLOW + "Click to sacrifice this slot!"));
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
     * The first string becomes the name and any further strings the lore. With the two strings
     * passed from open, the name is the click prompt and the single lore line explains red slots.
     * At least one string is required, because lines[0] is always read.
     */
    private static ItemStack infoItem(String... lines) {
        ItemStack item = new ItemStack(Material.PAPER);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(lines[0]);
        if (lines.length > 1) {
            meta.setLore(Arrays.asList(Arrays.copyOfRange(lines, 1, lines.length)));
        }
        item.setItemMeta(meta);
        return item;
    }

    // ── Slot mapping helpers ───────────────────────────────────────────

    /** Converts a GUI slot index into the corresponding PlayerInventory slot (0-40). */
    public static int guiToInv(int guiSlot) {
        // GUI 37-53 (decorators, filler, info note) give -1 and so never stand for a slot.
        if (guiSlot <= 35) return guiSlot;
        if (guiSlot == 36) return 40; // offhand
        return -1; // armor row / filler — not selectable
    }

    public static boolean isPending(UUID uuid) {
        return pending.contains(uuid);
    }

    public static void clearPending(UUID uuid) {
        pending.remove(uuid);
    }
}
