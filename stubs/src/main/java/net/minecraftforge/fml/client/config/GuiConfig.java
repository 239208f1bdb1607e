// Stand-in for Forge 1.12.2's GuiConfig: the config screen, keeping its title and the elements it lists; the host calls onGuiClosed on close.
package net.minecraftforge.fml.client.config;

import java.util.List;

import net.minecraft.client.gui.GuiScreen;

public class GuiConfig extends GuiScreen {

    public final List<IConfigElement> configElements;
    public final String title;

    public GuiConfig(GuiScreen parentScreen, List<IConfigElement> configElements, String modID,
            boolean allRequireWorldRestart, boolean allRequireMcRestart, String title) {
        this.configElements = configElements;
        this.title = title;
    }
}
