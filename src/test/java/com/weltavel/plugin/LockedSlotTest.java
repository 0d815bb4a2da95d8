/*
 * Checks that clicks, drags, hotbar keys and offhand swaps touching a locked slot are cancelled
 * and that each refusal sends the same message. A locked slot that is overwritten gets its red
 * pane back once scheduled tasks have run. Moves that touch no locked slot are allowed, as are
 * clicks in a chest whose slot numbers match locked ones.
 */
package com.weltavel.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltavel.plugin.util.InventoryUtil;

import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class LockedSlotTest extends ServerTest {

    @Test
    void movesIntoOrOutOfLockedSlotsAreCancelled() {
        StandinPlayer p = join("Lia", false);
        run(server.console, "/slotsadmin Lia lock 20");
        run(server.console, "/slotsadmin Lia lock 2");
        run(server.console, "/slotsadmin Lia lock offhand");

        // The last argument is -1 here and a hotbar number in later clicks.
        assertTrue(server.click(p, true, 20, -1).isCancelled());
        p.getInventory().setItem(20, new ItemStack(Material.DIRT));
        // The pane comes back only after the due tasks have run, not at the moment the slot is
        // overwritten.
        server.runDue();
        assertTrue(InventoryUtil.isRedPane(p.getInventory().getItem(20)));
        // Raw slot 20 of the player's own view is storage slot 20.
        assertTrue(server.drag(p, Set.of(20)).isCancelled());
        // Slot 10 is open, so this is refused only because hotbar key 2 names locked slot 2.
        assertTrue(server.click(p, true, 10, 2).isCancelled());
        assertTrue(server.swap(p).isCancelled());
        p.getInventory().setItemInOffHand(null);
        server.runDue();
        assertTrue(InventoryUtil.isRedPane(p.getInventory().getItemInOffHand()));
        assertEquals(List.of("That slot is locked."), List.copyOf(Set.copyOf(p.messages)));
        // Four refusals came before this point, two clicks, a drag and a swap, so four copies of
        // the one message.
        assertEquals(4, p.messages.size());

        p.messages.clear();
        assertFalse(server.click(p, true, 5, -1).isCancelled());
        assertFalse(server.drag(p, Set.of(14, 36)).isCancelled());
        assertFalse(server.click(p, true, 6, 1).isCancelled());
        assertEquals(List.of(), p.messages);

        // A chest's slot 20 is not the player's locked slot 20.
        p.openInventory(server.createInventory(null, 27, "Chest"));
        assertFalse(server.click(p, false, 20, 1).isCancelled());
        p.closeInventory();

        // A locked held slot can't be swapped into an open offhand.
        run(server.console, "/slotsadmin Lia unlock offhand");
        // Slot 2 is locked and the offhand is now open, so the swap would move the pane into the
        // offhand.
        p.getInventory().heldSlot = 2;
        assertTrue(server.swap(p).isCancelled());
        assertTrue(InventoryUtil.isRedPane(p.getInventory().getItem(2)));
    }
}
