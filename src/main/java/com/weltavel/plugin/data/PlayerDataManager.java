/*
 * Loads, caches and saves player records as one YAML file per UUID in a playerdata folder under
 * the plugin's data folder. Once loaded, a record stays in an in-memory map. getOrCreate and
 * loadOffline both fill the map; they differ in that a missing file yields a new saved record from
 * getOrCreate but null from loadOffline. Each save rewrites the whole file from the record's
 * current state.
 */
package com.weltavel.plugin.data;

import com.weltavel.plugin.WeltavelPlugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;

public class PlayerDataManager {

    private final WeltavelPlugin plugin;
    private final File dataDir;
    private final Map<UUID, PlayerData> cache = new HashMap<>();
    private final Set<Integer> defaultLocked;

    public PlayerDataManager(WeltavelPlugin plugin) {
        this.plugin = plugin;
        this.dataDir = new File(plugin.getDataFolder(), "playerdata");
        this.dataDir.mkdirs();
        // The default locked slots are copied from the config once, when the manager is built.
        this.defaultLocked = new HashSet<>(plugin.getConfig().getIntegerList("default-locked-slots"));
    }

    // ── Get or create (always creates if missing) ───────────────
    public PlayerData getOrCreate(UUID uuid, String name) {
        PlayerData d = cache.get(uuid);
        // A cached record only has its name refreshed when a name is given; the file is not read
        // again.
        if (d != null) { if (name != null) d.setLastName(name); return d; }
        // When no file exists, load creates the record, locks the defaults and saves it.
        d = load(uuid, name);
        cache.put(uuid, d);
        return d;
    }

    // ── Load offline (does NOT create new data; null if no file exists) ──
    public PlayerData loadOffline(UUID uuid) {
        // The disk is read only when the UUID isn't cached; a missing file returns null, and
        // nothing is cached or written.
        if (cache.containsKey(uuid)) return cache.get(uuid);
        File f = file(uuid);
        if (!f.exists()) return null;
        PlayerData d = load(uuid, null);
        cache.put(uuid, d);
        return d;
    }

    /**
     * Checks the cache only, with no disk access, and returns null for a record that isn't loaded.
     */
    public PlayerData get(UUID uuid) { return cache.get(uuid); }

    private PlayerData load(UUID uuid, String name) {
        File f = file(uuid);
        if (!f.exists()) {
            // Uses the UUID string as the name when no name is given.
            PlayerData d = new PlayerData(uuid, name != null ? name : uuid.toString());
            for (int s : defaultLocked) d.lock(s);
            save(d);
            return d;
        }
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(f);
        // The stored name is used unless a name is passed, in which case the passed name replaces
        // it below.
        String n = cfg.getString("name", name != null ? name : uuid.toString());
        PlayerData d = new PlayerData(uuid, n);
        for (int s : cfg.getIntegerList("locked")) d.lock(s);
        // A missing key gives 0 pending tokens.
        d.setPendingTokens(cfg.getInt("pending-tokens", 0));
        if (name != null) d.setLastName(name);
        return d;
    }

    public void save(PlayerData d) {
        YamlConfiguration cfg = new YamlConfiguration();
        cfg.set("uuid", d.getUuid().toString());
        cfg.set("name", d.getLastName());
        // The locked set is written as a list whose order follows the set's iteration.
        cfg.set("locked", new ArrayList<>(d.getLockedSlots()));
        cfg.set("pending-tokens", d.getPendingTokens());
        // A write failure is logged rather than thrown, so callers carry on with the in-memory
        // state.
        try { cfg.save(file(d.getUuid())); }
        catch (IOException e) { plugin.getLogger().severe("Save failed: " + e.getMessage()); }
    }

    /**
     * Writes every cached record, including ones that haven't changed.
     */
    public void saveAll() { cache.values().forEach(this::save); }
    private File file(UUID uuid) { return new File(dataDir, uuid + ".yml"); }
    public Set<Integer> getDefaultLocked() { return Collections.unmodifiableSet(defaultLocked); }
}
