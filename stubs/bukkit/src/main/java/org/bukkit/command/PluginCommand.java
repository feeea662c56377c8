// Stand-in for the Bukkit API's org.bukkit.command.PluginCommand: a command named in a plugin.yml.
package org.bukkit.command;

public class PluginCommand extends Command {
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage, CommandExecutor executor) {
		super(name);
		this.usage = usage;
		this.executor = executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/**
	 * Runs the executor; when it returns false the sender gets the usage from plugin.yml.
	 */
	public void execute(CommandSender sender, String label, String[] args) {
		// Unlike Bukkit, this does not replace <command> in the usage.
		if (!executor.onCommand(sender, this, label, args) && usage != null) {
			sender.sendMessage(usage);
		}
	}
}
