// Stand-in for Wearable Backpacks' RendererBackpack: draws a worn backpack tinted by its colour (patched by the coremod).
package net.mcft.copy.backpacks.client;

import net.mcft.copy.backpacks.ProxyClient;
import net.mcft.copy.backpacks.api.IBackpack;
import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;

public final class RendererBackpack {

    private RendererBackpack() {}

    public static void renderBackpack(IBackpack backpack, float partialTicks, boolean renderStraps) {
        ItemStack stack = backpack.getStack();
        int color = ProxyClient.ITEM_COLOR.func_186726_a(stack, 0);
        Minecraft.DRAW_LOG.add("backpack " + stack.func_77973_b().getRegistryName()
                + String.format(" tint=%06X straps=", color & 0xFFFFFF) + renderStraps);
    }
}
