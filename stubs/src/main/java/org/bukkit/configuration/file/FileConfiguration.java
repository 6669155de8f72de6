// Stand-in for the Minecraft server's plug-in API, written from what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file read once; a value missing from it falls back to the default added under the same dotted path. */
public class FileConfiguration {
    public static class Options {
        private boolean copyDefaults;

        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }

    private final File file;
    private final Options options = new Options();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private Map<String, Object> root = new LinkedHashMap<>();

    /**
     * Reads the file as soon as it is built, and save() writes back to that file; in Bukkit,
     * FileConfiguration is abstract, loading is a separate call, and save takes the file or path
     * to write.
     */
    public FileConfiguration(File file) {
        this.file = file;
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath())) {
                Map<String, Object> loaded = new Yaml().load(reader);
                if (loaded != null) root = loaded;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public Options options() {
        return options;
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        return value != null ? value : defaults.get(path);
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean value && value;
    }

    public int getInt(String path) {
        return get(path) instanceof Number value ? value.intValue() : 0;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    /** Writes the file; with copyDefaults, each default that the file lacks is added, nested by the dots of its path. */
    @SuppressWarnings("unchecked")
    public void save() {
        if (options.copyDefaults) {
            defaults.forEach((path, value) -> {
                Map<String, Object> map = root;
                String[] keys = path.split("\\.");
                for (int i = 0; i < keys.length - 1; i++) map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
                map.putIfAbsent(keys[keys.length - 1], value);
            });
        }
        DumperOptions style = new DumperOptions();
        style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer writer = Files.newBufferedWriter(file.toPath())) {
            new Yaml(style).dump(root, writer);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
