// Stand-in for Forge 1.12.2's AnvilRepairEvent: posted when a player takes the anvil's output; breakChance is the anvil's damage chance.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.common.eventhandler.Event;

public class AnvilRepairEvent extends Event {

    private final EntityPlayer player;
    private final ItemStack itemInput;
    private final ItemStack ingredientInput;
    private float breakChance = 0.12F;

    /**
     * Takes no output stack, unlike Forge's, whose constructor also takes the result and which
     * extends PlayerEvent.
     */
    public AnvilRepairEvent(EntityPlayer player, ItemStack itemInput, ItemStack ingredientInput) {
        this.player = player;
        this.itemInput = itemInput;
        this.ingredientInput = ingredientInput;
    }

    public EntityPlayer getEntityPlayer() {
        return player;
    }

    public ItemStack getItemInput() {
        return itemInput;
    }

    public ItemStack getIngredientInput() {
        return ingredientInput;
    }

    public float getBreakChance() {
        return breakChance;
    }

    public void setBreakChance(float breakChance) {
        this.breakChance = breakChance;
    }
}
