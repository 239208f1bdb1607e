// Stand-in for Minecraft 1.12.2's RenderItem: GUI item icons (with their registered tint) and counts into the draw log.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.item.ItemStack;

public class RenderItem {

    public void func_180450_b(ItemStack stack, int x, int y) {
        if (stack.func_190926_b()) return;
        int tint = Minecraft.func_71410_x().getItemColors().getColor(stack, 0);
        Minecraft.DRAW_LOG.add("item " + stack.func_77973_b().getRegistryName() + " x" + stack.func_190916_E() + " at " + x
                + "," + y + (tint == -1 ? "" : String.format(" tint #%06x", tint & 0xFFFFFF)));
    }

    public void func_180453_a(FontRenderer font, ItemStack stack, int x, int y, String text) {
        if (stack.func_190926_b()) return;
        if (text == null && stack.func_190916_E() != 1) text = String.valueOf(stack.func_190916_E());
        // No durability bar or cooldown overlay is drawn here, unlike Minecraft's method.
        if (text != null) font.drawStringWithShadow(text, x + 17 - font.getStringWidth(text), y + 9, 0xFFFFFF);
    }
}
