// Stand-in for the Wearable Backpacks mod: registers its backpack item and gives every player a backpack capability.
package net.mcft.copy.backpacks;

import net.mcft.copy.backpacks.item.ItemBackpack;
import net.mcft.copy.backpacks.misc.BackpackCapability;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

@Mod(modid = "wearablebackpacks")
public class WearableBackpacks {

    public static ItemBackpack BACKPACK;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        BACKPACK = new ItemBackpack();
        ForgeRegistries.ITEMS.register(BACKPACK);
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only players get the capability here; Wearable Backpacks also attaches it to other
        // living entities, since mobs can spawn wearing backpacks.
        if (event.getObject() instanceof EntityPlayer) {
            event.addCapability(new ResourceLocation("wearablebackpacks", "backpack"), new BackpackCapability());
        }
    }
}
