package it.sylera.voidteleport.files;

import it.sylera.voidteleport.VoidTeleport;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One YAML file in the plugin folder, named after the resource it starts from. The file is copied
 * from the jar only when it is absent, so edits made on disk are kept.
 */
public class CustomYaml {

    private final File file;
    private final YamlConfiguration configuration;

    public CustomYaml(String name) {
        file = new File(VoidTeleport.instance.getDataFolder(), name + ".yml");
        // saveResource with false would not overwrite, but without this check it warns each time
        // the file already exists.
        if (!file.exists()) {
            VoidTeleport.instance.saveResource(name + ".yml", false);
        }
        // Read once here. Later edits on disk are seen only by a new CustomYaml.
        configuration = YamlConfiguration.loadConfiguration(file);
    }

    public YamlConfiguration getConfiguration() {
        return configuration;
    }

    public void save() {
        try {
            configuration.save(file);
        } catch (IOException exception) {
            // A failed save is only printed. The changes stay in memory.
            exception.printStackTrace();
        }
    }
}
