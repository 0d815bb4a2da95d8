// Stand-in for the server API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class ItemStack {
    private final Material type;
    private int amount;
    private Meta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public boolean hasItemMeta() { return meta != null; }

    /** A copy: changes show only after setItemMeta. */
    public ItemMeta getItemMeta() { return meta == null ? new Meta() : meta.copy(); }

    /**
     * Always returns true, and an ItemMeta not made by this stub fails the cast; Bukkit returns
     * false when the meta cannot apply to the item.
     */
    public boolean setItemMeta(ItemMeta m) {
        meta = m == null ? null : ((Meta) m).copy();
        return true;
    }

    /** Same type and meta; the amount may differ. */
    public boolean isSimilar(ItemStack other) {
        return other != null && other.type == type && Objects.equals(other.meta, meta);
    }

    @Override
    public ItemStack clone() {
        ItemStack c = new ItemStack(type, amount);
        c.setItemMeta(meta);
        return c;
    }

    private static final class Meta implements ItemMeta, PersistentDataContainer {
        private String name;
        private List<String> lore;
        private final Map<NamespacedKey, Object> data = new HashMap<>();

        Meta copy() {
            Meta m = new Meta();
            m.name = name;
            m.lore = lore;
            m.data.putAll(data);
            return m;
        }

        @Override public void setDisplayName(String name) { this.name = name; }
        @Override public String getDisplayName() { return name == null ? "" : name; }
        @Override public void setLore(List<String> lore) { this.lore = lore == null ? null : List.copyOf(lore); }
        /**
         * Returns the stored list, which setLore made unmodifiable, so changing it throws; Bukkit
         * returns a fresh copy that can be changed.
         */
        @Override public List<String> getLore() { return lore; }
        @Override public PersistentDataContainer getPersistentDataContainer() { return this; }

        @Override
        public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) { data.put(key, value); }

        @Override
        public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
            return type.getComplexType().isInstance(data.get(key));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Meta m && Objects.equals(m.name, name) && Objects.equals(m.lore, lore) && m.data.equals(data);
        }

        @Override
        public int hashCode() { return Objects.hash(name, lore, data); }
    }
}
