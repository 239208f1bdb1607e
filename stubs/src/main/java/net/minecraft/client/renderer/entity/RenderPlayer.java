// Stand-in for Minecraft 1.12.2's RenderPlayer: draws a player with a ModelPlayer and a cape layer, then posts RenderPlayerEvent.Post.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.entity.layers.LayerCape;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public class RenderPlayer extends RenderLivingBase {

    public RenderPlayer() {
        super(new ModelPlayer());
        field_177097_h.add(new LayerCape(this));
    }

    // Host: one frame of the player.
    public void doRender(AbstractClientPlayer player, float partialTicks) {
        Minecraft.DRAW_LOG.add("player " + player.getName());
        for (LayerCape layer : field_177097_h) layer.func_177141_a(player, 0, 0, partialTicks, 0, 0, 0, 0.0625F);
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, this, partialTicks));
    }
}
