// Stand-in for a player on the stand-in server (see README): no client, no world, only what the
// plug-in reads and changes.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class StandinPlayer implements Player {
    private final StandinServer server;
    private final String name;
    private final UUID id;
    private final StandinInventory inventory = new StandinInventory(InventoryType.PLAYER, 41, "Inventory");
    /** The view of the player's own inventory, open when nothing else is. */
    private final View ownView = new View(new StandinInventory(InventoryType.CRAFTING, 9, "Crafting"), "Crafting");
    private View view = ownView;
    boolean online;
    boolean op;
    /** Permissions set on the player; the others follow plugin.yml. */
    public final Map<String, Boolean> permissions = new HashMap<>();
    /** What the player was told, colour codes stripped. */
    public final List<String> messages = new ArrayList<>();

    StandinPlayer(StandinServer server, String name) {
        this.server = server;
        this.name = name;
        // The UUID an offline-mode server gives this name; online-mode servers use the account's
        // own UUID.
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override public UUID getUniqueId() { return id; }
    @Override public String getName() { return name; }
    @Override public boolean isOnline() { return online; }
    /**
     * True once the name is in the server's known map, which join fills before firing
     * PlayerJoinEvent, so it is already true in the join handler on a first join, where Bukkit
     * gives false.
     */
    @Override public boolean hasPlayedBefore() { return server.getOfflinePlayer(name) == this; }

    @Override
    public void sendMessage(String message) {
        messages.add(ChatColor.stripColor(message));
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    @Override
    public boolean hasPermission(String permission) {
        Boolean set = permissions.get(permission);
        return set != null ? set : server.hasPermission(permission, op);
    }

    @Override public StandinInventory getInventory() { return inventory; }
    @Override public InventoryView getOpenInventory() { return view; }

    /** Closes what is open, then shows the inventory above the player's own. */
    @Override
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        view = new View(top, ((StandinInventory) top).title);
        System.out.println("[" + name + "] sees " + ChatColor.stripColor(view.title));
        return view;
    }

    @Override
    public void closeInventory() {
        if (view == ownView) return;
        View closed = view;
        view = ownView;
        server.fire(new InventoryCloseEvent(closed));
    }

    /**
     * Does nothing, since there is no client to resend the inventory to.
     */
    @Override public void updateInventory() {}
    @Override public World getWorld() { return server; }
    @Override public Location getLocation() { return new Location(); }

    /** "TYPE xN 'display name'", colour codes stripped. */
    public static String describe(ItemStack item) {
        if (item == null) return "empty";
        String name = item.hasItemMeta() ? " '" + ChatColor.stripColor(item.getItemMeta().getDisplayName()) + "'" : "";
        return item.getType() + " x" + item.getAmount() + name;
    }

    /** Raw slots: the top inventory's first, then storage 9-35, then the hotbar 0-8. */
    private class View implements InventoryView {
        private final Inventory top;
        private final String title;

        View(Inventory top, String title) {
            this.top = top;
            this.title = title;
        }

        @Override public Inventory getTopInventory() { return top; }
        @Override public Inventory getBottomInventory() { return inventory; }
        @Override public HumanEntity getPlayer() { return StandinPlayer.this; }
        @Override public String getTitle() { return title; }

        @Override
        public Inventory getInventory(int raw) {
            if (raw < 0) return null;
            return raw < top.getSize() ? top : raw < top.getSize() + 36 ? inventory : null;
        }

        @Override
        public int convertSlot(int raw) {
            int r = raw - top.getSize();
            return r < 0 ? raw : r < 27 ? r + 9 : r - 27;
        }
    }
}
