// Stand-in for the server that loads the plug-in (see README): not a game server, only the part
// that the plug-in needs to run: loading, commands, events, scheduler, players and inventories.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandinServer implements Server, PluginManager, BukkitScheduler, World {
    private static final Logger LOG = Logger.getLogger("Server");

    private final File folder;
    private final File userCache;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final Map<String, StandinPlayer> known = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long now;
    private JavaPlugin plugin;
    /** Every stack dropped in the world, in order. */
    public final List<ItemStack> drops = new ArrayList<>();
    public final Sender console = new Sender();

    private record Handler(Listener listener, Method method, EventHandler info) {}
    private record Task(long due, Runnable run) implements BukkitTask {}

    private StandinServer(File folder) {
        this.folder = folder;
        this.userCache = new File(folder, "usercache.txt");
    }

    /** Starts a server on the folder and loads the plug-in that plugin.yml on the classpath names. */
    @SuppressWarnings("unchecked")
    public static StandinServer start(File folder) {
        StandinServer s = new StandinServer(folder);
        Bukkit.setServer(s);
        try (InputStream in = StandinServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            Map<String, Object> desc = new Yaml().load(in);
            String name = (String) desc.get("name");
            ((Map<String, Object>) desc.getOrDefault("commands", Map.of()))
                    .keySet().forEach(c -> s.commands.put(c, new PluginCommand(c)));
            ((Map<String, Map<String, Object>>) desc.getOrDefault("permissions", Map.of()))
                    .forEach((p, v) -> s.permissionDefaults.put(p, String.valueOf(v.get("default"))));
            if (s.userCache.exists()) {
                for (String n : Files.readAllLines(s.userCache.toPath())) s.known.put(n, new StandinPlayer(s, n));
            }
            s.plugin = (JavaPlugin) Class.forName((String) desc.get("main")).getDeclaredConstructor().newInstance();
            s.plugin.init(s, name, new File(folder, "plugins/" + name), s.commands);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the plug-in", e);
        }
        s.plugin.onEnable();
        return s;
    }

    public void stop() {
        plugin.onDisable();
    }

    public JavaPlugin plugin() { return plugin; }

    /** A permission set on the player decides; else the plugin.yml default (op when not listed). */
    boolean hasPermission(String permission, boolean op) {
        // Only the spellings true, false, not op and op are told apart; Bukkit also reads notop,
        // !op, isop and the like, which here fall back to op.
        return switch (permissionDefaults.getOrDefault(permission, "op")) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    // ── Player actions ──────────────────────────────────────────────────

    public StandinPlayer join(String name, boolean op) {
        StandinPlayer p = known.get(name);
        if (p == null) {
            known.put(name, p = new StandinPlayer(this, name));
            try {
                folder.mkdirs();
                Files.writeString(userCache.toPath(), name + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                LOG.warning("Cannot write " + userCache + ": " + e.getMessage());
            }
        }
        p.online = true;
        p.op = op;
        fire(new PlayerJoinEvent(p));
        return p;
    }

    public void quit(StandinPlayer p) {
        p.closeInventory();
        fire(new PlayerQuitEvent(p));
        p.online = false;
    }

    /** A command line, with or without its slash, from a player or the console. */
    public void command(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").trim().split(" +");
        PluginCommand cmd = commands.get(words[0].toLowerCase());
        if (cmd == null) { sender.sendMessage("Unknown command. Type \"/help\" for help."); return; }
        try {
            // Unlike Bukkit, aliases are not looked up, the command's plugin.yml permission is not
            // checked, and a false return sends no usage message.
            cmd.getExecutor().onCommand(sender, cmd, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            LOG.log(Level.SEVERE, "Unhandled exception executing " + line, e);
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
        }
    }

    /** What the command's tab completer offers for the last, partly typed word. */
    public List<String> tab(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        PluginCommand cmd = commands.get(words[0].toLowerCase());
        // With no completer this gives an empty list; Bukkit falls back to the names of online
        // players that match the last word.
        if (cmd == null || cmd.getTabCompleter() == null) return List.of();
        return cmd.getTabCompleter().onTabComplete(sender, cmd, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * A click on a slot of the open top inventory, or of the player's own one; with a hotbar key
     * (0-8) it is a hotbar swap, with -1 a plain pick-up. Nothing is moved.
     */
    public InventoryClickEvent click(StandinPlayer p, boolean own, int slot, int hotbarKey) {
        InventoryView view = p.getOpenInventory();
        Inventory clicked = own ? p.getInventory() : view.getTopInventory();
        InventoryAction action = hotbarKey < 0 ? InventoryAction.PICKUP_ALL : InventoryAction.HOTBAR_SWAP;
        return fire(new InventoryClickEvent(view, clicked, slot, action, hotbarKey));
    }

    public InventoryDragEvent drag(StandinPlayer p, Set<Integer> rawSlots) {
        return fire(new InventoryDragEvent(p.getOpenInventory(), rawSlots));
    }

    /** Swaps the held item and the offhand unless a handler cancels it. */
    public PlayerSwapHandItemsEvent swap(StandinPlayer p) {
        PlayerSwapHandItemsEvent e = fire(new PlayerSwapHandItemsEvent(p));
        if (!e.isCancelled()) {
            ItemStack held = p.getInventory().getItem(p.getInventory().getHeldItemSlot());
            p.getInventory().setItem(p.getInventory().getHeldItemSlot(), p.getInventory().getItem(40));
            p.getInventory().setItem(40, held);
        }
        return e;
    }

    /** Dies without keepInventory: the event, then the inventory is emptied. */
    public void die(StandinPlayer p) {
        fire(new PlayerDeathEvent(p));
        // Slots are cleared without dropping anything, so nothing reaches drops; on a real server
        // the items fall to the ground.
        for (int i = 0; i < p.getInventory().getSize(); i++) p.getInventory().setItem(i, null);
    }

    public void respawn(StandinPlayer p) {
        fire(new PlayerRespawnEvent(p));
    }

    /** A right-click in the air with the held item. */
    public PlayerInteractEvent use(StandinPlayer p) {
        return fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, p.getInventory().getItem(p.getInventory().getHeldItemSlot()), EquipmentSlot.HAND));
    }

    /** Hands the event to each handler in priority order; handlers that ignore cancelled events are skipped once it is. */
    public <T extends Event> T fire(T event) {
        for (Handler h : handlers) {
            if (!h.method.getParameterTypes()[0].isInstance(event)) continue;
            if (h.info.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException e) {
                LOG.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + plugin.getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event;
    }

    /** Lets the ticks pass and runs the tasks that fall due. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            now++;
            List<Task> due = tasks.stream().filter(t -> t.due <= now).toList();
            tasks.removeAll(due);
            due.forEach(t -> t.run.run());
        }
    }

    /** Ticks until no task is waiting (at most 200 ticks). */
    public void runDue() {
        // Tasks due more than 200 ticks ahead stay queued for a later call or tick.
        for (int i = 0; i < 200 && !tasks.isEmpty(); i++) tick(1);
    }

    // ── Server, PluginManager, BukkitScheduler, World ──────────────────

    @Override
    public Player getPlayer(UUID id) {
        return getOnlinePlayers().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public StandinPlayer getPlayerExact(String name) {
        return getOnlinePlayers().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        StandinPlayer p = known.values().stream().filter(k -> k.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
        return p != null ? p : new StandinPlayer(this, name);
    }

    @Override
    public Collection<StandinPlayer> getOnlinePlayers() {
        return known.values().stream().filter(StandinPlayer::isOnline).toList();
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is dropped and the size is not checked; Bukkit keeps the holder and rejects a
        // size that is not a multiple of 9.
        return new StandinInventory(InventoryType.CHEST, size, title);
    }

    @Override
    public BukkitScheduler getScheduler() { return this; }

    @Override
    public PluginManager getPluginManager() { return this; }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        // getMethods gives only public methods; Bukkit also registers the listener class's own
        // non-public @EventHandler methods.
        for (Method m : listener.getClass().getMethods()) {
            EventHandler info = m.getAnnotation(EventHandler.class);
            if (info != null && m.getParameterCount() == 1) handlers.add(new Handler(listener, m, info));
        }
        handlers.sort(Comparator.comparing(h -> h.info.priority()));
    }

    @Override
    public BukkitTask runTaskLater(Plugin owner, Runnable task, long delay) {
        Task t = new Task(now + Math.max(1, delay), task);
        tasks.add(t);
        return t;
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        // Keeps the stack itself and spawns nothing in a world; the returned Item only gives that
        // same stack back.
        drops.add(item);
        System.out.println("[drop] " + StandinPlayer.describe(item));
        return () -> item;
    }

    /** The console: every permission; what it is told is kept and printed. */
    public static final class Sender implements CommandSender {
        public final List<String> messages = new ArrayList<>();

        @Override
        public void sendMessage(String message) {
            messages.add(ChatColor.stripColor(message));
            System.out.println("[console] " + ChatColor.stripColor(message));
        }

        /**
         * True for every permission, even one whose default is false, which Bukkit's console, an
         * operator, would not have.
         */
        @Override public boolean hasPermission(String name) { return true; }
        @Override public String getName() { return "CONSOLE"; }
    }
}
