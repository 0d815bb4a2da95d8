package com.weltavel.plugin;

import com.weltavel.plugin.data.PlayerData;

import java.io.File;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandinPlayer;
import standin.StandinServer;

/** Each test runs the plug-in as the stand-in server loads it, on a folder of its own. */
abstract class ServerTest {

    /**
     * A fresh folder for each test; restart() keeps it, so saved files outlive a restart.
     */
    @TempDir
    File folder;
    StandinServer server;

    @BeforeEach
    void start() { server = StandinServer.start(folder); }

    @AfterEach
    void stop() { server.stop(); }

    void restart() {
        server.stop();
        server = StandinServer.start(folder);
    }

    StandinPlayer join(String name, boolean op) {
        StandinPlayer p = server.join(name, op);
        // Runs the tasks the join scheduled, so tests see their results.
        server.runDue();
        return p;
    }

    void run(CommandSender sender, String line) {
        server.command(sender, line);
        // The same applies after a command.
        server.runDue();
    }

    void click(StandinPlayer p, int topSlot) {
        server.click(p, false, topSlot, -1);
        server.runDue();
    }

    /** The plug-in's data for the player, as its commands and listeners see it. */
    PlayerData data(StandinPlayer p) {
        return ((WeltavelPlugin) server.plugin()).getDM().getOrCreate(p.getUniqueId(), p.getName());
    }

    /** The player's saved file. */
    YamlConfiguration saved(StandinPlayer p) {
        return YamlConfiguration.loadConfiguration(file(p));
    }

    File file(StandinPlayer p) {
        // The data folder is named LifestealSlots, and each player's file is named by UUID.
        return new File(folder, "plugins/LifestealSlots/playerdata/" + p.getUniqueId() + ".yml");
    }
}
