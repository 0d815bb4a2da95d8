/*
 * Handles the admin command that inspects and changes another player's locked inventory slots and
 * slot tokens. The first argument is resolved to a UUID from online players or players who have
 * joined before, and that player's record comes from the manager's cache or file or is created.
 * With no further argument a player sender gets the admin GUI. Otherwise a sub-command edits the
 * locked set or the tokens, saves through the manager, and re-syncs the target's live inventory if
 * they are online. Tab completion offers player names, sub-commands and slot values.
 */
package com.weltavel.plugin.commands;

import com.weltavel.plugin.WeltavelPlugin;
import com.weltavel.plugin.data.PlayerData;
import com.weltavel.plugin.data.PlayerDataManager;
import com.weltavel.plugin.gui.AdminGUI;
import com.weltavel.plugin.util.InventoryUtil;
import com.weltavel.plugin.util.SlotTokenUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SlotsAdminCommand implements CommandExecutor, TabCompleter {

    private final WeltavelPlugin plugin;

    public SlotsAdminCommand(WeltavelPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Every path returns true, so Bukkit never prints the registered usage text; errors and help
     * are sent as messages instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("weltavel.admin")) {
            sender.sendMessage(plugin.msg("no-permission")); return true;
        }
        if (args.length == 0) { sendHelp(sender); return true; }

        // resolve looks up online players by exact name first and then players who have joined
        // before; null means the name has never joined, and the command stops here.
        UUID target = resolve(args[0]);
        if (target == null) { sender.sendMessage(plugin.msg("player-not-found")); return true; }

        PlayerDataManager dm = plugin.getDM();
        // loadOffline returns cached data or reads an existing file without creating anything.
        // Only when neither exists does getOrCreate build a new record with the default locked
        // slots and save it, using args[0] as the name.
        PlayerData data = dm.loadOffline(target);
        if (data == null) data = dm.getOrCreate(target, args[0]);

        // /slotsadmin <player> — open GUI
        if (args.length == 1) {
            // An inventory GUI needs a player to open it for, so console senders get the help text
            // instead.
            if (sender instanceof Player admin) {
                AdminGUI.open(plugin, admin, target);
            } else {
                sender.sendMessage(ChatColor.RED + "GUI requires a player. Use sub-commands for console.");
                sendHelp(sender);
            }
            return true;
        }

        // Sub-command names match in any letter case, and an unknown one falls through to the help
        // text.
        switch (args[1].toLowerCase()) {
            case "lock" -> {
                if (args.length < 3) { sender.sendMessage(ChatColor.RED + "Usage: lock <slot>"); return true; }
                // parseSlot turns "offhand" into 40 and turns non-numbers or values outside 0 to
                // 40 into -1. canLock then also rejects 36 to 39, so "lock 37" is refused while
                // "lock 35" and "lock offhand" are accepted.
                int slot = parseSlot(args[2]);
                if (slot < 0 || !PlayerData.canLock(slot)) { sender.sendMessage(ChatColor.RED + "Invalid/unlockable slot."); return true; }
                // The record is saved before the sync, so the file and the live inventory both
                // reflect the same locked set; syncOnline does nothing for an offline target.
                data.lock(slot); dm.save(data); syncOnline(target, data);
                sender.sendMessage(plugin.msg("slot-locked", "{slot}", slotLabel(slot)));
            }
            case "unlock" -> {
                if (args.length < 3) { sender.sendMessage(ChatColor.RED + "Usage: unlock <slot>"); return true; }
                int slot = parseSlot(args[2]);
                // Unlock checks only the 0 to 40 range, so 36 to 39 pass here; removing a slot
                // that isn't locked leaves the set unchanged.
                if (slot < 0) { sender.sendMessage(ChatColor.RED + "Invalid slot."); return true; }
                data.unlock(slot); dm.save(data); syncOnline(target, data);
                sender.sendMessage(plugin.msg("slot-unlocked", "{slot}", slotLabel(slot)));
            }
            case "unlockall" -> {
                // Clears slots 0 to 35 and the offhand slot 40, the values canLock accepts;
                // entries 36 to 39 are left as they are.
                for (int i = 0; i <= 35; i++) data.unlock(i); data.unlock(40);
                dm.save(data); syncOnline(target, data);
                sender.sendMessage(plugin.msg("admin-modified", "{player}", data.getLastName()));
            }
            case "reset" -> {
                // Every index from 0 to 40 is cleared before the configured defaults are relocked,
                // so afterward any slot in that range is locked only if it is one of the defaults.
                for (int i = 0; i <= 40; i++) data.unlock(i);
                for (int s : dm.getDefaultLocked()) data.lock(s);
                dm.save(data); syncOnline(target, data);
                sender.sendMessage(plugin.msg("admin-modified", "{player}", data.getLastName()));
            }
            case "givetoken" -> {
                int amt = 1;
                // A non-numeric amount keeps the default of 1. A zero or negative amount is
                // refused.
                if (args.length >= 3) { try { amt = Integer.parseInt(args[2]); } catch (NumberFormatException ignored) {} }
                if (amt < 1) { sender.sendMessage(ChatColor.RED + "Invalid amount."); return true; }
                // Online targets receive real token items right away. For an offline target, the
                // amount is added to the pending count in the saved record instead, for example 3
                // pending plus "givetoken 2" gives 5.
                Player online = Bukkit.getPlayer(target);
                if (online != null && online.isOnline()) {
                    // Tokens that don't fit are dropped at the player's feet.
                    for (int i = 0; i < amt; i++)
                        for (ItemStack left : online.getInventory().addItem(SlotTokenUtil.createToken()).values())
                            online.getWorld().dropItemNaturally(online.getLocation(), left);
                } else {
                    data.setPendingTokens(data.getPendingTokens() + amt); dm.save(data);
                }
                sender.sendMessage(plugin.msg("token-given", "{amount}", String.valueOf(amt), "{player}", data.getLastName()));
            }
            case "status" -> {
                sender.sendMessage(ChatColor.GOLD + "=== " + data.getLastName() + " ===");
                // Open counts the 37 lockable slots, and Locked shows the raw size of the set. The
                // list line below shows only entries that canLock accepts, sorted, with 40 written
                // as Offhand.
                sender.sendMessage(ChatColor.GREEN + "Open: " + data.countOpen()
                        + ChatColor.RED + "  Locked: " + data.getLockedSlots().size()
                        + ChatColor.YELLOW + "  Pending: " + data.getPendingTokens());
                sender.sendMessage(ChatColor.RED + "Locked: " + ChatColor.WHITE +
                        data.sortedLocked().stream().map(s -> s == 40 ? "Offhand" : String.valueOf(s))
                                .collect(Collectors.joining(", ")));
            }
            default -> sendHelp(sender);
        }
        return true;
    }

    /**
     * Updates the live inventory of an online target to match the changed locked set; offline
     * targets are skipped.
     */
    private void syncOnline(UUID uuid, PlayerData data) {
        Player p = Bukkit.getPlayer(uuid);
        if (p != null && p.isOnline()) InventoryUtil.syncInventory(p, data);
    }
    /**
     * Bukkit.getOfflinePlayer(name) returns an object even for names that never joined, so
     * hasPlayedBefore decides whether the name counts as found.
     */
    private UUID resolve(String name) {
        Player p = Bukkit.getPlayerExact(name);
        if (p != null) return p.getUniqueId();
        OfflinePlayer op = Bukkit.getOfflinePlayer(name);
        return op.hasPlayedBefore() ? op.getUniqueId() : null;
    }
    /**
     * For example "OFFHAND" gives 40, "12" gives 12, and "41" or "abc" give -1.
     */
    private int parseSlot(String s) {
        if (s.equalsIgnoreCase("offhand")) return 40;
        try { int n = Integer.parseInt(s); return (n >= 0 && n <= 40) ? n : -1; }
        catch (NumberFormatException e) { return -1; }
    }
    private String slotLabel(int slot) { return slot == 40 ? "Offhand" : "Slot " + slot; }
    private void sendHelp(CommandSender s) {
        s.sendMessage(ChatColor.GOLD + "/slotsadmin <player>                    " + ChatColor.GRAY + "Open GUI");
        s.sendMessage(ChatColor.GOLD + "/slotsadmin <player> lock <slot>");
        s.sendMessage(ChatColor.GOLD + "/slotsadmin <player> unlock <slot>");
        s.sendMessage(ChatColor.GOLD + "/slotsadmin <player> unlockall");
        s.sendMessage(ChatColor.GOLD + "/slotsadmin <player> reset");
        s.sendMessage(ChatColor.GOLD + "/slotsadmin <player> givetoken [amount]");
        s.sendMessage(ChatColor.GOLD + "/slotsadmin <player> status");
    }
    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
        // Senders without the admin permission get no suggestions.
        if (!sender.hasPermission("weltavel.admin")) return Collections.emptyList();
        // Suggests online player names that start with the typed text, ignoring case; an offline
        // name can still be typed in full.
        if (args.length == 1) return Bukkit.getOnlinePlayers().stream().map(Player::getName)
                .filter(n -> n.toLowerCase().startsWith(args[0].toLowerCase())).collect(Collectors.toList());
        if (args.length == 2) return Arrays.asList("lock","unlock","unlockall","reset","givetoken","status");
        // For lock and unlock, the third argument suggests 0 to 35, 40 and "offhand", matching
        // what canLock accepts.
        if (args.length == 3 && (args[1].equalsIgnoreCase("lock") || args[1].equalsIgnoreCase("unlock"))) {
            List<String> slots = new ArrayList<>();
            for (int i = 0; i <= 35; i++) slots.add(String.valueOf(i));
            slots.add("40"); slots.add("offhand");
            return slots;
        }
        return Collections.emptyList();
    }
}
