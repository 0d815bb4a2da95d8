// Stand-in for the server API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.persistence.PersistentDataContainer;

public interface ItemMeta {
    void setDisplayName(String name);
    String getDisplayName();
    void setLore(List<String> lore);
    List<String> getLore();
    PersistentDataContainer getPersistentDataContainer();
}
