// Stand-in for Forge 1.12.2's Configuration: reads and writes a hand-editable .cfg file (categories, # comments, B:/I:/S: entries, S:name < ... > lists).
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Configuration {

    private final File file;
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<String, ConfigCategory>();
    private boolean changed;

    /**
     * Does not read the file, unlike Forge, whose constructor already loads it, so load must be
     * called first.
     */
    public Configuration(File file) {
        this.file = file;
    }

    public void load() {
        categories.clear();
        // A missing file just leaves no categories; Forge's load also creates the empty file and
        // its folders.
        if (file.exists()) {
            List<String> lines;
            try {
                lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                // Throws on a read error, where Forge's load only prints the stack trace.
                throw new UncheckedIOException(e);
            }
            ConfigCategory cat = null;
            List<String> listValues = null;
            Property listProp = null;
            for (String raw : lines) {
                String line = raw.trim();
                if (listValues != null) {
                    if (line.equals(">")) {
                        listProp.values = listValues.toArray(new String[0]);
                        listValues = null;
                    } else if (!line.isEmpty()) {
                        listValues.add(line);
                    }
                } else if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                } else if (line.endsWith("{")) {
                    cat = getCategory(line.substring(0, line.length() - 1).trim());
                } else if (line.equals("}")) {
                    cat = null;
                } else if (cat != null && line.length() > 2 && line.charAt(1) == ':') {
                    String rest = line.substring(2);
                    int eq = rest.indexOf('=');
                    if (eq >= 0) {
                        String name = rest.substring(0, eq).trim();
                        cat.props.put(name, new Property(name, line.charAt(0), false, new String[] { rest.substring(eq + 1) }));
                    } else if (rest.endsWith("<")) {
                        String name = rest.substring(0, rest.length() - 1).trim();
                        listProp = new Property(name, line.charAt(0), true, new String[0]);
                        cat.props.put(name, listProp);
                        listValues = new ArrayList<String>();
                    }
                }
            }
        }
        changed = false;
    }

    public void save() {
        StringBuilder sb = new StringBuilder("# Configuration file\n");
        for (ConfigCategory c : categories.values()) {
            sb.append('\n');
            comment(sb, "", c.comment);
            sb.append(c.name).append(" {\n");
            for (Property p : c.props.values()) {
                comment(sb, "    ", p.comment);
                sb.append("    ").append(p.type).append(':').append(p.name);
                if (p.list) {
                    sb.append(" <\n");
                    for (String v : p.values) sb.append("        ").append(v).append('\n');
                    sb.append("     >\n");
                } else {
                    sb.append('=').append(p.values[0]).append('\n');
                }
                sb.append('\n');
                p.changed = false;
            }
            sb.append("}\n");
        }
        try {
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Throws on a write error, where Forge's save only prints the stack trace.
            throw new UncheckedIOException(e);
        }
        changed = false;
    }

    private static void comment(StringBuilder sb, String indent, String comment) {
        if (comment == null || comment.isEmpty()) return;
        for (String l : comment.split("\n")) sb.append(indent).append("# ").append(l).append('\n');
    }

    public ConfigCategory getCategory(String name) {
        ConfigCategory c = categories.get(name);
        if (c == null) {
            c = new ConfigCategory(name);
            categories.put(name, c);
            changed = true;
        }
        return c;
    }

    public void setCategoryComment(String category, String comment) {
        getCategory(category).comment = comment;
    }

    public boolean hasKey(String category, String key) {
        ConfigCategory c = categories.get(category);
        return c != null && c.props.containsKey(key);
    }

    /** True when entries were added or values set since the last load or save. */
    public boolean hasChanged() {
        if (changed) return true;
        for (ConfigCategory c : categories.values()) {
            for (Property p : c.props.values()) if (p.changed) return true;
        }
        return false;
    }

    private Property get(String category, String name, char type, boolean list, String[] def, String comment) {
        ConfigCategory c = getCategory(category);
        Property p = c.props.get(name);
        if (p == null || p.list != list) {
            p = new Property(name, type, list, def);
            p.changed = true;
            c.props.put(name, p);
        }
        // Stores the comment as given; Forge's getters append the default, and for ints the range,
        // to it.
        p.comment = comment;
        return p;
    }

    public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
        String v = get(category, name, 'B', false, new String[] { String.valueOf(defaultValue) }, comment).values[0].trim();
        return v.equalsIgnoreCase("true") || (defaultValue && !v.equalsIgnoreCase("false"));
    }

    /** The stored value clamped into [minValue, maxValue]; the default when it is no number. */
    public int getInt(String name, String category, int defaultValue, int minValue, int maxValue, String comment) {
        String v = get(category, name, 'I', false, new String[] { String.valueOf(defaultValue) }, comment).values[0].trim();
        int i;
        try {
            i = Integer.parseInt(v);
        } catch (NumberFormatException e) {
            i = defaultValue;
        }
        return Math.max(minValue, Math.min(maxValue, i));
    }

    public String[] getStringList(String name, String category, String[] defaultValue, String comment) {
        return get(category, name, 'S', true, defaultValue.clone(), comment).values.clone();
    }
}
