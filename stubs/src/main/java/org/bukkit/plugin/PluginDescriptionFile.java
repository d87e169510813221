// Stand-in for the Bukkit 1.12 API (org.bukkit.plugin.PluginDescriptionFile): what plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final Map<?, ?> values;

    /**
     * Unlike Bukkit, which throws InvalidDescriptionException when name, version or main is
     * missing or malformed, nothing is checked here; a missing key reads back as the text "null".
     */
    public PluginDescriptionFile(InputStream stream) {
        values = new Yaml().load(stream);
    }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        Map<String, String> map = new HashMap<>();
        map.put("name", pluginName);
        map.put("version", pluginVersion);
        map.put("main", mainClass);
        values = map;
    }

    public String getName() {
        return String.valueOf(values.get("name"));
    }

    public String getVersion() {
        return String.valueOf(values.get("version"));
    }

    public String getMain() {
        return String.valueOf(values.get("main"));
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Object commands = values.get("commands");
        return commands instanceof Map ? (Map<String, Map<String, Object>>) commands : Collections.emptyMap();
    }

    /**
     * Stand-in for getPermissions(): the text of the node's "default" in plugin.yml, or null when
     * the node is not declared.
     */
    public String getPermissionDefault(String node) {
        Object permissions = values.get("permissions");
        Object permission = permissions instanceof Map ? ((Map<?, ?>) permissions).get(node) : null;
        return permission instanceof Map ? String.valueOf(((Map<?, ?>) permission).get("default")) : null;
    }
}
