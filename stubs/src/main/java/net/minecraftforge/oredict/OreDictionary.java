// Stand-in for Forge 1.12.2's OreDictionary: ore names with numeric ids and the stacks registered under them.
package net.minecraftforge.oredict;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class OreDictionary {

    /** Metadata that matches any metadata. */
    public static final int WILDCARD_VALUE = Short.MAX_VALUE;

    private static final List<String> NAMES = new ArrayList<>();
    private static final Map<String, Integer> IDS = new HashMap<>();
    private static final List<List<ItemStack>> ORES = new ArrayList<>();

    public static void registerOre(String name, Item item) {
        registerOre(name, new ItemStack(item, 1, WILDCARD_VALUE));
    }

    public static void registerOre(String name, ItemStack stack) {
        ORES.get(getOreID(name)).add(stack.func_77946_l());
    }

    /** The id of the name, given a new id the first time the name is asked for. */
    public static int getOreID(String name) {
        Integer id = IDS.get(name);
        if (id == null) {
            id = NAMES.size();
            NAMES.add(name);
            IDS.put(name, id);
            ORES.add(new ArrayList<>());
        }
        return id;
    }

    public static List<ItemStack> getOres(String name) {
        return Collections.unmodifiableList(ORES.get(getOreID(name)));
    }

    /** Ids of every name holding the stack's item with its metadata or the wildcard. */
    public static int[] getOreIDs(ItemStack stack) {
        List<Integer> found = new ArrayList<>();
        for (int id = 0; id < ORES.size(); id++) {
            for (ItemStack ore : ORES.get(id)) {
                if (!stack.func_190926_b() && ore.func_77973_b() == stack.func_77973_b()
                        && (ore.func_77960_j() == WILDCARD_VALUE || ore.func_77960_j() == stack.func_77960_j())) {
                    found.add(id);
                    break;
                }
            }
        }
        int[] ids = new int[found.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = found.get(i);
        }
        return ids;
    }
}
