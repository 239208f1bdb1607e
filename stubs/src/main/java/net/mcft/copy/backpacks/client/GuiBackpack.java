// Stand-in for Wearable Backpacks' backpack screen: opened on the client from the server's ContainerBackpack.
package net.mcft.copy.backpacks.client;

import net.mcft.copy.backpacks.container.ContainerBackpack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.nbt.NBTTagCompound;

public class GuiBackpack extends GuiContainer {

    public GuiBackpack(ContainerBackpack container) {
        super(container);
        field_147000_g = 14 + Math.max(9, container.size.getColumns()) * 18;
        ySize = 114 + container.size.getRows() * 18;
    }

    /** Host: sends the server container's NBT to the client, which builds its own container and screen. */
    public static GuiBackpack open(ContainerBackpack serverContainer) {
        NBTTagCompound nbt = new NBTTagCompound();
        serverContainer.writeToNBT(nbt);
        Minecraft mc = Minecraft.func_71410_x();
        ContainerBackpack container = new ContainerBackpack(mc.field_71439_g, nbt);
        mc.field_71439_g.field_71070_bA = container;
        GuiBackpack gui = new GuiBackpack(container);
        mc.func_147108_a(gui);
        return gui;
    }
}
