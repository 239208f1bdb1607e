// Stand-in for Wearable Backpacks' client proxy: its own backpack colour, the dye colour tag or brown.
package net.mcft.copy.backpacks;

import net.minecraft.client.renderer.color.IItemColor;

public class ProxyClient {

    public static final IItemColor ITEM_COLOR = (stack, tintIndex) -> stack.func_77978_p() != null
            && stack.func_77978_p().func_150297_b("color", 3) ? stack.func_77978_p().func_74762_e("color") : 0xA06540;
}
