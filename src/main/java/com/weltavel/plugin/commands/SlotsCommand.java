/*
 * Handles the player's own slot command: showing their slot status, turning their highest open
 * slot into a tradeable Slot Token, or opening the trade GUI. The record comes from getOrCreate,
 * so a first-time player gets a saved record with the default locked slots. Withdraw locks a slot,
 * saves, hands over a token and syncs the inventory, in that order.
 */
package com.weltavel.plugin.commands;

import com.weltavel.plugin.WeltavelPlugin;
import com.weltavel.plugin.data.PlayerData;
import com.weltavel.plugin.gui.WithdrawSlotGUI;
import com.weltavel.plugin.util.InventoryUtil;
import com.weltavel.plugin.util.SlotTokenUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SlotsCommand implements CommandExecutor, TabCompleter {

    private final WeltavelPlugin plugin;

    public SlotsCommand(WeltavelPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only a player has an inventory whose slots can be locked, so other senders are refused.
        if (!(sender instanceof Player player)) { sender.sendMessage("Player only."); return true; }
        if (!player.hasPermission("lifestealslots.play")) { player.sendMessage(plugin.msg("no-permission")); return true; }

        PlayerData data = plugin.getDM().getOrCreate(player.getUniqueId(), player.getName());

        // Both no argument and "status" show the status view.
        if (args.length == 0 || args[0].equalsIgnoreCase("status")) {
            sendStatus(player, data); return true;
        }
        if (args[0].equalsIgnoreCase("withdraw")) {
            int slot = lastOpenSlot(data);
            if (slot < 0) { player.sendMessage(ChatColor.RED + "You have no open slots to withdraw."); return true; }
            // The slot is locked and saved before the token is handed out. If the inventory is
            // full, the token that addItem can't place is dropped at the player's feet.
            data.lock(slot);
            plugin.getDM().save(data);
            for (ItemStack left : player.getInventory().addItem(SlotTokenUtil.createToken()).values())
                player.getWorld().dropItemNaturally(player.getLocation(), left);
            // Syncing after the lock brings the live inventory in line with the newly locked slot.
            InventoryUtil.syncInventory(player, data);
            player.sendMessage(plugin.msg("withdrew-token"));
            return true;
        }
        if (args[0].equalsIgnoreCase("trade")) {
            WithdrawSlotGUI.open(player, data);
            return true;
        }
        sendHelp(player);
        return true;
    }

    /**
     * Searches from slot 35 down to 0 and only then checks the offhand, so the highest open
     * storage slot is given up first. For example, with 35 and 34 locked it returns 33; -1 means
     * all 37 lockable slots are locked.
     */
    private int lastOpenSlot(PlayerData data) {
        for (int i = 35; i >= 0; i--) if (!data.isLocked(i)) return i;
        return data.isLocked(40) ? -1 : 40;
    }

    private void sendStatus(Player player, PlayerData data) {
        player.sendMessage(ChatColor.GOLD + "══ Your Slots ══");
        player.sendMessage(ChatColor.GREEN + "Open: " + ChatColor.WHITE + data.countOpen()
                + "  " + ChatColor.RED + "Locked: " + ChatColor.WHITE + data.getLockedSlots().size());
        // The list line is sent only when at least one lockable slot is locked, since sortedLocked
        // drops values that canLock rejects.
        if (!data.sortedLocked().isEmpty()) {
            StringBuilder sb = new StringBuilder(ChatColor.RED + "Locked slots: " + ChatColor.WHITE);
            List<Integer> locked = data.sortedLocked();
            for (int i = 0; i < locked.size(); i++) {
                int s = locked.get(i);
                sb.append(s == 40 ? "Offhand" : s);
                // A gray separator goes after every entry except the last, producing a line like
                // "3, 7, Offhand".
                if (i < locked.size()-1) sb.append(ChatColor.GRAY).append(", ").append(ChatColor.WHITE);
            }
            player.sendMessage(sb.toString());
        }
        player.sendMessage(ChatColor.GRAY + "/slots withdraw — get a tradeable Slot Token");
    }

    private void sendHelp(Player player) {
        player.sendMessage(ChatColor.GOLD + "/slots status"   + ChatColor.GRAY + " — view your slot info");
        player.sendMessage(ChatColor.GOLD + "/slots withdraw" + ChatColor.GRAY + " — get a Slot Token");
        player.sendMessage(ChatColor.GOLD + "/slots trade"    + ChatColor.GRAY + " — choose a slot to trade for a Slot Token");
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // The first argument always gets all three sub-commands, whatever has been typed so far.
        if (args.length == 1) return Arrays.asList("status", "withdraw", "trade");
        return Collections.emptyList();
    }
}
