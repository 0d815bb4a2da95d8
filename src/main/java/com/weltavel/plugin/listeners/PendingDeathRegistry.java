/*
 * Holds the UUIDs of players with a pending death in a static HashSet. DeathListener adds them on
 * death, and checks and clears them on respawn.
 */
package com.weltavel.plugin.listeners;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Static registry of players with a pending death.
 */
public class PendingDeathRegistry {
    private static final Set<UUID> pending = new HashSet<>();

    public static void add(UUID uuid)    { pending.add(uuid); }
    public static boolean check(UUID u)  { return pending.contains(u); }
    public static void clear(UUID uuid)  { pending.remove(uuid); }
}
