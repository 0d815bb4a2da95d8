/*
 * Handles clicks and closes in the plugin's four slot menus, which it tells apart by the title of
 * the open view. A click in a menu is cancelled so no item moves, then checked against that menu's
 * pending or session state, mapped from a menu slot to a player-inventory index, applied to
 * PlayerData, saved, and followed by an inventory sync. The admin menu edits the target player's
 * data instead of the clicker's and also syncs the target if they are online. On close, a pending
 * death menu reopens, a pending unlock menu returns its token, and the withdraw and admin menus
 * drop their state.
 */
package com.weltavel.plugin.listeners;

import com.weltavel.plugin.WeltavelPlugin;
import com.weltavel.plugin.data.PlayerData;
import com.weltavel.plugin.data.PlayerDataManager;
import com.weltavel.plugin.gui.AdminGUI;
import com.weltavel.plugin.gui.DeathSlotGUI;
import com.weltavel.plugin.gui.TokenUnlockGUI;
import com.weltavel.plugin.gui.WithdrawSlotGUI;
import com.weltavel.plugin.util.InventoryUtil;
import com.weltavel.plugin.util.SlotTokenUtil;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;

public class GUIClickListener implements Listener {

    private final WeltavelPlugin plugin;

    public GUIClickListener(WeltavelPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * There is no ignoreCancelled here, so this runs even when another listener has already
     * cancelled the click, and any click in a matching menu is still cancelled and handled.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player player)) return;
        String title = e.getView().getTitle();

        // ── DeathSlotGUI ───────────────────────────────────────────────────
        if (title.equals(DeathSlotGUI.TITLE)) {
            // The click is cancelled before any other check, so clicks that are ignored further
            // down still move no item.
            e.setCancelled(true);
            // Once a choice has been made the pending state is gone, so later clicks in the same
            // view do nothing.
            if (!DeathSlotGUI.isPending(player.getUniqueId())) return;
            if (e.getClickedInventory() == null) return;
            // Only the top menu maps to slots, so clicks in the player's own inventory, shown in
            // the lower part of the view, are ignored.
            if (e.getClickedInventory().getType() == InventoryType.PLAYER) return;

            // A menu slot that stands for no inventory slot comes back negative and is ignored.
            int invSlot = DeathSlotGUI.guiToInv(e.getSlot());
            if (invSlot < 0) return;

            PlayerData data = plugin.getDM().getOrCreate(player.getUniqueId(), player.getName());
            if (data.isLocked(invSlot)) return; // Already locked

            data.lock(invSlot);
            plugin.getDM().save(data);
            // Pending is cleared before closeInventory, because onClose reopens this menu while a
            // choice is still pending.
            DeathSlotGUI.clearPending(player.getUniqueId());
            player.closeInventory();

            // Index 40 is the offhand, so a click on inventory index 8 reads "Slot 8" and index 40
            // reads "Offhand".
            String label = invSlot == 40 ? "Offhand" : "Slot " + invSlot;
            player.sendMessage(plugin.msg("slot-locked", "{slot}", label));

            // The sync is scheduled one tick later, so it runs after the inventory has closed.
            Bukkit.getScheduler().runTaskLater(plugin,
                    () -> InventoryUtil.syncInventory(player, data), 1L);
            return;
        }

        // ── TokenUnlockGUI ─────────────────────────────────────────────────
        if (title.equals(TokenUnlockGUI.TITLE)) {
            e.setCancelled(true);
            if (!TokenUnlockGUI.isPending(player.getUniqueId())) return;
            if (e.getClickedInventory() == null) return;
            if (e.getClickedInventory().getType() == InventoryType.PLAYER) return;

            int invSlot = TokenUnlockGUI.guiToInv(e.getSlot());
            if (invSlot < 0) return;

            PlayerData data = plugin.getDM().getOrCreate(player.getUniqueId(), player.getName());
            if (!data.isLocked(invSlot)) return; // Not actually locked

            data.unlock(invSlot);
            plugin.getDM().save(data);
            // Pending is cleared before the close, or onClose would hand back the token as though
            // no slot had been chosen.
            TokenUnlockGUI.clearPending(player.getUniqueId());
            player.closeInventory();

            String label = invSlot == 40 ? "Offhand" : "Slot " + invSlot;
            player.sendMessage(plugin.msg("slot-unlocked", "{slot}", label));
            // The open-slot count is read after the unlock, so it already includes the slot just
            // freed.
            player.sendMessage(plugin.msg("open-slots", "{open}", String.valueOf(data.countOpen())));

            Bukkit.getScheduler().runTaskLater(plugin,
                    () -> InventoryUtil.syncInventory(player, data), 1L);
            return;
        }

        // ── WithdrawSlotGUI ────────────────────────────────────────────────
        if (title.equals(WithdrawSlotGUI.TITLE)) {
            e.setCancelled(true);
            if (!WithdrawSlotGUI.isPending(player.getUniqueId())) return;
            if (e.getClickedInventory() == null) return;
            if (e.getClickedInventory().getType() == InventoryType.PLAYER) return;

            int invSlot = WithdrawSlotGUI.guiToInv(e.getSlot());
            if (invSlot < 0) return;

            PlayerData data = plugin.getDM().getOrCreate(player.getUniqueId(), player.getName());
            if (data.isLocked(invSlot)) return; // Already locked

            data.lock(invSlot);
            plugin.getDM().save(data);
            // The trade counts as done, and closing the inventory then gives nothing more.
            WithdrawSlotGUI.clearPending(player.getUniqueId());
            player.closeInventory();

            // The pane goes in first so that the token can't land in the slot just traded; a
            // token that doesn't fit is dropped at the player's feet, as with /slots withdraw.
            InventoryUtil.restoreSlot(player, data, invSlot);
            for (ItemStack left : player.getInventory().addItem(SlotTokenUtil.createToken()).values())
                player.getWorld().dropItemNaturally(player.getLocation(), left);
            player.sendMessage(plugin.msg("withdrew-token"));

            Bukkit.getScheduler().runTaskLater(plugin,
                    () -> InventoryUtil.syncInventory(player, data), 1L);
            return;
        }

        // ── AdminGUI ───────────────────────────────────────────────────────
        if (title.startsWith(AdminGUI.TITLE_PREFIX)) {
            // The title is matched by its prefix, so any title that begins with TITLE_PREFIX is
            // handled as the admin menu.
            e.setCancelled(true);
            // Only a player with an admin session can make changes here, and the session also
            // names the target.
            if (!AdminGUI.isSession(player.getUniqueId())) return;
            if (e.getClickedInventory() == null) return;
            if (e.getClickedInventory().getType() == InventoryType.PLAYER) return;

            int guiSlot = e.getSlot();
            UUID targetUUID = AdminGUI.getTarget(player.getUniqueId());
            PlayerDataManager dm = plugin.getDM();
            // The edits apply to the target's data from loadOffline, not to the clicker's, and the
            // click is ignored when no data comes back.
            PlayerData data = dm.loadOffline(targetUUID);
            if (data == null) return;

            // Close button
            if (guiSlot == AdminGUI.BTN_CLOSE) {
                AdminGUI.clearSession(player.getUniqueId());
                player.closeInventory(); return;
            }
            // Unlock All
            if (guiSlot == AdminGUI.BTN_UNLOCK_ALL) {
                // This clears 0–35 and the offhand only, so locks on 36–39 stay as they are.
                for (int i = 0; i <= 35; i++) data.unlock(i);
                data.unlock(40);
                dm.save(data);
                syncOnlineTarget(targetUUID, data);
                player.sendMessage(plugin.msg("admin-modified", "{player}", data.getLastName()));
                // The menu is redrawn so that it shows the new lock state.
                AdminGUI.refresh(plugin, player);
                return;
            }
            // Reset to defaults
            if (guiSlot == AdminGUI.BTN_RESET) {
                // Unlike Unlock All, this clears every index from 0 to 40, including 36–39, before
                // the default locks are put back.
                for (int i = 0; i <= 40; i++) data.unlock(i);
                for (int s : dm.getDefaultLocked()) data.lock(s);
                dm.save(data);
                syncOnlineTarget(targetUUID, data);
                player.sendMessage(plugin.msg("admin-modified", "{player}", data.getLastName()));
                AdminGUI.refresh(plugin, player);
                return;
            }
            // Give token
            if (guiSlot == AdminGUI.BTN_GIVE_TOKEN) {
                // Online targets get the item straight away, dropped at their feet if it doesn't
                // fit. Offline targets get a pending token that is delivered when they next join.
                Player target = Bukkit.getPlayer(targetUUID);
                if (target != null && target.isOnline()) {
                    for (ItemStack left : target.getInventory().addItem(SlotTokenUtil.createToken()).values())
                        target.getWorld().dropItemNaturally(target.getLocation(), left);
                } else {
                    data.addPendingToken();
                    dm.save(data);
                }
                // The message always reports an amount of 1, since each click gives one token.
                player.sendMessage(plugin.msg("token-given", "{amount}", "1", "{player}", data.getLastName()));
                AdminGUI.refresh(plugin, player);
                return;
            }
            // Slot toggle
            int invSlot = AdminGUI.guiToInv(guiSlot);
            // Only slots that PlayerData.canLock accepts can be toggled, and any other menu slot
            // is ignored.
            if (invSlot < 0 || !PlayerData.canLock(invSlot)) return;

            // Each click flips the slot: a locked slot is unlocked and an open one is locked.
            if (data.isLocked(invSlot)) {
                data.unlock(invSlot);
                String label = invSlot == 40 ? "Offhand" : "Slot " + invSlot;
                player.sendMessage(plugin.msg("slot-unlocked", "{slot}", label));
            } else {
                data.lock(invSlot);
                String label = invSlot == 40 ? "Offhand" : "Slot " + invSlot;
                player.sendMessage(plugin.msg("slot-locked", "{slot}", label));
            }
            dm.save(data);
            syncOnlineTarget(targetUUID, data);
            AdminGUI.refresh(plugin, player);
        }
    }

    /**
     * Only online targets get the mask applied now. Offline targets get theirs from the delayed
     * sync in JoinQuitListener when they next join.
     */
    private void syncOnlineTarget(UUID uuid, PlayerData data) {
        Player target = Bukkit.getPlayer(uuid);
        if (target != null && target.isOnline()) {
            InventoryUtil.syncInventory(target, data);
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        if (!(e.getPlayer() instanceof Player player)) return;
        String title = e.getView().getTitle();

        // Re-open DeathSlotGUI if player closes without choosing
        if (title.equals(DeathSlotGUI.TITLE) && DeathSlotGUI.isPending(player.getUniqueId())) {
            // Reopening waits two ticks so that the new menu opens after the close has finished.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                if (player.isOnline()) {
                    // get is used instead of getOrCreate, so the menu only reopens when the
                    // player's data is cached.
                    PlayerData data = plugin.getDM().get(player.getUniqueId());
                    if (data != null) DeathSlotGUI.open(player, data);
                }
            }, 2L);
            return;
        }
        // Re-give token if closed without choosing
        if (title.equals(TokenUnlockGUI.TITLE) && TokenUnlockGUI.isPending(player.getUniqueId())) {
            // The pending state is cleared before the token is returned, so each close gives back
            // at most one token. A token that doesn't fit is dropped at the player's feet.
            TokenUnlockGUI.clearPending(player.getUniqueId());
            for (ItemStack left : player.getInventory().addItem(SlotTokenUtil.createToken()).values())
                player.getWorld().dropItemNaturally(player.getLocation(), left);
            return;
        }
        // Closing the trade screen without choosing gives nothing.
        if (title.equals(WithdrawSlotGUI.TITLE)) {
            WithdrawSlotGUI.clearPending(player.getUniqueId());
            return;
        }
        if (title.startsWith(AdminGUI.TITLE_PREFIX)) {
            // Closing the admin menu ends the session, so later clicks in an admin title are
            // ignored.
            AdminGUI.clearSession(player.getUniqueId());
        }
    }
}
