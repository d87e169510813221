// Stand-in for the Bukkit 1.12 API (org.bukkit.command.PluginCommand): a command that plugin.yml
// declares, run by its plug-in's executor.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
    private final Plugin owningPlugin;
    private CommandExecutor executor;

    /**
     * Public here, where Bukkit's is protected, so that the stand-in server can create it.
     */
    public PluginCommand(String name, Plugin owner) {
        super(name);
        owningPlugin = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /**
     * As in Bukkit, a disabled plug-in's command does not run.
     */
    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (!owningPlugin.isEnabled() || executor == null) {
            sender.sendMessage("Cannot execute command '" + commandLabel + "': " + owningPlugin.getName() + " is disabled.");
            return false;
        }
        // Unlike Bukkit's, no permission check runs first and a false result prints no usage.
        return executor.onCommand(sender, this, commandLabel, args);
    }

    /**
     * As in Bukkit, the executor completes when it is a TabCompleter.
     */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return executor instanceof TabCompleter ? ((TabCompleter) executor).onTabComplete(sender, this, alias, args) : null;
    }
}
