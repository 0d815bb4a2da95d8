// Stand-in for the server API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
    boolean hasPermission(String name);
    String getName();
}
