// Stand-in for Forge 1.12.2's LivingFallEvent: posted when a living entity lands; cancelling it skips the fall damage.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.fml.common.eventhandler.Cancelable;

@Cancelable
public class LivingFallEvent extends LivingEvent {

    public LivingFallEvent(EntityLivingBase entity) {
        super(entity);
    }
}
