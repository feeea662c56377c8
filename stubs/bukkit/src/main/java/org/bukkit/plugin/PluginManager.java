// Stand-in for the Bukkit API's org.bukkit.plugin.PluginManager: loads and enables the plugins,
// and hands events to their listeners.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
	private record Handler(EventPriority priority, Listener listener, Method method) {
	}

	private final Server server;
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final List<JavaPlugin> enabled = new ArrayList<>();
	private final List<Handler> handlers = new ArrayList<>();

	public PluginManager(Server server) {
		this.server = server;
	}

	/**
	 * Loads every plugin.yml in the jars of dir/plugins and on the server's own class path, then
	 * enables each plugin after the plugins it depends on (depend) or may use (softdepend).
	 */
	public void loadPlugins(File dir) throws Exception {
		File folder = new File(dir, "plugins");
		folder.mkdirs();
		List<URL> jars = new ArrayList<>();
		for (File jar : folder.listFiles((d, name) -> name.endsWith(".jar"))) {
			jars.add(jar.toURI().toURL());
		}
		ClassLoader loader = new URLClassLoader(jars.toArray(new URL[0]), getClass().getClassLoader());
		for (URL yml : Collections.list(loader.getResources("plugin.yml"))) {
			try (InputStream in = yml.openStream()) {
				PluginDescriptionFile description = new PluginDescriptionFile(new Yaml().load(in));
				JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
				plugin.init(server, description, new File(folder, description.getName()));
				plugins.add(plugin);
			}
		}
		// Bukkit's loadPlugins only loads plugins; here it also enables each one.
		for (JavaPlugin plugin : plugins) {
			enable(plugin);
		}
	}

	private void enable(JavaPlugin plugin) {
		if (enabled.contains(plugin)) {
			return;
		}
		for (String name : plugin.getDescription().getSoftDepend()) {
			if (getPlugin(name) != null) {
				enable(getPlugin(name));
			}
		}
		for (String name : plugin.getDescription().getDepend()) {
			JavaPlugin dependency = getPlugin(name);
			if (dependency == null) {
				// Bukkit refuses to load such a plugin and logs an UnknownDependencyException;
				// here the plugin stays loaded but disabled.
				server.sendMessage("Could not enable " + plugin.getDescription().getName() + ": it depends on " + name);
				return;
			}
			enable(dependency);
		}
		enabled.add(plugin);
		plugin.onEnable();
	}

	private JavaPlugin getPlugin(String name) {
		for (JavaPlugin plugin : plugins) {
			if (plugin.getDescription().getName().equals(name)) {
				return plugin;
			}
		}
		return null;
	}

	public boolean isPluginEnabled(String name) {
		return enabled.contains(getPlugin(name));
	}

	public PluginCommand getCommand(String name) {
		for (JavaPlugin plugin : enabled) {
			if (plugin.getCommand(name) != null) {
				return plugin.getCommand(name);
			}
		}
		return null;
	}

	/**
	 * Bukkit disables plugins in reverse order and unregisters their listeners; here neither
	 * happens.
	 */
	public void disablePlugins() {
		for (JavaPlugin plugin : enabled) {
			plugin.onDisable();
		}
		enabled.clear();
	}

	/**
	 * The plugin argument is ignored; Bukkit requires that plugin to be enabled.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation != null) {
				handlers.add(new Handler(annotation.priority(), listener, method));
			}
		}
		handlers.sort(Comparator.comparing(Handler::priority));
	}

	/**
	 * Hands the event to each handler that takes its type, lower priorities first.
	 */
	public void callEvent(PlayerEvent event) {
		for (Handler handler : handlers) {
			if (handler.method().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method().invoke(handler.listener(), event);
				} catch (ReflectiveOperationException e) {
					// Bukkit logs a handler's exception and goes on; this rethrows, which skips
					// the later handlers.
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
