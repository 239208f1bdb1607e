/*
 * Mod entry point that declares the mod's identity and hard dependencies, then wires everything up
 * across the load phases. Pre-init picks a proxy for the running side, reads the main and external
 * config files, registers packets and two event handlers, and only then calls the proxy's preInit.
 * Init forwards to the proxy's init, and server start registers the two commands. The static proxy
 * field is the one piece of shared state, and pre-init replaces it before any proxy hook runs.
 */
package zalronor;

import zalronor.command.CommandBackpackDebug;
import zalronor.command.CommandGiveBackpack;
import zalronor.event.CommonEvents;
import zalronor.event.FmlEvents;
import zalronor.network.PacketHandler;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;

@Mod(
        modid = RLCraftImprovedBackpacks.MODID,
        name = RLCraftImprovedBackpacks.NAME,
        version = RLCraftImprovedBackpacks.VERSION,
        guiFactory = "zalronor.client.BackpacksGuiFactory",
        acceptableRemoteVersions = "*",
        dependencies = "required-after:forge@[14.23.5.2860,);"
                + "required-after:wearablebackpacks;"
                + "required-after:baubles"
)
public class RLCraftImprovedBackpacks {

    public static final String MODID = "zalronor";
    public static final String NAME = "RLCraft Improved Backpacks";
    public static final String VERSION = "1.0.14";

    /**
     * Starts as the common proxy so the field is never null; preInit swaps in the side-specific
     * one.
     */
    public static ProxyCommon proxy = new ProxyCommon();

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // Must come before proxy.preInit below, or the hook would run on the default common proxy.
        proxy = createProxy();
        RLCraftImprovedBackpacksConfig.init(event.getModConfigurationDirectory());
        CommonEvents.loadExternalConfig(event.getModConfigurationDirectory());
        PacketHandler.init();
        MinecraftForge.EVENT_BUS.register(new CommonEvents());
        FMLCommonHandler.instance().bus().register(new FmlEvents());
        proxy.preInit();
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        proxy.init();
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        event.registerServerCommand(new CommandBackpackDebug());
        event.registerServerCommand(new CommandGiveBackpack());
    }

    private static ProxyCommon createProxy() {
        // A non-client side gets the common proxy without the client class ever being loaded.
        if (!FMLCommonHandler.instance().getSide().isClient()) {
            return new ProxyCommon();
        }
        try {
            return (ProxyCommon) Class.forName("zalronor.client.ProxyClient").newInstance();
        } catch (Throwable ignored) {
            return new ProxyCommon();
        }
    }
}
