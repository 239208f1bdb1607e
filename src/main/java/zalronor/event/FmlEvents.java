package zalronor.event;

import zalronor.backpack.BackpackNbt;

import java.util.UUID;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

public class FmlEvents {

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID playerUUID = CommonEvents.getPlayerUUID(event.player);
        // Logout cleanup runs only when a UUID resolves for the player; otherwise nothing is
        // cleared.
        if (playerUUID != null) CommonEvents.onPlayerLogout(playerUUID);
    }

    /**
     * Moves a "QualitySnapshot" compound stored under the backpack root onto the
     * crafted stack's top-level tag, removing the snapshot from the root.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        // Only backpack crafts.
        ItemStack crafted = event.crafting;
        if (!BackpackNbt.isBackpack(crafted)) return;

        NBTTagCompound root = BackpackNbt.getRoot(crafted, false);
        // A snapshot stored under that key as any type other than a compound is ignored.
        if (root == null || !root.func_150297_b("QualitySnapshot", Constants.NBT.TAG_COMPOUND)) return;
        // The snapshot is copied before removal so it stays usable after it is detached from the
        // root.
        NBTTagCompound snap = root.func_74775_l("QualitySnapshot").func_74737_b();
        root.func_82580_o("QualitySnapshot");

        // Copy every snapshot tag onto the crafted item.
        NBTTagCompound tag = crafted.func_77978_p();
        // A freshly crafted stack may have no tag yet, so one is created and attached first.
        if (tag == null) { tag = new NBTTagCompound(); crafted.func_77982_d(tag); }
        for (String key : snap.func_150296_c()) {
            // Each value is copied so the item never shares tag instances with the snapshot.
            // Snapshot keys overwrite existing top-level keys of the same name.
            tag.func_74782_a(key, snap.func_74781_a(key).func_74737_b());
        }
    }
}
