// The start of the stand-in server (see README): loads the plug-in and reads one player action a
// line from standard input, then stops the server at the end of input or on "stop".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public final class Console {

    private Console() {}

    public static void main(String[] args) throws IOException {
        StandinServer server = StandinServer.start(new File(args.length > 0 ? args[0] : "server"));
        System.out.println("Server started; one action a line (join NAME [op], NAME /command, stop, ...).");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line.trim());
            try {
                run(server, line.trim().split(" +"), line);
            } catch (RuntimeException e) {
                System.out.println("? " + e);
            }
            // Runs the waiting scheduled tasks, up to 200 ticks, before the next line is read, so
            // a task's effect shows at once; a real server lets ticks pass with time, 20 a second.
            server.runDue();
        }
        server.stop();
        System.out.println("Server stopped.");
    }

    private static void run(StandinServer s, String[] w, String line) {
        if (w[0].equals("join")) { s.join(w[1], w.length > 2 && w[2].equals("op")); return; }
        if (w[0].equals("tick")) { s.tick(Integer.parseInt(w[1])); return; }
        if (w.length > 1 && w[1].startsWith("/")) { s.command(sender(s, w[0]), line.substring(line.indexOf('/'))); return; }
        if (w[0].equals("tab")) {
            System.out.println(s.tab(sender(s, w[1]), line.substring(line.indexOf('/'))));
            return;
        }
        StandinPlayer p = s.getPlayerExact(w[1]);
        if (p == null) throw new IllegalArgumentException(w[1] + " is not online");
        boolean own = w.length > 2 && w[2].equals("own");
        int at = own ? 3 : 2;
        switch (w[0]) {
            case "quit" -> s.quit(p);
            case "click" -> s.click(p, own, Integer.parseInt(w[at]), -1);
            case "key" -> s.click(p, own, Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]));
            case "drag" -> s.drag(p, Arrays.stream(w, 2, w.length).map(Integer::valueOf).collect(Collectors.toSet()));
            case "close" -> p.closeInventory();
            case "swap" -> s.swap(p);
            case "die" -> s.die(p);
            case "respawn" -> s.respawn(p);
            case "use" -> s.use(p);
            case "put" -> p.getInventory().setItem(Integer.parseInt(w[2]), new ItemStack(Material.valueOf(w[3].toUpperCase())));
            case "inv" -> print(p.getInventory());
            case "view" -> {
                InventoryView v = p.getOpenInventory();
                System.out.println(ChatColor.stripColor(v.getTitle()));
                print(v.getTopInventory());
            }
            default -> throw new IllegalArgumentException("unknown action " + w[0]);
        }
    }

    private static CommandSender sender(StandinServer s, String name) {
        if (name.equals("console")) return s.console;
        CommandSender p = s.getPlayerExact(name);
        if (p == null) throw new IllegalArgumentException(name + " is not online");
        return p;
    }

    /** Each slot that holds an item. */
    private static void print(Inventory inv) {
        for (int i = 0; i < inv.getSize(); i++) {
            if (inv.getItem(i) != null) System.out.println("  " + i + ": " + StandinPlayer.describe(inv.getItem(i)));
        }
    }
}
