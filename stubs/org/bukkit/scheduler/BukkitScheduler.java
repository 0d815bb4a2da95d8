// Stand-in for the server API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /** Runs the task once, after the given number of ticks. */
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);
}
