/*
 * Holds one player's name, set of locked inventory slot indices and count of pending tokens in
 * memory; the manager reads and writes it to file. The set accepts any integer, but countOpen and
 * sortedLocked consider only the 37 indices that canLock accepts.
 */
package com.weltavel.plugin.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PlayerData {
    private final UUID uuid;
    private String lastName;
    private final Set<Integer> lockedSlots = new HashSet<>();
    private int pendingTokens = 0; // tokens given while the player was offline

    public PlayerData(UUID uuid, String lastName) {
        this.uuid = uuid;
        this.lastName = lastName;
    }

    public UUID getUuid()           { return uuid; }
    public String getLastName()     { return lastName; }
    public void setLastName(String n) { this.lastName = n; }
    /**
     * A read-only view; changes go through lock and unlock.
     */
    public Set<Integer> getLockedSlots()    { return Collections.unmodifiableSet(lockedSlots); }
    public boolean isLocked(int slot)       { return lockedSlots.contains(slot); }
    /**
     * Locking twice is harmless because the set holds each index once, and unlocking a slot that
     * isn't locked does nothing.
     */
    public void lock(int slot)              { lockedSlots.add(slot); }
    public void unlock(int slot)            { lockedSlots.remove(slot); }
    public int getPendingTokens()           { return pendingTokens; }
    public void setPendingTokens(int t)     { this.pendingTokens = t; }
    public void addPendingToken()           { pendingTokens++; }
    /**
     * Decrements only when above zero, so the count never goes negative; the return value says
     * whether a token was taken.
     */
    public boolean consumePendingToken()    { if (pendingTokens > 0) { pendingTokens--; return true; } return false; }

    /**
     * Indices 0 to 35 cover storage and hotbar, and 40 is the offhand; 36 to 39 are excluded.
     */
    public static boolean canLock(int slot) { return (slot >= 0 && slot <= 35) || slot == 40; }

    /** Counts unlocked slots among storage (27), hotbar (9) and offhand (1). */
    public int countOpen() {
        int open = 0;
        for (int i = 0; i <= 35; i++) if (!lockedSlots.contains(i)) open++;
        if (!lockedSlots.contains(40)) open++;
        return open;
    }

    /**
     * Returns a new sorted list of only the lockable entries, so a set of {40, 3, 99} gives [3,
     * 40].
     */
    public List<Integer> sortedLocked() {
        List<Integer> list = new ArrayList<>(lockedSlots);
        list.removeIf(s -> !canLock(s));
        Collections.sort(list);
        return list;
    }
}
