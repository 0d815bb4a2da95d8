/*
 * Plug-in entry point: on enable it writes the default config, sets up the item keys that the pane
 * and token helpers use, creates the shared player data manager and registers both commands and
 * five listeners. Each command object both runs and tab-completes its command, and every listener
 * gets this plug-in so it can reach the data manager and msg. On disable it saves all player data.
 */
package com.weltavel.plugin;

import com.weltavel.plugin.commands.SlotsAdminCommand;
import com.weltavel.plugin.commands.SlotsCommand;
import com.weltavel.plugin.data.PlayerDataManager;
import com.weltavel.plugin.listeners.DeathListener;
import com.weltavel.plugin.listeners.GUIClickListener;
import com.weltavel.plugin.listeners.InventoryProtectListener;
import com.weltavel.plugin.listeners.JoinQuitListener;
import com.weltavel.plugin.listeners.TokenUseListener;
import com.weltavel.plugin.util.InventoryUtil;
import com.weltavel.plugin.util.SlotTokenUtil;

import org.bukkit.ChatColor;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class WeltavelPlugin extends JavaPlugin {

    private PlayerDataManager dm;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml into the data folder only when no file is there yet, so
        // edits made on disk survive a restart.
        saveDefaultConfig();
        // The item keys must exist before any pane or token is built or checked.
        InventoryUtil.init(this);
        SlotTokenUtil.init(this);
        // getDM returns null until this line has run.
        dm = new PlayerDataManager(this);

        SlotsCommand slots = new SlotsCommand(this);
        // getCommand gives null for a command that plugin.yml does not declare, and this line
        // would then throw.
        getCommand("slots").setExecutor(slots);
        getCommand("slots").setTabCompleter(slots);
        SlotsAdminCommand admin = new SlotsAdminCommand(this);
        getCommand("slotsadmin").setExecutor(admin);
        getCommand("slotsadmin").setTabCompleter(admin);

        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new DeathListener(this), this);
        pm.registerEvents(new GUIClickListener(this), this);
        pm.registerEvents(new InventoryProtectListener(this), this);
        pm.registerEvents(new JoinQuitListener(this), this);
        pm.registerEvents(new TokenUseListener(this), this);
    }

    @Override
    public void onDisable() {
        // dm is still null when onEnable stopped before creating it, and saveAll must then be
        // skipped.
        if (dm != null) dm.saveAll();
    }

    public PlayerDataManager getDM() { return dm; }

    /**
     * Reads messages.&lt;key&gt; from the config, replaces each placeholder by the value after it
     * and turns &amp; colour codes into colours.
     */
    public String msg(String key, String... pairs) {
        // A missing message falls back to the key itself, so a gap in the config shows the key
        // rather than null.
        String text = getConfig().getString("messages." + key, key);
        // Pairs are read as placeholder then value; a trailing odd argument is ignored because i +
        // 1 must stay in range. For example, "Gave {n} token(s)" with ("{n}", "2") gives "Gave 2
        // token(s)".
        for (int i = 0; i + 1 < pairs.length; i += 2) text = text.replace(pairs[i], pairs[i + 1]);
        // Colours are translated after the replacements, so & codes inside substituted values are
        // coloured too.
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
