package com.weltavel.plugin.listeners;

import com.weltavel.plugin.WeltavelPlugin;
import com.weltavel.plugin.data.PlayerData;
import com.weltavel.plugin.gui.DeathSlotGUI;
import com.weltavel.plugin.util.InventoryUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

/**
 * Records players who die while holding the play permission, and has them choose a slot to lock
 * once they respawn.
 */
public class DeathListener implements Listener {

    private final WeltavelPlugin plugin;

    public DeathListener(WeltavelPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDeath(PlayerDeathEvent e) {
        Player player = e.getEntity();
        if (!player.hasPermission("lifestealslots.play")) return;

        PlayerData data = plugin.getDM().getOrCreate(player.getUniqueId(), player.getName());

        // A pending token is used up instead of registering a pending death
        if (data.getPendingTokens() > 0) {
            // A pending token cancels out this death, and the player is then told how many slots
            // remain open.
            data.consumePendingToken();
            plugin.getDM().save(data);
            player.sendMessage(plugin.msg("open-slots", "{open}", String.valueOf(data.countOpen())));
            return;
        }

        // Count slots that are still open
        long canLose = 0;
        // Slots 0 to 35 are the main inventory and hotbar, and 40 is the offhand. Armour slots 36
        // to 39 are never counted.
        for (int i = 0; i <= 35; i++) if (!data.isLocked(i)) canLose++;
        if (!data.isLocked(40)) canLose++;

        // With no open slot left there is nothing to lose, so no choice is registered.
        if (canLose == 0) return;

        PendingDeathRegistry.add(player.getUniqueId());
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent e) {
        Player player = e.getPlayer();
        // One tick later the respawned player has their inventory back: the slot mask is put in
        // place, as on join, and a pending death opens the choice.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            if (!player.isOnline()) return;
            PlayerData data = plugin.getDM().getOrCreate(player.getUniqueId(), player.getName());
            InventoryUtil.syncInventory(player, data);
            if (PendingDeathRegistry.check(player.getUniqueId())) {
                PendingDeathRegistry.clear(player.getUniqueId());
                DeathSlotGUI.open(player, data);
            }
        }, 1L);
    }
}
