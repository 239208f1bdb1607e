// Stand-in for Forge 1.12.2's config Property: one typed entry (B, I or S; single value or list) with its comment.
package net.minecraftforge.common.config;

import java.util.Arrays;

public class Property {

    final String name;
    final char type;
    final boolean list;
    String[] values;
    String comment;
    boolean changed;

    Property(String name, char type, boolean list, String[] values) {
        this.name = name;
        this.type = type;
        this.list = list;
        this.values = values;
    }

    /** Host: a Boolean, Integer, String or, for a list, String[]; marks the config changed when it differs. */
    public void set(Object value) {
        String[] v = value instanceof String[] ? ((String[]) value).clone() : new String[] { String.valueOf(value) };
        if (!Arrays.equals(v, values)) {
            values = v;
            changed = true;
        }
    }
}
