/*
 * Tests /slots as the player sees it. Status shows the counts and lists the locked slots. An
 * unknown sub-command shows the help text, and the console is refused. Withdraw locks the highest
 * open storage slot, then the offhand, and pays one token, dropping it when no slot is free. Both
 * commands tab-complete.
 */
package com.weltavel.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltavel.plugin.util.InventoryUtil;
import com.weltavel.plugin.util.SlotTokenUtil;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class SlotsCommandTest extends ServerTest {

    @Test
    void statusShowsCountsAndLockedSlots() {
        StandinPlayer p = join("Sam", false);
        run(server.console, "/slotsadmin Sam lock 3");
        run(server.console, "/slotsadmin Sam lock offhand");
        run(p, "/slots status");
        // Two of the 37 lockable slots are locked, which leaves 35 open.
        assertEquals(List.of("══ Your Slots ══", "Open: 35  Locked: 2", "Locked slots: 3, Offhand",
                "/slots withdraw — get a tradeable Slot Token"), p.messages);

        p.messages.clear();
        run(p, "/slots what");
        // An unknown sub-command falls back to the help, whose first line describes status.
        assertEquals("/slots status — view your slot info", p.messages.get(0));
        run(server.console, "/slots");
        // Index 2 because the two lock commands above each sent the console a message.
        assertEquals("Player only.", server.console.messages.get(2));
    }

    @Test
    void withdrawLocksTheHighestOpenSlotForAToken() {
        StandinPlayer p = join("Wes", false);
        p.getInventory().setItem(35, new ItemStack(Material.DIRT));
        run(p, "/slots withdraw");

        assertEquals(List.of(35), saved(p).getIntegerList("locked"));
        assertTrue(SlotTokenUtil.isToken(p.getInventory().getItem(0)));
        assertTrue(InventoryUtil.isRedPane(p.getInventory().getItem(35)));
        // The dirt that was in slot 35 is dropped, not deleted, when the slot is locked.
        assertEquals(Material.DIRT, server.drops.get(0).getType());
        assertEquals("You traded a slot for a Slot Token.", p.messages.get(0));
    }

    @Test
    void withdrawWithAFullInventoryDropsTheToken() {
        StandinPlayer p = join("Fin", false);
        for (int i = 0; i <= 35; i++) p.getInventory().setItem(i, new ItemStack(Material.DIRT));
        run(p, "/slots withdraw");
        assertTrue(server.drops.stream().anyMatch(SlotTokenUtil::isToken));
    }

    @Test
    void withdrawTakesTheOffhandLastThenRefuses() {
        StandinPlayer p = join("Ola", false);
        // All storage slots are locked directly in the data, so the offhand is the only open slot
        // left.
        for (int i = 0; i <= 35; i++) data(p).lock(i);
        run(p, "/slots withdraw");
        assertTrue(data(p).isLocked(40));
        assertTrue(InventoryUtil.isRedPane(p.getInventory().getItemInOffHand()));

        run(p, "/slots withdraw");
        assertEquals("You have no open slots to withdraw.", p.messages.get(1));
    }

    @Test
    void tabCompletesBothCommands() {
        StandinPlayer admin = join("Ada", true);
        StandinPlayer p = join("Abe", false);
        join("Zed", false);
        assertEquals(List.of("status", "withdraw", "trade"), server.tab(p, "/slots "));
        // The prefix "a" matches both names in join order whatever their case, and Zed is left
        // out.
        assertEquals(List.of("Ada", "Abe"), server.tab(admin, "/slotsadmin a"));
        // A player without admin permission gets no suggestions.
        assertEquals(List.of(), server.tab(p, "/slotsadmin a"));
        assertEquals(List.of("lock", "unlock", "unlockall", "reset", "givetoken", "status"),
                server.tab(admin, "/slotsadmin Abe "));
        List<String> slots = server.tab(server.console, "/slotsadmin Abe unlock ");
        // The 38 suggestions are storage slots 0 to 35, then 40, then "offhand".
        assertEquals(38, slots.size());
        assertEquals(List.of("35", "40", "offhand"), slots.subList(35, 38));
    }
}
