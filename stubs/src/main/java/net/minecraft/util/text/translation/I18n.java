// Stand-in for Minecraft 1.12.2's server-side I18n: texts from each loaded mod's assets/<modid>/lang/en_us.lang.
package net.minecraft.util.text.translation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

public class I18n {

    private static final Map<String, String> TEXTS = new HashMap<>();

    /** Host: reads key=value lines (# starts a comment) of the mod's en_us.lang, if it has one. */
    public static void loadLanguage(String modid) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = I18n.class.getClassLoader();
        }
        InputStream in = loader.getResourceAsStream("assets/" + modid + "/lang/en_us.lang");
        if (in == null) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                if (!line.startsWith("#") && eq > 0) {
                    TEXTS.put(line.substring(0, eq).trim(), line.substring(eq + 1));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The text of the key, or the key itself when unknown. */
    public static String func_74838_a(String key) {
        String text = TEXTS.get(key);
        return text != null ? text : key;
    }

    public static String func_74837_a(String key, Object... args) {
        String text = func_74838_a(key);
        try {
            return String.format(text, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + text;
        }
    }
}
