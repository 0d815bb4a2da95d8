// Stand-in for the server API (see README): only what the plug-in and the stand-in server use.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();
    String getName();
    boolean hasPlayedBefore();
}
