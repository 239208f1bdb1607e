// Stand-in for Minecraft 1.12.2's CreativeTabs: the vanilla tabs; each new tab joins the tab array.
package net.minecraft.creativetab;

import java.util.Arrays;

/**
 * Concrete here, unlike Minecraft's abstract class, and without its search, hotbar and inventory
 * tabs.
 */
public class CreativeTabs {

    public static CreativeTabs[] field_78032_a = new CreativeTabs[0];
    public static final CreativeTabs field_78030_b = new CreativeTabs("buildingBlocks");
    public static final CreativeTabs field_78031_c = new CreativeTabs("decorations");
    public static final CreativeTabs field_78028_d = new CreativeTabs("redstone");
    public static final CreativeTabs field_78029_e = new CreativeTabs("transportation");
    public static final CreativeTabs field_78026_f = new CreativeTabs("misc");
    public static final CreativeTabs field_78039_h = new CreativeTabs("food");
    public static final CreativeTabs field_78040_i = new CreativeTabs("tools");
    public static final CreativeTabs field_78037_j = new CreativeTabs("combat");
    public static final CreativeTabs field_78038_k = new CreativeTabs("brewing");
    public static final CreativeTabs field_78035_l = new CreativeTabs("materials");

    private final String label;

    public CreativeTabs(String label) {
        this.label = label;
        field_78032_a = Arrays.copyOf(field_78032_a, field_78032_a.length + 1);
        field_78032_a[field_78032_a.length - 1] = this;
    }

    @Override
    public String toString() {
        return label;
    }
}
