/*
 * Runs the three slot choosing screens from start to end. After a respawn, the death screen makes
 * the player give up the chosen slot and opens again if it is closed. It does not open at all when
 * no open slot is left. A right-clicked token opens the unlock screen, and closing that screen
 * hands the token back or drops it. The trade screen locks the clicked slot in exchange for a
 * token.
 */
package com.weltavel.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltavel.plugin.gui.DeathSlotGUI;
import com.weltavel.plugin.gui.TokenUnlockGUI;
import com.weltavel.plugin.gui.WithdrawSlotGUI;
import com.weltavel.plugin.util.InventoryUtil;
import com.weltavel.plugin.util.SlotTokenUtil;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class SlotScreensTest extends ServerTest {

    @Test
    void afterDeathTheChosenSlotIsLost() {
        StandinPlayer p = join("Dan", false);
        server.die(p);
        server.respawn(p);
        server.runDue();
        // The death screen appears only after the respawn's due tasks have run.
        assertEquals(DeathSlotGUI.TITLE, p.getOpenInventory().getTitle());

        // Screen slot 36 stands for the offhand, which is stored as index 40.
        click(p, 36);
        assertEquals(List.of(40), saved(p).getIntegerList("locked"));
        assertTrue(InventoryUtil.isRedPane(p.getInventory().getItemInOffHand()));
        assertEquals("Offhand is now locked.", p.messages.get(0));
    }

    @Test
    void closingTheDeathChoiceOpensItAgain() {
        StandinPlayer p = join("Eve", false);
        server.die(p);
        server.respawn(p);
        server.runDue();
        p.closeInventory();
        server.runDue();
        assertEquals(DeathSlotGUI.TITLE, p.getOpenInventory().getTitle());
    }

    @Test
    void withNothingLeftToLoseNoChoiceOpens() {
        StandinPlayer p = join("Fay", false);
        // Locking every index from 0 to 40 leaves no open slot to choose.
        for (int i = 0; i <= 40; i++) data(p).lock(i);
        server.die(p);
        server.respawn(p);
        server.runDue();
        // "Crafting" is the player's own inventory view, so no choice screen opened.
        assertEquals("Crafting", p.getOpenInventory().getTitle());
    }

    @Test
    void aRightClickedTokenUnlocksTheChosenSlot() {
        StandinPlayer p = join("Gus", false);
        // Withdraw locks slot 35 and puts one token in slot 0, so the token can then be used.
        run(p, "/slots withdraw");
        assertTrue(server.use(p).isCancelled());
        // The only token was spent, so slot 0 is empty.
        assertNull(p.getInventory().getItem(0));
        assertEquals(TokenUnlockGUI.TITLE, p.getOpenInventory().getTitle());

        click(p, 34);
        // Clicking open slot 34 does nothing, and the token still waits for a locked slot.
        assertTrue(data(p).isLocked(35));
        click(p, 35);
        assertEquals(List.of(), saved(p).getIntegerList("locked"));
        assertNull(p.getInventory().getItem(35));
        // Message 0 is the one from the withdraw.
        assertEquals("Slot 35 is now unlocked.", p.messages.get(1));
    }

    @Test
    void closingTheUnlockChoiceGivesTheTokenBack() {
        StandinPlayer p = join("Hal", false);
        run(p, "/slots withdraw");
        server.use(p);
        p.closeInventory();
        server.runDue();
        assertTrue(SlotTokenUtil.isToken(p.getInventory().getItem(0)));
        assertTrue(data(p).isLocked(35));

        // With no room left the token is dropped, not lost.
        server.use(p);
        // Slots 0 to 34 are now full and 35 holds its pane, so the token returned on close has no
        // free slot.
        for (int i = 0; i <= 34; i++) p.getInventory().setItem(i, new ItemStack(Material.DIRT));
        p.closeInventory();
        // Index 0 is the token because nothing else was dropped in this test.
        assertTrue(SlotTokenUtil.isToken(server.drops.get(0)));
    }

    @Test
    void tradeLocksTheChosenSlotForAToken() {
        StandinPlayer p = join("Ian", false);
        run(p, "/slots trade");
        assertEquals(WithdrawSlotGUI.TITLE, p.getOpenInventory().getTitle());

        click(p, 0);
        assertEquals(List.of(0), saved(p).getIntegerList("locked"));
        assertTrue(InventoryUtil.isRedPane(p.getInventory().getItem(0)));
        // The token lands in slot 1 because slot 0 now holds the pane.
        assertTrue(SlotTokenUtil.isToken(p.getInventory().getItem(1)));
        assertEquals(List.of("You traded a slot for a Slot Token."), p.messages);
        // Slot 0 was empty, so locking it dropped nothing.
        assertEquals(List.of(), server.drops);

        run(p, "/slots trade");
        // Slot 0 is already locked, so this click neither trades nor gives a token.
        click(p, 0);
        p.closeInventory();
        assertFalse(WithdrawSlotGUI.isPending(p.getUniqueId()));
        assertEquals(List.of(0), saved(p).getIntegerList("locked"));
        // Still one token in slot 1, so the refused trade gave nothing.
        assertEquals(1, p.getInventory().getItem(1).getAmount());
    }
}
