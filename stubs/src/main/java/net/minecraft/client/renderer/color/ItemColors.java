// Stand-in for Minecraft 1.12.2's ItemColors: the registered colour handler of each item.
package net.minecraft.client.renderer.color;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class ItemColors {

    private final Map<Item, IItemColor> handlers = new HashMap<Item, IItemColor>();

    public void func_186730_a(IItemColor color, Item... items) {
        for (Item item : items) handlers.put(item, color);
    }

    // Host: the registered handler's colour for the stack, or -1 when its item has none.
    public int getColor(ItemStack stack, int tintIndex) {
        IItemColor color = handlers.get(stack.func_77973_b());
        return color == null ? -1 : color.func_186726_a(stack, tintIndex);
    }
}
