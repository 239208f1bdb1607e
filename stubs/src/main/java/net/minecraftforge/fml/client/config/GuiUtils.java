// Stand-in for Forge 1.12.2's GuiUtils: tooltip boxes drawn into the draw log, then RenderTooltipEvent.PostText.
package net.minecraftforge.fml.client.config;

import java.util.List;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;

public class GuiUtils {

    public static void drawHoveringText(List<String> lines, int mouseX, int mouseY, int screenWidth, int screenHeight,
            int maxTextWidth, FontRenderer font) {
        drawHoveringText(ItemStack.field_190927_a, lines, mouseX, mouseY, screenWidth, screenHeight, maxTextWidth, font);
    }

    // Host: an item's tooltip (no line wrapping). The box sits right of the mouse, or left when it would overflow.
    public static void drawHoveringText(ItemStack stack, List<String> lines, int mouseX, int mouseY, int screenWidth,
            int screenHeight, int maxTextWidth, FontRenderer font) {
        if (lines.isEmpty()) return;
        int width = 0;
        for (String line : lines) width = Math.max(width, font.getStringWidth(line));
        int height = lines.size() == 1 ? 8 : 10 * lines.size();
        int x = mouseX + 12;
        if (x + width + 4 > screenWidth) x = Math.max(4, mouseX - 16 - width);
        int y = Math.max(4, Math.min(mouseY - 12, screenHeight - height - 6));
        Gui.func_73734_a(x - 3, y - 3, x + width + 3, y + height + 3, 0xF0100010);
        int lineY = y;
        for (int i = 0; i < lines.size(); i++) {
            font.drawStringWithShadow(lines.get(i), x, lineY, -1);
            lineY += i == 0 ? 12 : 10;
        }
        MinecraftForge.EVENT_BUS.post(new RenderTooltipEvent.PostText(stack, x, y, width));
    }
}
