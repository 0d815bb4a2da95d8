/*
 * On join, hands out tokens that were owed while the player was offline and applies the slot lock
 * mask one tick later. On quit, saves the player's cached data.
 */
package com.weltavel.plugin.listeners;

import com.weltavel.plugin.WeltavelPlugin;
import com.weltavel.plugin.data.PlayerData;
import com.weltavel.plugin.util.InventoryUtil;
import com.weltavel.plugin.util.SlotTokenUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class JoinQuitListener implements Listener {

    private final WeltavelPlugin plugin;

    public JoinQuitListener(WeltavelPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        PlayerData data = plugin.getDM().getOrCreate(player.getUniqueId(), player.getName());

        // Deliver pending tokens
        int pending = data.getPendingTokens();
        if (pending > 0) {
            // The counter is reset and saved before the items are added, so the same tokens can't
            // be given twice. Tokens that don't fit are dropped at the player's feet.
            data.setPendingTokens(0);
            plugin.getDM().save(data);
            // One token is added per pending count, so a pending count of 3 makes three addItem
            // calls, each with its own leftover check.
            for (int i = 0; i < pending; i++) {
                for (ItemStack left : player.getInventory().addItem(SlotTokenUtil.createToken()).values())
                    player.getWorld().dropItemNaturally(player.getLocation(), left);
            }
            player.sendMessage(plugin.msg("token-given",
                    "{amount}", String.valueOf(pending), "{player}", "you"));
        }

        // Sync inventory mask
        Bukkit.getScheduler().runTaskLater(plugin,
                () -> { if (player.isOnline()) InventoryUtil.syncInventory(player, data); }, 1L);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        // Only cached data is saved, and get returning null means there is nothing to write.
        PlayerData data = plugin.getDM().get(e.getPlayer().getUniqueId());
        if (data != null) plugin.getDM().save(data);
    }
}
