// Stand-in for Baubles' IBaublesItemHandler: a player's bauble slots.
package baubles.api.cap;

import net.minecraft.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

public interface IBaublesItemHandler extends IItemHandler {

    void setStackInSlot(int slot, ItemStack stack);
}
