// Stand-in for the server API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {
    UUID getUniqueId();
    String getName();
    boolean isOnline();
    void updateInventory();
    World getWorld();
    Location getLocation();
}
