/*
 * Supplies the mod's in-game config screen. The factory reports that a config GUI exists and
 * builds a GuiConfig subclass listing the child elements of the "features" and "baubles"
 * categories of the shared Configuration. When that screen closes, it saves the Configuration. If
 * a config file is known, it then re-runs the config init with that file's parent directory.
 */
package zalronor.client;

import zalronor.RLCraftImprovedBackpacksConfig;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.common.config.ConfigElement;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.fml.client.IModGuiFactory;
import net.minecraftforge.fml.client.config.GuiConfig;
import net.minecraftforge.fml.client.config.IConfigElement;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class BackpacksGuiFactory implements IModGuiFactory {

    @Override
    public void initialize(Minecraft minecraftInstance) {
    }

    @Override
    public boolean hasConfigGui() {
        return true;
    }

    @Override
    public GuiScreen createConfigGui(GuiScreen parentScreen) {
        return new BackpacksConfigGui(parentScreen);
    }

    @Override
    public Set<RuntimeOptionCategoryElement> runtimeGuiCategories() {
        // Returns null, so this factory offers no runtime option categories.
        return null;
    }

    private static class BackpacksConfigGui extends GuiConfig {
        private final Configuration cfg;

        BackpacksConfigGui(GuiScreen parent) {
            // The Configuration is fetched once, so the same object both builds the element list
            // and is kept in cfg for saving on close.
            this(parent, loadConfig());
        }

        private BackpacksConfigGui(GuiScreen parent, Configuration cfg) {
            super(parent, elements(cfg), "zalronor", false, false,
                "RLCraft Improved Backpacks Config");
            this.cfg = cfg;
        }

        @Override
        public void onGuiClosed() {
            super.onGuiClosed();
            // Saving runs after the parent's close handling. The reload below then starts from the
            // directory holding the current config file and is skipped when no file is known.
            this.cfg.save();
            // Reload the config so the saved values take effect
            java.io.File configFile = RLCraftImprovedBackpacksConfig.getConfigFile();
            if (configFile != null) {
                RLCraftImprovedBackpacksConfig.init(configFile.getParentFile());
            }
        }
    }

    private static Configuration loadConfig() {
        return RLCraftImprovedBackpacksConfig.getConfig();
    }

    private static java.util.List<IConfigElement> elements(Configuration configuration) {
        java.util.List<IConfigElement> elements = new java.util.ArrayList<IConfigElement>();
        // Only these two categories are listed, features entries first, so other categories in the
        // configuration never appear on this screen.
        elements.addAll(new ConfigElement(configuration.getCategory("features")).getChildElements());
        elements.addAll(new ConfigElement(configuration.getCategory("baubles")).getChildElements());
        return elements;
    }
    
}
