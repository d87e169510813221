// Stand-in for the Bukkit 1.12 API (org.bukkit.configuration.file.YamlConfiguration): a configuration
// read from and written to a YAML file through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends MemorySection {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();
    private final MemorySection defaults = new MemorySection();

    /**
     * As in Bukkit, a file that is missing or can't be read gives an empty configuration.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            // Malformed YAML throws here, where Bukkit logs it.
            Object values = new Yaml().load(reader);
            if (values instanceof Map) {
                configuration.load((Map<?, ?>) values);
            }
        } catch (IOException ignored) {
        }
        return configuration;
    }

    /**
     * Unlike Bukkit, reads never fall back to these; only save with copyDefaults writes them.
     */
    public void addDefault(String path, Object value) {
        defaults.set(path, value);
    }

    public YamlConfigurationOptions options() {
        return options;
    }

    /**
     * Writes the header as comments, then the values; with copyDefaults, the defaults that are not
     * set are written too.
     */
    public void save(File file) throws IOException {
        if (options.copyDefaults) {
            for (String key : defaults.getKeys(false)) {
                if (!isSet(key)) {
                    set(key, defaults.get(key));
                }
            }
        }
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String header = options.header == null ? "" : "# " + options.header.replace("\n", "\n# ") + "\n";
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(file.toPath(), (header + new Yaml(dumperOptions).dump(toMap())).getBytes(StandardCharsets.UTF_8));
    }
}
