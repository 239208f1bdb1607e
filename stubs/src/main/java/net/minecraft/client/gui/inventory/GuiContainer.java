// Stand-in for Minecraft 1.12.2's GuiContainer: a centred panel over a Container whose slot items it draws.
package net.minecraft.client.gui.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public class GuiContainer extends GuiScreen {

    public final Container inventorySlots;
    protected int field_147003_i; // guiLeft
    protected int field_147009_r; // guiTop
    protected int field_147000_g = 176; // xSize
    protected int ySize = 166;

    public GuiContainer(Container container) {
        inventorySlots = container;
    }

    @Override
    public void initGui() {
        field_147003_i = (field_146294_l - field_147000_g) / 2;
        field_147009_r = (field_146295_m - ySize) / 2;
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        // A fixed grey rectangle stands in for the background; Minecraft's GuiContainer is
        // abstract and calls drawGuiContainerBackgroundLayer, which subclasses supply, plus
        // foreground and tooltip drawing.
        func_73734_a(field_147003_i, field_147009_r, field_147003_i + field_147000_g, field_147009_r + ySize, 0xFFC6C6C6);
        Minecraft mc = Minecraft.func_71410_x();
        RenderItem ri = mc.func_175599_af();
        for (Slot slot : inventorySlots.field_75151_b) {
            ItemStack stack = slot.func_75211_c();
            if (stack.func_190926_b()) continue;
            ri.func_180450_b(stack, field_147003_i + slot.xPos, field_147009_r + slot.yPos);
            ri.func_180453_a(mc.field_71466_p, stack, field_147003_i + slot.xPos, field_147009_r + slot.yPos, null);
        }
        super.drawScreen(mouseX, mouseY, partialTicks);
    }
}
