// Stand-in for the server API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.event;

/** Handlers are called in this order. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
