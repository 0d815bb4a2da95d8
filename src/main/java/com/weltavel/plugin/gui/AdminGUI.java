/*
 * Builds a 54-slot chest view in which an admin inspects and edits one target player's slot locks,
 * and remembers which target each admin is viewing. open loads the target's PlayerData, fills the
 * view through populate and stores the admin-to-target pair in a shared static map. refresh
 * reloads that same target and repaints the admin's open top inventory in place. guiToInv turns a
 * clicked GUI index back into an inventory slot. isSession, getTarget and clearSession read and
 * remove the stored pair.
 */
package com.weltavel.plugin.gui;

import com.weltavel.plugin.WeltavelPlugin;
import com.weltavel.plugin.data.PlayerData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Admin management GUI for a specific player.
 */
public class AdminGUI {

    /**
     * The view title is this prefix followed by the target's stored last name, so the prefix alone
     * is what every admin view has in common.
     */
    public static final String TITLE_PREFIX = ChatColor.DARK_RED + "Admin: ";

    /**
     * Keyed by the admin's UUID with the viewed target's UUID as value. A later open by the same
     * admin replaces the earlier target, and in this class only clearSession removes an entry.
     */
    private static final Map<UUID, UUID> sessions = new HashMap<>(); // admin -> target

    // ── Button positions (54-slot layout) ──────────────────────────────
    public static final int BTN_UNLOCK_ALL  = 45;
    /**
     * Slots 47 and 49-51 keep the black filler set in populate and 52 holds the stats book, so
     * only these four indexes carry buttons.
     */
    public static final int BTN_RESET       = 46;
    // 47 = gap
    public static final int BTN_GIVE_TOKEN  = 48;
    // 49-51 = gap  (stats item at 52)
    public static final int BTN_CLOSE       = 53;

    /**
     * Loads the target even when offline. On a null result the admin gets the player-not-found
     * message, and no view opens and no session is stored.
     */
    public static void open(WeltavelPlugin plugin, Player admin, UUID targetUUID) {
        PlayerData data = plugin.getDM().loadOffline(targetUUID);
        if (data == null) {
            admin.sendMessage(plugin.msg("player-not-found"));
            return;
        }

        String title = TITLE_PREFIX + data.getLastName();
        Inventory gui = Bukkit.createInventory(null, 54, title);
        populate(gui, data);

        // Stored only after the data loaded, so a failed lookup leaves any earlier session for
        // this admin as it was.
        sessions.put(admin.getUniqueId(), targetUUID);
        admin.openInventory(gui);
    }

    /**
     * Writes all 54 slots (0-35, 36, 37-40, 41-44, 45-53), so refresh can repaint an existing
     * inventory in place without leaving stale items behind.
     */
    private static void populate(Inventory gui, PlayerData data) {
        // Inventory slots 0-35
        for (int slot = 0; slot <= 35; slot++) {
            gui.setItem(slot, slotPane(slot, data));
        }
        // Fifth row: offhand (GUI 36 = inv 40), then armor decorators
        gui.setItem(36, slotPane(40, data));
        // GUI slots 37-40 show the armor inventory indexes 36-39 as blue decorators only; guiToInv
        // gives -1 for them, so they never map to a slot.
        String[] armorNames = {"Boots (36)", "Leggings (37)", "Chestplate (38)", "Helmet (39)"};
        for (int i = 0; i < 4; i++) {
            gui.setItem(37 + i, bluePane(ChatColor.BLUE + armorNames[i] + " — Protected"));
        }
        // 41-44 filler
        for (int i = 41; i <= 44; i++) gui.setItem(i, filler());

        // Bottom row
        for (int i = 45; i <= 53; i++) gui.setItem(i, filler());
        // Buttons are placed after the filler loop so they overwrite the filler in those slots;
        // reversing the order would hide them.
        gui.setItem(BTN_UNLOCK_ALL, actionPane(Material.LIME_STAINED_GLASS_PANE,
                ChatColor.GREEN + "Unlock All Slots"));
        gui.setItem(BTN_RESET, actionPane(Material.RED_STAINED_GLASS_PANE,
                ChatColor.RED + "Reset to Defaults"));
        gui.setItem(BTN_GIVE_TOKEN, actionPane(Material.GOLD_INGOT,
                ChatColor.GOLD + "Give Slot Token"));
        // Slot 52 has no BTN_ constant and guiToInv gives -1 for it, so it only displays stats.
        gui.setItem(52, statsPane(data));
        gui.setItem(BTN_CLOSE, actionPane(Material.BARRIER, ChatColor.RED + "Close"));
    }

    /**
     * Shows the slot's current state and the opposite action: a locked slot gets a red pane
     * offering unlock, an open slot a lime pane offering lock. Index 40 is labelled Offhand and
     * any other index Slot n, e.g. 12 gives "Slot 12".
     */
    private static ItemStack slotPane(int invSlot, PlayerData data) {
        String label = invSlot == 40 ? "Offhand" : "Slot " + invSlot;
        if (data.isLocked(invSlot)) {
            ItemStack p = new ItemStack(Material.RED_STAINED_GLASS_PANE);
            ItemMeta m = p.getItemMeta();
            m.setDisplayName(ChatColor.RED + "✗ " + label + " — LOCKED");
            m.setLore(List.of(ChatColor.GRAY + "Click to unlock"));
            p.setItemMeta(m);
            return p;
        } else {
            ItemStack p = new ItemStack(Material.LIME_STAINED_GLASS_PANE);
            ItemMeta m = p.getItemMeta();
            m.setDisplayName(ChatColor.GREEN + "✓ " + label + " — Open");
            m.setLore(List.of(ChatColor.GRAY + "Click to lock"));
            p.setItemMeta(m);
            return p;
        }
    }

    /**
     * Counts are read from data on every call, so a refresh updates them: the open count comes
     * from countOpen and the locked count from the size of getLockedSlots.
     */
    private static ItemStack statsPane(PlayerData data) {
        ItemStack i = new ItemStack(Material.BOOK);
        ItemMeta m = i.getItemMeta();
        m.setDisplayName(ChatColor.AQUA + data.getLastName());
        m.setLore(List.of(
            ChatColor.GREEN  + "Open: " + data.countOpen(),
            ChatColor.RED    + "Locked: " + data.getLockedSlots().size(),
            ChatColor.YELLOW + "Pending tokens: " + data.getPendingTokens()
        ));
        i.setItemMeta(m);
        return i;
    }

    private static ItemStack actionPane(Material mat, String name) {
        ItemStack p = new ItemStack(mat);
        ItemMeta m = p.getItemMeta();
        m.setDisplayName(name);
        p.setItemMeta(m);
        return p;
    }

    private static ItemStack bluePane(String name) {
        ItemStack p = new ItemStack(Material.BLUE_STAINED_GLASS_PANE);
        ItemMeta m = p.getItemMeta();
        m.setDisplayName(name);
        p.setItemMeta(m);
        return p;
    }

    /**
     * The one-space display name shows no visible label when the filler is hovered.
     */
    private static ItemStack filler() {
        ItemStack p = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta m = p.getItemMeta();
        m.setDisplayName(" ");
        p.setItemMeta(m);
        return p;
    }

    // ── Slot mapping ────────────────────────────────────────────────────

    public static int guiToInv(int guiSlot) {
        // Indexes up to 35 equal their inventory index, 36 maps to the offhand at 40, and 37-53
        // (decorators, filler, buttons, stats) give -1.
        if (guiSlot <= 35) return guiSlot;
        if (guiSlot == 36) return 40;
        return -1;
    }

    // ── Session accessors ───────────────────────────────────────────────

    public static boolean isSession(UUID uuid) { return sessions.containsKey(uuid); }
    public static UUID getTarget(UUID uuid) { return sessions.get(uuid); }
    public static void clearSession(UUID uuid) { sessions.remove(uuid); }

    /**
     * Does nothing when the admin has no session or the target fails to load. It repaints whatever
     * top inventory the admin has open, so it must only be called while that is still the admin
     * view.
     */
    public static void refresh(WeltavelPlugin plugin, Player admin) {
        UUID target = sessions.get(admin.getUniqueId());
        if (target == null) return;
        PlayerData data = plugin.getDM().loadOffline(target);
        if (data == null) return;
        populate(admin.getOpenInventory().getTopInventory(), data);
    }
}
