/*
 * Tests /slotsadmin from both its screen and the console. The screen mirrors the target's locked
 * slots, and clicking a slot toggles it in the saved data and in the online player's inventory.
 * Buttons unlock everything, reset to the config's default slots, give a token and close the
 * screen. Tokens go into the inventory of an online player and into pending-tokens for one who is
 * offline. The command refuses players without permission, unknown players, invalid slots and
 * invalid amounts, and it refuses the screen to the console.
 */
package com.weltavel.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltavel.plugin.util.InventoryUtil;
import com.weltavel.plugin.util.SlotTokenUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class SlotsAdminCommandTest extends ServerTest {

    @Test
    void adminScreenTogglesSlotsAndRunsItsButtons() throws IOException {
        File config = new File(folder, "plugins/LifestealSlots/config.yml");
        // Sets the default locked slots to 1 and 2, and the restart makes the plug-in read the
        // edited file.
        Files.writeString(config.toPath(), Files.readString(config.toPath())
                .replace("default-locked-slots: []", "default-locked-slots: [1, 2]"));
        restart();
        StandinPlayer admin = join("Ivy", true);
        // Tom joins after the restart, so he starts with slots 1 and 2 locked.
        StandinPlayer tom = join("Tom", false);

        run(admin, "/slotsadmin Tom");
        // The title carries colour codes, which are stripped before comparing.
        assertEquals("Admin: Tom", ChatColor.stripColor(admin.getOpenInventory().getTitle()));
        Inventory top = admin.getOpenInventory().getTopInventory();
        assertEquals(Material.RED_STAINED_GLASS_PANE, top.getItem(1).getType());

        click(admin, 5);
        assertTrue(InventoryUtil.isRedPane(tom.getInventory().getItem(5)));
        // The screen item changes at once, so the screen is refreshed after each toggle.
        assertEquals(Material.RED_STAINED_GLASS_PANE, top.getItem(5).getType());
        click(admin, 5);
        assertFalse(saved(tom).getIntegerList("locked").contains(5));
        // The second click on the same slot unlocks it again and removes the pane.
        assertNull(tom.getInventory().getItem(5));

        click(admin, 45);
        // Button 45 unlocks everything, including the default slot 1.
        assertEquals(List.of(), saved(tom).getIntegerList("locked"));
        assertNull(tom.getInventory().getItem(1));
        click(admin, 36);
        click(admin, 46);
        // Reset button 46 brings back exactly the default slots 1 and 2, whatever slot 36 toggled
        // just before. The offhand is left empty.
        assertEquals(List.of(1, 2), saved(tom).getIntegerList("locked"));
        assertEquals(Material.AIR, tom.getInventory().getItemInOffHand().getType());

        click(admin, 48);
        // While Tom is online the token goes straight into his first free slot.
        assertTrue(SlotTokenUtil.isToken(tom.getInventory().getItem(0)));
        server.quit(tom);
        click(admin, 48);
        // Tom is now offline, so the second token is stored as pending.
        assertEquals(1, saved(tom).getInt("pending-tokens", 0));
        assertEquals("Gave 1 Slot Token(s) to Tom.", admin.messages.get(admin.messages.size() - 1));

        click(admin, 53);
        // Button 53 closes the screen, leaving the player's own inventory view.
        assertEquals("Crafting", admin.getOpenInventory().getTitle());
    }

    @Test
    void consoleManagesOnlineAndOfflinePlayers() {
        StandinPlayer tim = join("Tim", false);
        run(server.console, "/slotsadmin Tim lock 4");
        assertTrue(InventoryUtil.isRedPane(tim.getInventory().getItem(4)));
        run(server.console, "/slotsadmin Tim unlock 4");
        assertNull(tim.getInventory().getItem(4));
        run(server.console, "/slotsadmin Tim givetoken 2");
        assertTrue(SlotTokenUtil.isToken(tim.getInventory().getItem(0)));
        assertEquals(2, tim.getInventory().getItem(0).getAmount());
        run(server.console, "/slotsadmin Tim lock 9");
        run(server.console, "/slotsadmin Tim unlockall");
        assertEquals(List.of(), saved(tim).getIntegerList("locked"));

        server.quit(tim);
        run(server.console, "/slotsadmin Tim lock offhand");
        run(server.console, "/slotsadmin Tim givetoken 3");
        server.console.messages.clear();
        run(server.console, "/slotsadmin Tim status");
        // Tim is offline, and the status is built from saved data: one locked offhand, 37 - 1 = 36
        // open, and 3 pending tokens.
        assertEquals(List.of("=== Tim ===", "Open: 36  Locked: 1  Pending: 3", "Locked: Offhand"),
                server.console.messages);
        assertEquals(3, saved(tim).getInt("pending-tokens", 0));
        // The unchanged config has no default locked slots, so reset leaves none.
        run(server.console, "/slotsadmin Tim reset");
        assertEquals(List.of(), saved(tim).getIntegerList("locked"));
    }

    @Test
    void refusesWithoutPermissionUnknownPlayersAndBadSlots() {
        StandinPlayer p = join("Uma", false);
        run(p, "/slotsadmin Uma status");
        assertEquals(List.of("You don't have permission to do that."), p.messages);

        run(server.console, "/slotsadmin Nobody status");
        // Slot 37 lies between the storage slots and the offhand, and 41 lies past the offhand, so
        // neither can be locked.
        run(server.console, "/slotsadmin Uma lock 37");
        run(server.console, "/slotsadmin Uma lock 41");
        run(server.console, "/slotsadmin Uma unlock abc");
        run(server.console, "/slotsadmin Uma lock");
        // Without a sub-command the admin screen would open, and the console cannot show one.
        run(server.console, "/slotsadmin Uma");
        assertEquals(List.of("That player has never joined.", "Invalid/unlockable slot.", "Invalid/unlockable slot.",
                "Invalid slot.", "Usage: lock <slot>", "GUI requires a player. Use sub-commands for console."),
                server.console.messages.subList(0, 6));
        // None of the refused commands locked anything.
        assertEquals(List.of(), saved(p).getIntegerList("locked"));

        server.quit(p);
        run(server.console, "/slotsadmin Uma givetoken 2");
        run(server.console, "/slotsadmin Uma givetoken 0");
        run(server.console, "/slotsadmin Uma givetoken -2");
        List<String> said = server.console.messages;
        // Zero and negative amounts are both refused with the same message.
        assertEquals(List.of("Invalid amount.", "Invalid amount."), said.subList(said.size() - 2, said.size()));
        // Only the first valid givetoken 2 was added.
        assertEquals(2, saved(p).getInt("pending-tokens", 0));
    }
}
