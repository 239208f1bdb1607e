// Stand-in for Forge 1.12.2's ConfigElement: the config screen's view of a category (its child elements) or of one property.
package net.minecraftforge.common.config;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.client.config.IConfigElement;

public class ConfigElement implements IConfigElement {

    private final ConfigCategory category;
    private final Property prop;

    public ConfigElement(ConfigCategory category) {
        this.category = category;
        this.prop = null;
    }

    ConfigElement(Property prop) {
        this.category = null;
        this.prop = prop;
    }

    /**
     * Meant only for a category element: on a property element category is null and this throws,
     * where Forge returns null.
     */
    public List<IConfigElement> getChildElements() {
        List<IConfigElement> list = new ArrayList<IConfigElement>();
        for (Property p : category.props.values()) list.add(new ConfigElement(p));
        return list;
    }

    @Override
    public String getName() {
        return prop != null ? prop.name : category.name;
    }

    @Override
    public Object get() {
        if (prop.list) return prop.values.clone();
        String v = prop.values[0];
        return prop.type == 'B' ? (Object) Boolean.valueOf(v.trim()) : prop.type == 'I' ? (Object) Integer.valueOf(v.trim()) : v;
    }

    @Override
    public void set(Object value) {
        prop.set(value);
    }
}
