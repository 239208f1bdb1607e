/*
 * Client proxy. It registers ClientEvents on the Forge event bus during preInit, and in init it
 * adds a tier-based colour handler for the wearable backpack item when that item is registered.
 */
package zalronor.client;

import zalronor.ProxyCommon;
import zalronor.backpack.BackpackNbt;

import net.minecraft.item.Item;
import net.minecraftforge.common.MinecraftForge;

public class ProxyClient extends ProxyCommon {

    @Override
    public void preInit() {
        MinecraftForge.EVENT_BUS.register(new ClientEvents());
    }

    @Override
    public void init() {
        // Tint the backpack item by its tier colour
        Item backpackItem = Item.func_111206_d("wearablebackpacks:backpack");
        // When the item lookup finds nothing, no colour handler is added. Stacks that fail
        // isBackpack get white, 0xFFFFFF.
        if (backpackItem != null) {
            net.minecraft.client.Minecraft.func_71410_x().getItemColors().func_186730_a(
                    (stack, tintIndex) -> BackpackNbt.isBackpack(stack) ? BackpackNbt.getTier(stack).getColor() : 0xFFFFFF,
                    backpackItem);
        }
    }
}
