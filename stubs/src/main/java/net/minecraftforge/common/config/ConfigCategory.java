// Stand-in for Forge 1.12.2's ConfigCategory: a named group of config properties, in file order.
package net.minecraftforge.common.config;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigCategory {

    final String name;
    String comment;
    final Map<String, Property> props = new LinkedHashMap<String, Property>();

    ConfigCategory(String name) {
        this.name = name;
    }
}
