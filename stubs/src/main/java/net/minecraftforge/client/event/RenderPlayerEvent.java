// Stand-in for Forge 1.12.2's RenderPlayerEvent: posted around drawing a player.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderPlayerEvent extends Event {

    private final EntityPlayer player;
    private final RenderPlayer renderer;
    private final float partialRenderTick;

    public RenderPlayerEvent(EntityPlayer player, RenderPlayer renderer, float partialRenderTick) {
        this.player = player;
        this.renderer = renderer;
        this.partialRenderTick = partialRenderTick;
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

    public static class Post extends RenderPlayerEvent {

        public Post(EntityPlayer player, RenderPlayer renderer, float partialRenderTick) {
            super(player, renderer, partialRenderTick);
        }
    }
}
