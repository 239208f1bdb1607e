// Stand-in for Forge 1.12.2's RenderPlayerEvent: posted around drawing a player.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.eventhandler.Event;

/**
 * Extends Event directly and can be made as is, while Forge's RenderPlayerEvent is abstract and
 * extends PlayerEvent.
 */
public class RenderPlayerEvent extends Event {

    private final EntityPlayer player;
    private final RenderPlayer renderer;
    private final float partialRenderTick;
    private final double x, y, z;

    public RenderPlayerEvent(EntityPlayer player, RenderPlayer renderer, float partialRenderTick, double x, double y, double z) {
        this.player = player;
        this.renderer = renderer;
        this.partialRenderTick = partialRenderTick;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public EntityPlayer getEntityPlayer() {
        return player;
    }

    public RenderPlayer getRenderer() {
        return renderer;
    }

    public float getPartialRenderTick() {
        return partialRenderTick;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public static class Post extends RenderPlayerEvent {

        public Post(EntityPlayer player, RenderPlayer renderer, float partialRenderTick, double x, double y, double z) {
            super(player, renderer, partialRenderTick, x, y, z);
        }
    }
}
