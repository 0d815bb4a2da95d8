/*
 * Tests what happens across joins, quits and restarts. Tokens given to an offline player are
 * delivered once on the next join, and any that don't fit are dropped. Locked slots are written on
 * quit and restored as panes after a restart. Slot numbers in a file outside the valid range are
 * ignored.
 */
package com.weltavel.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltavel.plugin.util.InventoryUtil;
import com.weltavel.plugin.util.SlotTokenUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;
import standin.StandinServer;

class JoinQuitTest extends ServerTest {

    @Test
    void joinDeliversPendingTokensOnceAndPlacesThePanes() {
        StandinPlayer p = join("Kai", false);
        // Kai is offline for the next two commands, so the lock and the tokens can only reach him
        // through his saved data.
        server.quit(p);
        run(server.console, "/slotsadmin Kai lock 5");
        run(server.console, "/slotsadmin Kai givetoken 2");

        join("Kai", false);
        assertTrue(InventoryUtil.isRedPane(p.getInventory().getItem(5)));
        // The tokens go into the first free slot, which is 0.
        assertTrue(SlotTokenUtil.isToken(p.getInventory().getItem(0)));
        assertEquals(2, p.getInventory().getItem(0).getAmount());
        assertEquals(List.of("Gave 2 Slot Token(s) to you."), p.messages);
        // The default of -1 tells a missing key apart from a stored 0.
        assertEquals(0, saved(p).getInt("pending-tokens", -1));

        server.quit(p);
        join("Kai", false);
        assertEquals(2, p.getInventory().getItem(0).getAmount());
        // After a second join the count is still 2 and there is still one message, so the pending
        // tokens were not delivered twice.
        assertEquals(1, p.messages.size());

        // Tokens that don't fit are dropped, not lost.
        for (int i = 0; i <= 35; i++) p.getInventory().setItem(i, new ItemStack(Material.DIRT));
        server.quit(p);
        run(server.console, "/slotsadmin Kai givetoken 2");
        join("Kai", false);
        assertEquals(2, server.drops.stream().filter(SlotTokenUtil::isToken).count());
    }

    @Test
    void quitSavesAndDataSurvivesARestart() {
        StandinPlayer p = join("Max", false);
        data(p).lock(7);
        server.quit(p);
        assertEquals(List.of(7), saved(p).getIntegerList("locked"));

        restart();
        p = join("Max", false);
        assertTrue(InventoryUtil.isRedPane(p.getInventory().getItem(7)));
        run(p, "/slots");
        // Message 2 of /slots is the locked-slot line, after the heading and the counts.
        assertEquals("Locked slots: 7", p.messages.get(2));
    }

    @Test
    void slotsOutOfRangeInAFileAreNotShown() throws IOException {
        StandinPlayer p = join("Nia", false);
        server.stop();
        // Slots 38, 99 and -1 are outside 0 to 35 and are not the offhand's 40.
        Files.writeString(file(p).toPath(), "name: Nia\nlocked: [3, 38, 99, -1]\n");
        // The server is started directly because it was already stopped, and restart() would stop
        // it a second time.
        server = StandinServer.start(folder);

        p = join("Nia", false);
        run(p, "/slots");
        // There are 37 lockable slots: 36 storage slots and the offhand. With only slot 3 counted,
        // 37 - 1 leaves 36 open.
        assertTrue(p.messages.get(1).startsWith("Open: 36 "));
        assertEquals("Locked slots: 3", p.messages.get(2));
    }
}
