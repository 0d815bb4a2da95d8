// Stand-in for the server's inventories (see README): a player's (41 slots) or a chest.
package standin;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandinInventory implements PlayerInventory {
    /**
     * Every stack here caps at 64; Bukkit uses each material's own limit, such as 16 for ender
     * pearls or 1 for tools.
     */
    private static final int MAX_STACK = 64;
    private final InventoryType type;
    private final ItemStack[] slots;
    final String title;
    /** The held hotbar slot of a player's inventory. */
    public int heldSlot = 0;

    StandinInventory(InventoryType type, int size, String title) {
        this.type = type;
        this.slots = new ItemStack[size];
        this.title = title;
    }

    @Override public int getSize() { return slots.length; }
    @Override public InventoryType getType() { return type; }

    @Override
    public ItemStack getItem(int index) {
        ItemStack s = slots[index];
        return s == null || s.getType() == Material.AIR || s.getAmount() <= 0 ? null : s;
    }

    @Override
    public void setItem(int index, ItemStack item) { slots[index] = item; }

    /** Tops up similar stacks, then fills empty slots (0-35 of a player's), in slot order. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        int end = type == InventoryType.PLAYER ? 36 : slots.length;
        for (int a = 0; a < items.length; a++) {
            int rest = items[a].getAmount();
            for (int i = 0; i < end && rest > 0; i++) {
                ItemStack s = getItem(i);
                if (s == null || !s.isSimilar(items[a])) continue;
                int put = Math.min(rest, MAX_STACK - s.getAmount());
                if (put > 0) { s.setAmount(s.getAmount() + put); rest -= put; }
            }
            for (int i = 0; i < end && rest > 0; i++) {
                if (getItem(i) != null) continue;
                slots[i] = items[a].clone();
                slots[i].setAmount(Math.min(rest, MAX_STACK));
                rest -= slots[i].getAmount();
            }
            if (rest > 0) {
                ItemStack l = items[a].clone();
                l.setAmount(rest);
                left.put(a, l);
            }
        }
        return left;
    }

    @Override
    public ItemStack getItemInOffHand() {
        ItemStack s = getItem(40);
        return s != null ? s : new ItemStack(Material.AIR);
    }

    @Override
    public void setItemInOffHand(ItemStack item) { setItem(40, item); }

    @Override public int getHeldItemSlot() { return heldSlot; }
}
