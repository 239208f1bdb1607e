// Stand-in for Baubles' BaublesApi: each player's seven bauble slots.
package baubles.api;

import java.util.Map;
import java.util.WeakHashMap;

import baubles.api.cap.IBaublesItemHandler;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.items.ItemStackHandler;

public class BaublesApi {

    private static final Map<EntityPlayer, IBaublesItemHandler> HANDLERS = new WeakHashMap<>();

    public static synchronized IBaublesItemHandler getBaublesHandler(EntityPlayer player) {
        // Handlers live in this map, not in the player capability Baubles itself uses.
        return HANDLERS.computeIfAbsent(player, p -> new Handler());
    }

    private static class Handler extends ItemStackHandler implements IBaublesItemHandler {
        Handler() {
            super(7);
        }
    }
}
