/*
 * Stops players from moving items into or out of locked slots in their own inventory, except in
 * the plugin's own menus, which GUIClickListener handles. Clicks, drags, hand swaps and number-key
 * hotbar swaps are each checked against the player's locks. A hit cancels the event and messages
 * the player. The click and hand-swap handlers also restore the locked slot's contents a tick
 * later. All four handlers run at HIGH priority and skip events that are already cancelled.
 */
package com.weltavel.plugin.listeners;

import com.weltavel.plugin.WeltavelPlugin;
import com.weltavel.plugin.data.PlayerData;
import com.weltavel.plugin.gui.AdminGUI;
import com.weltavel.plugin.gui.DeathSlotGUI;
import com.weltavel.plugin.gui.TokenUnlockGUI;
import com.weltavel.plugin.gui.WithdrawSlotGUI;
import com.weltavel.plugin.util.InventoryUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.Inventory;

public class InventoryProtectListener implements Listener {

    private final WeltavelPlugin plugin;

    public InventoryProtectListener(WeltavelPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * This matches the same titles GUIClickListener handles, so clicks in those menus are left to
     * that listener.
     */
    private boolean isOurGUI(String title) {
        return title.equals(DeathSlotGUI.TITLE) || title.equals(TokenUnlockGUI.TITLE)
                || title.equals(WithdrawSlotGUI.TITLE) || title.startsWith(AdminGUI.TITLE_PREFIX);
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player player)) return;
        if (isOurGUI(e.getView().getTitle())) return;
        if (e.getClickedInventory() == null) return;
        if (e.getClickedInventory().getType() != InventoryType.PLAYER) return;

        int slot = e.getSlot();
        // Only the main slots 0–35 and the offhand 40 are checked, so a click on armor slot 37
        // returns here.
        if (slot < 0 || (slot > 35 && slot != 40)) return;

        PlayerData data = plugin.getDM().getOrCreate(player.getUniqueId(), player.getName());
        // Clicks on open slots are left alone.
        if (!data.isLocked(slot)) return;

        e.setCancelled(true);
        player.sendMessage(plugin.msg("cannot-interact"));
        // One tick after the cancelled click, restoreSlot puts the locked slot's contents back in
        // place.
        Bukkit.getScheduler().runTaskLater(plugin,
                () -> InventoryUtil.restoreSlot(player, data, slot), 1L);
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onDrag(InventoryDragEvent e) {
        if (!(e.getWhoClicked() instanceof Player player)) return;
        if (isOurGUI(e.getView().getTitle())) return;

        PlayerData data = plugin.getDM().getOrCreate(player.getUniqueId(), player.getName());
        // The drag is cancelled when any one of the slots it covers is locked, and the loop stops
        // at the first locked slot it finds.
        for (int rawSlot : e.getRawSlots()) {
            Inventory inv = e.getView().getInventory(rawSlot);
            // Raw slots in the top inventory are skipped, and convertSlot turns the rest into
            // player-inventory indexes.
            if (inv == null || inv.getType() != InventoryType.PLAYER) continue;
            int slot = e.getView().convertSlot(rawSlot);
            if (data.isLocked(slot)) {
                e.setCancelled(true);
                player.sendMessage(plugin.msg("cannot-interact"));
                return;
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onSwapHand(PlayerSwapHandItemsEvent e) {
        Player player = e.getPlayer();
        PlayerData data = plugin.getDM().getOrCreate(player.getUniqueId(), player.getName());
        // Either hand being locked stops the swap, so a pane can't move into the other hand.
        int held = player.getInventory().getHeldItemSlot();
        if (data.isLocked(40) || data.isLocked(held)) {
            e.setCancelled(true);
            player.sendMessage(plugin.msg("cannot-interact"));
            // Both hands are restored, because either one may be the locked slot.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                InventoryUtil.restoreSlot(player, data, 40);
                InventoryUtil.restoreSlot(player, data, held);
            }, 1L);
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onHotbarSwap(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player player)) return;
        if (isOurGUI(e.getView().getTitle())) return;
        if (e.getAction() != InventoryAction.HOTBAR_SWAP && e.getAction() != InventoryAction.HOTBAR_MOVE_AND_READD) return;

        PlayerData data = plugin.getDM().getOrCreate(player.getUniqueId(), player.getName());
        // getHotbarButton is negative when no number key was used, so the check only runs for a
        // real hotbar index.
        int hotbarSlot = e.getHotbarButton();
        if (hotbarSlot >= 0 && data.isLocked(hotbarSlot)) {
            e.setCancelled(true);
            player.sendMessage(plugin.msg("cannot-interact"));
        }
        // The clicked slot is a player-inventory index only when the player's own inventory was
        // clicked.
        if (e.getClickedInventory() != null && e.getClickedInventory().getType() == InventoryType.PLAYER
                && e.getSlot() >= 0 && data.isLocked(e.getSlot())) {
            e.setCancelled(true);
            player.sendMessage(plugin.msg("cannot-interact"));
        }
    }
}
