// Stand-in for the Bukkit API's org.bukkit.configuration.file.FileConfiguration: a plugin's
// config.yml, read and written as YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final File file;
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final Options options = new Options();

	public FileConfiguration(File file) {
		this.file = file;
		try {
			if (file.exists()) {
				Map<String, Object> loaded = new Yaml().load(Files.readString(file.toPath()));
				if (loaded != null) {
					values.putAll(loaded);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The file's value wins over the default; a key in neither is false.
	 */
	public boolean getBoolean(String path) {
		// A non-boolean file value gives false here, where Bukkit falls back to the default.
		return Boolean.TRUE.equals(values.getOrDefault(path, defaults.get(path)));
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public Options options() {
		return options;
	}

	/**
	 * Writes the header as comment lines when copyHeader is set, and the defaults beside the
	 * file's own values when copyDefaults is set.
	 */
	public void save() {
		Map<String, Object> written = new LinkedHashMap<>();
		if (options.copyDefaults) {
			written.putAll(defaults);
		}
		written.putAll(values);
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String header = options.copyHeader && options.header != null ? "# " + options.header.replace("\n", "\n# ") + "\n" : "";
		try {
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), header + new Yaml(dumper).dump(written));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static class Options {
		private String header;
		private boolean copyHeader;
		private boolean copyDefaults;

		public Options header(String value) {
			header = value;
			return this;
		}

		public Options copyHeader(boolean value) {
			copyHeader = value;
			return this;
		}

		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}
}
