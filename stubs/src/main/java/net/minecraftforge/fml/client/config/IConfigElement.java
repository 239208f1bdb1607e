// Stand-in for Forge 1.12.2's IConfigElement: one entry the config screen lists; set is how an edit reaches the Configuration.
package net.minecraftforge.fml.client.config;

public interface IConfigElement {

    String getName();

    /** Boolean, Integer or String, or String[] for a list. */
    Object get();

    void set(Object value);
}
