// Stand-in for Minecraft 1.12.2's GuiScreen: a screen with buttons that the host opens, clicks and draws.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.client.config.GuiUtils;

public class GuiScreen extends Gui {

    public final List<GuiButton> buttonList = new ArrayList<GuiButton>();
    public int field_146294_l;
    public int field_146295_m;

    public void func_146280_a(Minecraft mc, int width, int height) {
        field_146294_l = width;
        field_146295_m = height;
        buttonList.clear();
        initGui();
        MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.InitGuiEvent.Post(this, buttonList));
    }

    public void initGui() {
    }

    protected void actionPerformed(GuiButton button) {
    }

    public void onGuiClosed() {
    }

    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        for (GuiButton b : buttonList) {
            if (b.field_146125_m) Minecraft.DRAW_LOG.add("button " + b.field_146127_k + " " + b.field_146128_h + ","
                    + b.field_146129_i + " " + b.field_146120_f + "x" + b.field_146121_g + " '" + b.field_146126_j + "'");
        }
    }

    // Host: a left click presses the visible button under the mouse, unless ActionPerformedEvent.Pre is cancelled.
    public void click(int mouseX, int mouseY) {
        for (GuiButton b : new ArrayList<GuiButton>(buttonList)) {
            if (b.field_146125_m && mouseX >= b.field_146128_h && mouseX < b.field_146128_h + b.field_146120_f
                    && mouseY >= b.field_146129_i && mouseY < b.field_146129_i + b.field_146121_g) {
                if (!MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.ActionPerformedEvent.Pre(this, b))) actionPerformed(b);
                return;
            }
        }
    }

    // Host: one frame: the screen draws itself, then DrawScreenEvent.Post.
    public void render(int mouseX, int mouseY, float partialTicks) {
        drawScreen(mouseX, mouseY, partialTicks);
        MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.DrawScreenEvent.Post(this, mouseX, mouseY));
    }

    // Host: hovering a stack: its name plus the lines ItemTooltipEvent handlers add, drawn with GuiUtils.
    public void renderToolTip(ItemStack stack, int mouseX, int mouseY) {
        List<String> lines = new ArrayList<String>();
        lines.add(stack.func_82833_r());
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, lines));
        GuiUtils.drawHoveringText(stack, lines, mouseX, mouseY, field_146294_l, field_146295_m, -1,
                Minecraft.func_71410_x().field_71466_p);
    }
}
