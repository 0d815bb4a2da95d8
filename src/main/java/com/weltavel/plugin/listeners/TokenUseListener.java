package com.weltavel.plugin.listeners;

import com.weltavel.plugin.WeltavelPlugin;
import com.weltavel.plugin.data.PlayerData;
import com.weltavel.plugin.gui.TokenUnlockGUI;
import com.weltavel.plugin.util.SlotTokenUtil;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Spends a Slot Token that is right-clicked and lets the player choose the slot it unlocks.
 * GUIClickListener gives the token back when the choice is closed without one.
 */
public class TokenUseListener implements Listener {

    private final WeltavelPlugin plugin;

    public TokenUseListener(WeltavelPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onUse(PlayerInteractEvent e) {
        // Left clicks and PHYSICAL actions never spend a token.
        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        ItemStack item = e.getItem();
        // Any other held item is left to its normal use, with the event untouched.
        if (!SlotTokenUtil.isToken(item)) return;

        // A token is a glass pane and must not be placed.
        e.setCancelled(true);
        // The event's item is the stack in that hand, so this takes one token from it.
        item.setAmount(item.getAmount() - 1);

        Player player = e.getPlayer();
        PlayerData data = plugin.getDM().getOrCreate(player.getUniqueId(), player.getName());
        TokenUnlockGUI.open(player, data);
    }
}
