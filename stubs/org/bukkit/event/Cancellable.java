// Stand-in for the server API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();
    void setCancelled(boolean cancel);
}
