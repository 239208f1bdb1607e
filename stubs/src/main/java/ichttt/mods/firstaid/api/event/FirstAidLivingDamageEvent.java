// Stand-in for First Aid's FirstAidLivingDamageEvent: a player's damage models before and after a hit; cancelling undoes it.
package ichttt.mods.firstaid.api.event;

import ichttt.mods.firstaid.api.damagesystem.AbstractPlayerDamageModel;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;

@Cancelable
public class FirstAidLivingDamageEvent extends Event {

    private final EntityPlayer player;
    private final AbstractPlayerDamageModel before, after;

    public FirstAidLivingDamageEvent(EntityPlayer player, AbstractPlayerDamageModel before, AbstractPlayerDamageModel after) {
        this.player = player;
        this.before = before;
        this.after = after;
    }

    public EntityPlayer getEntityPlayer() {
        return player;
    }

    public AbstractPlayerDamageModel getBeforeDamage() {
        return before;
    }

    public AbstractPlayerDamageModel getAfterDamage() {
        return after;
    }
}
